/*
 * List adapter over a mixed sequence of section markers and app entries. getItemViewType returns 1
 * for SectionItem and 0 for everything else, and getViewTypeCount declares those two types, so a
 * recycled view always comes from the same layout. App rows inflate row_item; their label,
 * colours, sizes and font come from Launcher's static fields, their icon background from
 * AllAppsFragment, and their icon is loaded by LauncherUtils. Section rows inflate row_section and
 * bind no data. setItems must be called before the list asks for a count.
 */
package com.alvaria.classiclauncher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvaria.classiclauncher.home.AllAppsFragment;

import java.util.List;

public class LauncherListAdapter extends BaseAdapter
{

	/**
	 * Empty common base, so one list can hold both section markers and app entries.
	 */
	public static abstract class ListItem
	{
	}

	public static final class SectionItem extends ListItem
	{
		public final String title;

		public SectionItem(String title)
		{
			this.title = title;
		}

	}

	public static final class AppEntry extends ListItem
	{
		public final com.alvaria.classiclauncher.AppItem app;

		public AppEntry(com.alvaria.classiclauncher.AppItem anApp)
		{
			app = anApp;
		}
	}

	/**
	 * setItems stores the caller's list itself, with no copy.
	 */
	private List<ListItem> items;

	@Override
	public Object getItem(int position)
	{
		return getItemAt(position);
	}

	public void setItems(List<ListItem> someItems)
	{
		items = someItems;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	public ListItem getItemAt(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so it does not stay with an item when the list changes.
		return position;
	}

	@Override
	public int getViewTypeCount()
	{
		// Must agree with getItemViewType, which only ever returns 0 or 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		return getItemAt(position) instanceof SectionItem ? 1 : 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		View outView = view;
		if (getItemViewType(position) == 0)
		{
			if (outView == null)
			{
				LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				outView = inflater.inflate(R.layout.row_item, parent, false);
			}
			// The cast relies on every item that is not a SectionItem being an AppEntry.
			AppEntry appItem = (AppEntry) getItemAt(position);

			TextView textView = (TextView) outView.findViewById(R.id.appNameTextView);

			// Shows an empty label when the entry has no app or the app has no label.
			String appLabel="";
			if (appItem.app != null && appItem.app.getLabel()!=null)
				appLabel=appItem.app.getLabel();

			if (textView != null)
			{
				textView.setText(appLabel);
				textView.setTextColor(Color.parseColor(Launcher.textColor));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Launcher.screenWidth / 20);
				textView.setTypeface(Launcher.typeface, Typeface.BOLD);
			}

			LinearLayout appIconBack = (LinearLayout) outView.findViewById(R.id.imgBackLayout);
			// The icon background is one sixth of the screen width and the icon one tenth: at 1080
			// px, 180 px and 108 px.
			appIconBack.getLayoutParams().width=Launcher.screenWidth/6;
			appIconBack.getLayoutParams().height=Launcher.screenWidth/6;
			// A shared side-index drawable, when present, takes priority over the plain accent
			// colour.
			if (appIconBack != null&&AllAppsFragment.sideIndexDrawable!=null)
				appIconBack.setBackgroundDrawable(AllAppsFragment.sideIndexDrawable);
			else  if (appIconBack != null)
				appIconBack.setBackgroundColor(Color.parseColor(Launcher.accentColor));

			ImageView listImage = (ImageView) outView.findViewById(R.id.appIconImageView);
			listImage.getLayoutParams().width=Launcher.screenWidth/10;
			listImage.getLayoutParams().height=Launcher.screenWidth/10;
			if (listImage != null)
				LauncherUtils.loadIconInto(Launcher.currentActivity,listImage, appItem.app.getActivityName()+"##"+ appItem.app.getPackageName());
			// Tags let later handlers read the launch key, label and package name straight from
			// the row view.
			outView.setTag(R.string.ALL_APP_PACKAGE_NAME, appItem.app.getActivityName()+"##"+ appItem.app.getPackageName());
			outView.setTag(R.string.TAG_APP_NAME, appLabel);
			outView.setTag(R.string.TAG_PACK_NAME, appItem.app.getPackageName());
		}
		else
		{
			// Section rows are inflated once and reused as they are; no title or other data is
			// bound to them.
			if (outView == null)
			{
				LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				outView = inflater.inflate(R.layout.row_section, parent, false);
			}
		}
		return outView;

	}


}
