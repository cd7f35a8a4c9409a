/*
 * Builds the rating prompt as a plain view tree sized from the launcher's screen width: a header,
 * a message and three full-width choices stacked vertically. Each choice's click handler records
 * the answer through LauncherUtils.updateRaterState on the SharedPreferences passed in, then hides
 * AppConstants.panelOverlay if one exists. Rate Now also opens the store page for the given
 * package name before the overlay is hidden. The caller places the returned layout in the overlay
 * and shows it.
 */
package com.alvaria.classiclauncher.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvaria.classiclauncher.AppConstants;
import com.alvaria.classiclauncher.Launcher;
import com.alvaria.classiclauncher.LauncherUtils;

/**
 * Builds the rating prompt that LauncherUtils.showRatingPromptIfDue puts in the overlay. Each
 * choice moves LauncherUtils.updateRaterState on and hides the overlay.
 */
public class RatingPanel {

    /**
     * Every size is a fraction of Launcher.screenWidth, read when the view is built. On a
     * 1080-pixel screen baseWidth is 216, the panel is 864 wide and each choice row is 216 / 2 +
     * 216 / 8 = 135 high. The click handlers capture prefs and packageName, so these are used when
     * a choice is tapped, not now.
     */
    public static LinearLayout createView(final Context context, final SharedPreferences prefs, final String packageName) {
        int screenWidth = Launcher.screenWidth;
        int baseWidth = screenWidth / 5;

        LinearLayout ratingLayout = new LinearLayout(context);
        ratingLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - baseWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        ratingLayout.setOrientation(LinearLayout.VERTICAL);
        ratingLayout.setGravity(Gravity.CENTER);
        ratingLayout.setBackgroundColor(Color.parseColor("#D7D7D7"));

        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        headerLayout.setGravity(Gravity.CENTER);
        headerLayout.setBackgroundColor(Color.parseColor(Launcher.accentColor));
        ratingLayout.addView(headerLayout);

        TextView headerText = new TextView(context);
        headerText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        headerText.setPadding(0, screenWidth / 30, 0, screenWidth / 30);
        headerText.setText("Rate Us");
        LauncherUtils.applyTextStyle(context, screenWidth / 14, headerText, true, Launcher.typeface);
        headerText.setTextColor(Color.WHITE);
        headerText.setGravity(Gravity.CENTER);
        headerLayout.addView(headerText);

        TextView messageText = new TextView(context);
        messageText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        messageText.setPadding(screenWidth / 30, screenWidth / 30, screenWidth / 30, screenWidth / 30);
        messageText.setText("If you enjoy this launcher, please take a moment to rate it. Thanks for your support!");
        LauncherUtils.applyTextStyle(context, screenWidth / 20, messageText, true, Launcher.typeface);
        messageText.setTextColor(Color.DKGRAY);
        messageText.setGravity(Gravity.CENTER);
        ratingLayout.addView(messageText);

        TextView rateNow = new TextView(context);
        TextView remindLater = new TextView(context);
        TextView noThanks = new TextView(context);
        TextView[] choices = {rateNow, remindLater, noThanks};
        String[] labels = {"Rate Now", "Remind Me Later", "No, Thanks"};
        // The three views and their labels are matched by index, so adding a choice means adding
        // it to both arrays. The listeners are attached afterwards through the named variables.
        for (int i = 0; i < choices.length; i++) {
            choices[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, baseWidth / 2 + baseWidth / 8));
            choices[i].setText(labels[i]);
            LauncherUtils.applyTextStyle(context, screenWidth / 18, choices[i], true, Launcher.typeface);
            choices[i].setTextColor(Color.BLACK);
            choices[i].setGravity(Gravity.CENTER);
            ratingLayout.addView(choices[i]);
        }

        rateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // State 3 stops the prompt for good.
                LauncherUtils.updateRaterState(0, 3, prefs);
                // The store app's market: link is tried first. When no activity handles it, the
                // web page for the same package is tried. If that also fails, the error is only
                // printed: the state is already saved and the overlay still closes.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                    } catch (ActivityNotFoundException e2) {
                        e2.printStackTrace();
                    }
                }
                // Without an overlay the choice is still recorded; only the hiding is skipped.
                if (AppConstants.panelOverlay != null)
                    AppConstants.panelOverlay.setVisibility(View.GONE);
            }
        });
        remindLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // State 1 asks again after 7 more calls.
                LauncherUtils.updateRaterState(0, 1, prefs);
                if (AppConstants.panelOverlay != null)
                    AppConstants.panelOverlay.setVisibility(View.GONE);
            }
        });
        noThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // State 2 waits longer: 15 calls.
                LauncherUtils.updateRaterState(0, 2, prefs);
                if (AppConstants.panelOverlay != null)
                    AppConstants.panelOverlay.setVisibility(View.GONE);
            }
        });
        // The layout is not attached to any parent here; the caller adds it.
        return ratingLayout;
    }
}
