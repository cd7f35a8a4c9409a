/*
 * Binds a list of Song objects to rows inflated from song_list_item, reusing each row's child
 * views through a ViewHolder stored as the row's tag. Sizes come from fractions of
 * Launcher.screenWidth and are set only when a row is first inflated, while text, formatted
 * duration and the path, position and id tags are set on every bind. Section lookups use the
 * upper-cased first character of each song's sort key.
 */
package com.alvaria.classiclauncher;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;

 /**
  * The song list is kept by reference and read on every call, so changes to it appear once the
  * list view refreshes.
  */
 public class SongListAdapter extends BaseAdapter implements SectionIndexer{
	 
	Typeface typeface;
	ArrayList<Song> songs;
	Context context;
	String colorTheme;
	GradientDrawable background;

	 public SongListAdapter(ArrayList<Song> songs, Context context, String colorTheme,
			 GradientDrawable background, Typeface typeface) {
		this.songs  = songs;
		this.context  = context;
		this.colorTheme = colorTheme;
		this.background = background;
		this.typeface = typeface;
	}
	

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(int position) {
		return songs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they shift when the list changes.
		return position;
	}
	
	/**
	 * One field reassigned on each getView; it holds only the holder of the row bound last.
	 */
	ViewHolder holder;


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final Song song;		

		LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// A row is inflated and sized only when no recycled view is passed in; a recycled row
		// already carries its holder as tag.
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.song_list_item, null);

			holder = new ViewHolder();
			
			holder.songLayout = (LinearLayout) convertView.findViewById(R.id.songLL);
			holder.titleView = (TextView) convertView.findViewById(R.id.songTitleTV);
			holder.descView = (TextView) convertView.findViewById(R.id.songDescTV);
			holder.timeView = (TextView) convertView.findViewById(R.id.songTimeTV);
			holder.textLayout = (LinearLayout) convertView.findViewById(R.id.songTextBaseLay);
			holder.albumImage = (ImageView) convertView.findViewById(R.id.imageAlbum);
			holder.imageBackLayout = (LinearLayout) convertView.findViewById(R.id.imgBackLayout);
			
			// On a 1080 pixel wide screen the image background is 180×180, the album image
			// 108×108, the title 54 px and the other texts 43 px.
			holder.imageBackLayout.getLayoutParams().width = Launcher.screenWidth/6;
			holder.imageBackLayout.getLayoutParams().height = Launcher.screenWidth/6;
			holder.imageBackLayout.setBackgroundDrawable(background);
			
			holder.albumImage.getLayoutParams().width = Launcher.screenWidth/10;
			holder.albumImage.getLayoutParams().height = Launcher.screenWidth/10;
			
			holder.titleView.setTypeface(typeface);
			holder.descView.setTypeface(typeface);
			holder.timeView.setTypeface(typeface);

			holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Launcher.screenWidth/20);
			holder.descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Launcher.screenWidth/25);
			holder.timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Launcher.screenWidth/25);
			
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();
		
		song = songs.get(position);

		holder.titleView.setText(song.getTitle());

		holder.descView.setText(song.getDescription());

		// A null or all-space duration shows as 0; otherwise Long.parseLong reads the string as
		// milliseconds and throws on non-numeric text.
		long songDuration = song.getDuration() != null && !song.getDuration().replace(" ", "").equals("") && !song.getDuration().replace(" ", "").isEmpty() ? 
                                   Long.parseLong(song.getDuration()) : 0;

		holder.timeView.setText(LauncherUtils.formatDuration(songDuration));
		// Tags are rewritten on every bind because a recycled view still carries the previous
		// row's path, position and song id.
		holder.albumImage.setTag(R.string.TAG_SONG_PATH, song.getPath());
		holder.albumImage.setTag(R.string.TAG_SONG_POS, position);

		holder.albumImage.setTag(R.string.TILE_NUM, song.getId());

		holder.textLayout.setTag(R.string.TAG_SONG_PATH, song.getPath());
		
		return convertView;
	}	
	
	static class ViewHolder{		
		TextView titleView;
		TextView descView;
		TextView timeView;
		LinearLayout songLayout;
		LinearLayout textLayout;
		LinearLayout imageBackLayout;
		ImageView albumImage;
		
	}


	/**
	 * No section objects are returned; sections exist only as the character codes the two methods
	 * below use.
	 */
	@Override
	public Object[] getSections() {
		return new Object[0];
	}


	/**
	 * Linear scan for the first song whose upper-cased sort key starts with the char code
	 * sectionValue; returns -1 when none matches.
	 */
	@Override
	public int getPositionForSection(int sectionValue) {

          for (int i = 0; i < getCount(); i++) {
              Song s = songs.get(i);
              if (s.getSortKey().toUpperCase().charAt(0) == sectionValue) {
                  return i;
              }
          }
          return -1;
      }


	@Override
	public int getSectionForPosition(int position) {

          // Returns the upper-cased first character code of the sort key, as the lookup above
          // compares it.
          return songs.get(position).getSortKey().toUpperCase().charAt(0);
      }
	
}
