/*
 * Builds the music player chooser: an accent title bar over a scrolling list with one row per
 * supplied app and a last row for the built-in player. Each row carries its choice as a tag and
 * uses MusicPlayerClickListener, which saves that tag under the same preference key read here to
 * place the check mark. The built-in row shows the mark only when no app row did. The mark is not
 * refreshed after a tap.
 */
package com.alvaria.classiclauncher.settings;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvaria.classiclauncher.Launcher;
import com.alvaria.classiclauncher.R;
import com.alvaria.classiclauncher.AppItem;
import com.alvaria.classiclauncher.LauncherUtils;

import java.util.ArrayList;

public class MusicPlayerSettingsViews {


    /**
     * Returns the detached outer layout. An empty appList yields only the built-in row, checked.
     * At a width of 1080 the item unit is 216, giving rows 135 tall, icons 108 square and check
     * circles 72 across.
     */
    public static LinearLayout createMusicPlayerLayout(final Context context, final int screenWidth, final int screenHeight, final Typeface typeface, final ArrayList<AppItem> appList) {
        int dimenHeightItem = screenWidth/5;
        LinearLayout settingsCoverLayout = new LinearLayout(context);
        settingsCoverLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        settingsCoverLayout.setOrientation(LinearLayout.VERTICAL);
        settingsCoverLayout.setGravity(Gravity.CENTER);
        settingsCoverLayout.setBackgroundColor(Color.parseColor("#D7D7D7"));

        LinearLayout settingsTitleCoverLayout = new LinearLayout(context);
        settingsTitleCoverLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        settingsTitleCoverLayout.setGravity(Gravity.CENTER);
        settingsTitleCoverLayout.setBackgroundColor(Color.parseColor(Launcher.accentColor));
        settingsCoverLayout.addView(settingsTitleCoverLayout);

        // This is read once before any rows are made. "default" is used when nothing is saved, and
        // it equals the built-in row's tag.
        String selectedPlayerName = Launcher.prefs.getString("MUSIC_PLAYER_SELECTED","default");

        TextView settingsTitle = new TextView(context);
        settingsTitle.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth-dimenHeightItem, LinearLayout.LayoutParams.WRAP_CONTENT));
        settingsTitle.setPadding(0,screenWidth/30,0,screenWidth/30);
        settingsTitle.setText("Set Music Player");
        LauncherUtils.applyTextStyle(context,screenWidth/14,settingsTitle,true,typeface);
        settingsTitle.setTextColor(Color.WHITE);
        settingsTitle.setGravity(Gravity.CENTER);
        settingsTitleCoverLayout.addView(settingsTitle);

        ScrollView coverScrollView = new ScrollView(context);
        LinearLayout.LayoutParams coverScrollViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        coverScrollViewParam.setMargins(0,10,0,10);
        coverScrollView.setLayoutParams(coverScrollViewParam);
        settingsCoverLayout.addView(coverScrollView);

        final LinearLayout scrollLayout = new LinearLayout(context);
        LinearLayout.LayoutParams scrollLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        scrollLayoutParam.setMargins(0,10,0,10);
        scrollLayout.setLayoutParams(scrollLayoutParam);
        scrollLayout.setOrientation(LinearLayout.VERTICAL);
        coverScrollView.addView(scrollLayout);


        // one row per player, plus a final row for the default player
        boolean selected = false;
        // The bound is inclusive: indices 0 to size-1 are app rows and index size is the built-in
        // row, so three apps give four rows.
        for(int i=0;i<=appList.size();i++) {
            LinearLayout coverLayout = new LinearLayout(context);
            int dimenHeight = screenWidth / 5;
            // Row height is half the item unit plus an eighth, for example 108 + 27 = 135.
            coverLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (dimenHeight/2)+(dimenHeight/8)));
            coverLayout.setPadding(10,10,0,10);

            scrollLayout.addView(coverLayout);
            coverLayout.setBackgroundColor(Color.TRANSPARENT);
            coverLayout.setGravity(Gravity.CENTER_VERTICAL);
            coverLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The listener keeps no state, so only the tag set below tells the rows apart.
            coverLayout.setOnClickListener(new MusicPlayerClickListener());
            // App rows are tagged with their package name and the built-in row with "default"; the
            // listener saves this value unchanged.
            if (i < appList.size())
                coverLayout.setTag(R.string.TAG_TEXT,appList.get(i).getPackageName());
            if(i==appList.size())
                coverLayout.setTag(R.string.TAG_TEXT,"default");

            LinearLayout iconBackLayout = new LinearLayout(context);
            int iconSize = dimenHeight/2;
            iconBackLayout.setLayoutParams(new RelativeLayout.LayoutParams(iconSize, iconSize));
            coverLayout.addView(iconBackLayout);
            iconBackLayout.setBackgroundColor(Color.parseColor(Launcher.accentColor));
            iconBackLayout.setGravity(Gravity.CENTER);
            iconBackLayout.setOrientation(LinearLayout.HORIZONTAL);

            ImageView appIcon = new ImageView(context);
            appIcon.setLayoutParams(new RelativeLayout.LayoutParams(iconSize, iconSize));
            appIcon.setPadding(10,10,10,10);
            iconBackLayout.addView(appIcon);
            if(i==appList.size())
                appIcon.setImageResource(R.drawable.music);
            else
                LauncherUtils.loadIconInto(context,appIcon,appList.get(i).getPackageName());


            TextView appName = new TextView(context);
            // A layout weight of 1 gives the name the leftover width and pushes the check circle
            // to the right end. Long labels are cut to one line with an ellipsis.
            appName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (dimenHeight/2), 1));
            appName.setPadding(screenWidth/40, 0, 0, 0);
            coverLayout.addView(appName);
            appName.setTextColor(Color.DKGRAY);
            appName.setEllipsize(TextUtils.TruncateAt.END);
            appName.setGravity(Gravity.CENTER_VERTICAL);
            appName.setMaxLines(1);
            LauncherUtils.applyTextStyle(context,screenWidth/18,appName,true,typeface);
            if(i==appList.size())
                appName.setText("Default Screen Player");
            else
                appName.setText(appList.get(i).getLabel());

            LinearLayout checkCircle = new LinearLayout(context);
            LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(screenWidth/15, screenWidth/15);
            checkParams.setMargins(0, 0, 10, 0);
            checkCircle.setLayoutParams(checkParams);
            checkCircle.setGravity(Gravity.CENTER);
            coverLayout.addView(checkCircle);



            // Invisible rather than gone, so every circle still takes its space and the names stay
            // aligned.
            checkCircle.setVisibility(View.INVISIBLE);
            if(i<appList.size()) {
                // selected records that an app row matched. If two rows share the stored package,
                // both are marked.
                if (selectedPlayerName.equals(appList.get(i).getPackageName())) {
                    checkCircle.setVisibility(View.VISIBLE);
                    selected=true;
                }
            }
            // The built-in row comes last, so selected already reflects every app row when its
            // mark is decided.
            if(i==appList.size()) {
                if (!selected)
                    checkCircle.setVisibility(View.VISIBLE);
            }
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.WHITE);
            shape.setStroke(1, Color.BLACK);
            checkCircle.setBackgroundDrawable(shape);
            ImageView tickMark = new ImageView(context);
            // The tick uses Launcher.screenWidth/20, which is 54 at a width of 1080, inside a
            // circle of screenWidth/15.
            tickMark.setLayoutParams(new RelativeLayout.LayoutParams(Launcher.screenWidth/20, Launcher.screenWidth/20));
            tickMark.setImageResource(R.drawable.right_black);
            checkCircle.addView(tickMark);

        }
        return settingsCoverLayout;
    }
}
