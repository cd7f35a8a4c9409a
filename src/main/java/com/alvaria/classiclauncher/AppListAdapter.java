/*
 * Adapter for the searchable app list shown in BindAppActivity. Each row shows an AppItem's label
 * and icon. Tapping a row passes that app's key and label to LauncherUtils.saveTileChange and
 * finishes the activity. items is the list on screen and allItems is the full list. The Filter
 * from getFilter narrows items by label prefix and swaps the result in through publishResults.
 * Rows, binding and finishing all use static fields of BindAppActivity and Launcher, so those must
 * be set before the list is shown.
 */
package com.alvaria.classiclauncher;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter implements Filterable {
	
	private LayoutInflater inflater;
	List<AppItem> items, allItems;
	Context context;
	GradientDrawable background;
	int iconSize;
	Typeface typeface;
	
	public AppListAdapter(Context context, List<AppItem> items, GradientDrawable background, int iconSize, Typeface typeface) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		// Both fields start as the same list. publishResults only replaces items, so allItems
		// stays the full list and every new constraint searches all apps.
		this.allItems = items;
		this.context = context;
		this.background = background;
		this.iconSize = iconSize;
		this.typeface = typeface;
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position boxed, not the AppItem, so callers index items themselves.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}	
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row keeps its ViewHolder in the tag, so inflation and sizing run only for new
		// views. Sizes scale from iconSize: 600 gives text size 33, a 100px background and a 60px
		// icon.
		if(view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.change_folder_data_provider, parent, false);
			holder.rootLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
			holder.nameView = (TextView) view.findViewById(R.id.app_name);
			holder.iconView = (ImageView) view.findViewById(R.id.app_icon);
			holder.iconBackground = (LinearLayout) view.findViewById(R.id.imgBackLayout);
			holder.iconBackground.setBackgroundDrawable(background);
			LauncherUtils.applyTextStyle(context, iconSize/18, holder.nameView, true, typeface);
			holder.iconBackground.getLayoutParams().width = iconSize/6;
			holder.iconBackground.getLayoutParams().height = iconSize/6;
			holder.iconView.getLayoutParams().width = iconSize/10;
			holder.iconView.getLayoutParams().height = iconSize/10;
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}		
		holder.nameView.setText(items.get(position).getLabel());
		// The icon key joins the activity name and the package with "##". bindApp stores the same
		// form, and AppMenuBuilder splits it.
		LauncherUtils.loadIconInto(BindAppActivity.context, holder.iconView, items.get(position).getActivityName()+"##"+items.get(position).getPackageName());
		
		// The listener is set again on every bind, so a recycled row binds the position it now
		// shows, not the position it was created for.
		holder.rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Binding selected app with tile
				bindApp(position);
				BindAppActivity.activity.finish();
			}
		});	
		
		return view;
	}
	
	static class ViewHolder {
		TextView nameView;
		ImageView iconView;
		LinearLayout rootLayout, iconBackground;
	}
	
	private void bindApp(int position) {
		String appName = items.get(position).getLabel();
		// Stored key example: "com.android.settings.Settings##com.android.settings".
		String packageName = items.get(position).getActivityName()+"##"+items.get(position).getPackageName();
		
		// Update the name and package of newly selected app to tile & to database
		LauncherUtils.saveTileChange(BindAppActivity.context, packageName, appName);
		
		Toast.makeText(Launcher.appContext, appName+" "+Launcher.appContext.getResources().getString(R.string.appbindedmsg), Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Filter calls this on the UI thread after performFiltering has run.
				// results.values is always a List built by performFiltering.
				items = (List<AppItem>) results.values;
				notifyDataSetChanged();
			}
			
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				ArrayList<AppItem> filteredArrayList = new ArrayList<AppItem>();
				
				// The constructor sets allItems, so this only applies if it was later nulled. It
				// then snapshots the current items.
				if(allItems == null) {
					allItems = new ArrayList<AppItem>(items);
				}
				if((constraint == null) || (constraint.length() == 0)) {
					
					// set the Original result to return
					results.count = allItems.size();
					results.values = allItems;
				} else {
					// The match is a case-insensitive prefix test on the label: "chr" matches
					// "Chrome" but not "Google Chrome". getLabel is null until updateSection has
					// run, so every item needs its label loaded before filtering.
					constraint = constraint.toString().toLowerCase();
					for(int i=0; i<allItems.size(); i++) {
						String data = allItems.get(i).getLabel();
						if(data.toLowerCase().startsWith(constraint.toString())) {
							filteredArrayList.add(allItems.get(i));
						}
					}
					// set the Filtered result to return
					results.count = filteredArrayList.size();
					results.values = filteredArrayList;
				}
				return results;
			}
		};
	}
}
