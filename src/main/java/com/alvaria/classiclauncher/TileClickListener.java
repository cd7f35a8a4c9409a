/*
 * Handles a tile tap: it records the tapped view as PrefKeys.selectedTile, then launches the
 * target stored in its TAG_PACK_NAME tag.
 */
package com.alvaria.classiclauncher;

import android.view.View;
import android.widget.RelativeLayout;

public class TileClickListener implements View.OnClickListener {


	@Override
	public void onClick(View view) {
		PrefKeys.selectedTile = (RelativeLayout) view;
		LauncherUtils.launchTarget(Launcher.appContext, String.valueOf(view.getTag(R.string.TAG_PACK_NAME)));
	}
}
