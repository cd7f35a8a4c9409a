/*
 * Saves the tapped row's player choice to preferences, hides the panel overlay if present and
 * confirms with a toast.
 */
package com.alvaria.classiclauncher.settings;

import android.view.View;
import android.widget.Toast;

import com.alvaria.classiclauncher.Launcher;
import com.alvaria.classiclauncher.R;
import com.alvaria.classiclauncher.AppConstants;

public class MusicPlayerClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // String.valueOf turns a missing tag into the text "null", which would then be stored.
        String musicName = String.valueOf(view.getTag(R.string.TAG_TEXT));
        Launcher.prefs.edit().putString("MUSIC_PLAYER_SELECTED",musicName).apply();
        if(AppConstants.panelOverlay!=null)
            AppConstants.panelOverlay.setVisibility(View.GONE);
        Toast.makeText(Launcher.appContext,"Music player changed",Toast.LENGTH_SHORT).show();
    }
}
