package com.alvaria.classiclauncher.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvaria.classiclauncher.AppConstants;
import com.alvaria.classiclauncher.ColorActivity;
import com.alvaria.classiclauncher.Launcher;
import com.alvaria.classiclauncher.LauncherUtils;

/**
 * Builds the panel that is shown in the overlay when the "Background" settings row is tapped: a
 * plain background colour or a wallpaper from the gallery.
 */
public class BackgroundSettingsPanel {
    public static LinearLayout buildBackgroundSettingsView(final Context context, int screenWidth, int screenHeight, Typeface typeface) {
        int baseWidth = screenWidth / 5;

        LinearLayout settingsMainLinearLayout = new LinearLayout(context);
        settingsMainLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        settingsMainLinearLayout.setOrientation(LinearLayout.VERTICAL);
        settingsMainLinearLayout.setGravity(Gravity.CENTER);
        settingsMainLinearLayout.setBackgroundColor(Color.parseColor("#D7D7D7"));

        LinearLayout headerLinearLayout = new LinearLayout(context);
        headerLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        headerLinearLayout.setGravity(Gravity.CENTER);
        headerLinearLayout.setBackgroundColor(Color.parseColor(Launcher.accentColor));
        settingsMainLinearLayout.addView(headerLinearLayout);

        TextView headerText = new TextView(context);
        headerText.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth - baseWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        headerText.setPadding(0, screenWidth / 30, 0, screenWidth / 30);
        headerText.setText("Background");
        LauncherUtils.applyTextStyle(context, screenWidth / 14, headerText, true, typeface);
        headerText.setTextColor(Color.WHITE);
        headerText.setGravity(Gravity.CENTER);
        headerLinearLayout.addView(headerText);

        ScrollView scrollView = new ScrollView(context);
        LayoutParams scrollParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scrollParams.setMargins(0, 10, 0, 10);
        scrollView.setLayoutParams(scrollParams);
        settingsMainLinearLayout.addView(scrollView);

        LinearLayout settingsLinearLayout = new LinearLayout(context);
        LayoutParams settingsLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        settingsLayoutParams.setMargins(0, 10, 0, 10);
        settingsLinearLayout.setLayoutParams(settingsLayoutParams);
        settingsLinearLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(settingsLinearLayout);

        TextView backgroundColor = new TextView(context);
        backgroundColor.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, baseWidth / 2 + baseWidth / 8));
        backgroundColor.setPadding(10, 10, 0, 10);
        backgroundColor.setText("Background Color");
        LauncherUtils.applyTextStyle(context, screenWidth / 18, backgroundColor, true, typeface);
        backgroundColor.setGravity(Gravity.CENTER_VERTICAL);
        backgroundColor.setTextColor(Color.BLACK);
        settingsLinearLayout.addView(backgroundColor);
        backgroundColor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ColorActivity.class);
                intent.putExtra("font", "fromBackground");
                context.startActivity(intent);
                if(AppConstants.panelOverlay != null)
                    AppConstants.panelOverlay.setVisibility(View.GONE);
            }
        });

        TextView galleryWallpaper = new TextView(context);
        galleryWallpaper.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, baseWidth / 2 + baseWidth / 8));
        galleryWallpaper.setPadding(10, 10, 0, 10);
        galleryWallpaper.setText("Gallery Wallpaper");
        LauncherUtils.applyTextStyle(context, screenWidth / 18, galleryWallpaper, true, typeface);
        galleryWallpaper.setGravity(Gravity.CENTER_VERTICAL);
        galleryWallpaper.setTextColor(Color.BLACK);
        settingsLinearLayout.addView(galleryWallpaper);
        galleryWallpaper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launcher gets the picked image back with request code 1.
                LauncherUtils.pickImageFromGallery();
                if(AppConstants.panelOverlay != null)
                    AppConstants.panelOverlay.setVisibility(View.GONE);
            }
        });
        return settingsMainLinearLayout;
    }
}
