package com.alvaria.classiclauncher;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class TileLongClickListener implements View.OnLongClickListener {

	@Override
	public boolean onLongClick(View view) {

		PrefKeys.selectedTile = (RelativeLayout) view;
		// Requires panelOverlay to be set and its first child to be a RelativeLayout. The menu
		// replaces whatever that container held.
		RelativeLayout settingsLauncherLayout = (RelativeLayout) AppConstants.panelOverlay.getChildAt(0);
		settingsLauncherLayout.removeAllViews();
		LinearLayout appMenuLayout = AppMenuBuilder.buildMenu(Launcher.appContext, Launcher.screenWidth, String.valueOf(view.getTag(R.string.TAG_APP_NAME)), String.valueOf(view.getTag(R.string.TAG_PACK_NAME)), Launcher.typeface);
		settingsLauncherLayout.addView(appMenuLayout);
		AppConstants.panelOverlay.setVisibility(View.VISIBLE);
		// Returning true consumes the long press, so the tile's click listener does not also fire.
		return true;
	}
}
