/*
 * Builds the status bar sub-panel that the settings list places into the panel overlay. Two
 * RadioButtons reflect the STATUS_BAR_VISIBLE preference, where true means hidden. An outlined
 * button opens ColorActivity to pick the status bar color, and it is in the list only while the
 * bar is set visible and on API 21 or higher. The RadioButtons are not in a RadioGroup, so their
 * checked states are set by hand, once at build time from the stored value and again in the
 * Visible handler. Choosing Hide saves and recreates the current activity. Choosing Visible saves,
 * sets PrefKeys.statusBarChanged and adds the color button without recreating.
 */
package com.alvaria.classiclauncher.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvaria.classiclauncher.AppConstants;
import com.alvaria.classiclauncher.ColorActivity;
import com.alvaria.classiclauncher.Launcher;
import com.alvaria.classiclauncher.LauncherUtils;
import com.alvaria.classiclauncher.PrefKeys;

public class StatusBarSettingsPanel {
    public static LinearLayout buildStatusBarSettingsView(final Context context, int screenWidth, int screenHeight, Typeface typeface) {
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
        headerText.setText("Status Bar Setting");
        LauncherUtils.applyTextStyle(context, screenWidth / 14, headerText, true, typeface);
        headerText.setTextColor(Color.WHITE);
        headerText.setGravity(Gravity.CENTER);
        headerLinearLayout.addView(headerText);

        ScrollView scrollView = new ScrollView(context);

        LayoutParams scrollParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scrollParams.setMargins(0,10,0,10);
        scrollView.setLayoutParams(scrollParams);
        settingsMainLinearLayout.addView(scrollView);

        final LinearLayout settingsLinearLayout = new LinearLayout(context);
        LayoutParams settingsLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        settingsLayoutParams.setMargins(0,10,0,10);
        settingsLinearLayout.setLayoutParams(settingsLayoutParams);
        settingsLinearLayout.setOrientation(LinearLayout.VERTICAL);
        settingsLinearLayout.setGravity(Gravity.CENTER);

        scrollView.addView(settingsLinearLayout);

        // Declared final so the click handlers below can change its checked state.
        final RadioButton statusBarHide = new RadioButton(context);
        statusBarHide.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, baseWidth / 2 + baseWidth / 8));
        statusBarHide.setPadding(10, 10, 0, 10);
        statusBarHide.setText("Status Bar Hide");
        LauncherUtils.applyTextStyle(context, screenWidth / 18, statusBarHide, true, typeface);
        statusBarHide.setGravity(Gravity.CENTER_VERTICAL);
        statusBarHide.setTextColor(Color.BLACK);
        settingsLinearLayout.addView(statusBarHide);
        statusBarHide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This stores true (hidden) whatever the current value is, then recreates the
                // activity. The radio states are rebuilt from the new value.
                Launcher.prefs.edit().putBoolean("STATUS_BAR_VISIBLE", true).apply();
                if(AppConstants.panelOverlay != null)
                    AppConstants.panelOverlay.setVisibility(View.GONE);
                Launcher.currentActivity.recreate();

            }
        });
        final RadioButton statusBarVisible = new RadioButton(context);
        statusBarVisible.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, baseWidth / 2 + baseWidth / 8));
        statusBarVisible.setPadding(10, 10, 0, 10);
        statusBarVisible.setText("Status Bar Visible");
        LauncherUtils.applyTextStyle(context, screenWidth / 18, statusBarVisible, true, typeface);
        statusBarVisible.setGravity(Gravity.CENTER_VERTICAL);
        statusBarVisible.setTextColor(Color.BLACK);
        settingsLinearLayout.addView(statusBarVisible);

        final TextView colorButton = new TextView(context);
        // WRAP_CONTENT width lets the rounded outline fit the text, while the height matches the
        // radio rows.
        colorButton.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, baseWidth / 2 + baseWidth / 8));
        colorButton.setPadding(screenWidth / 30, 10, screenWidth / 30, 10);

        colorButton.setText("Change Status Bar Color");
        LauncherUtils.applyTextStyle(context, screenWidth / 18, colorButton, true, typeface);
        colorButton.setGravity(Gravity.CENTER);
        colorButton.setTextColor(Color.BLACK);
        // A transparent rectangle with 15 px corners and an accent-colored stroke of
        // screenWidth/120, which is 9 px at 1080, gives the button an outline-only look.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setCornerRadius(15);
        gradientDrawable.setStroke(screenWidth / 120, Color.parseColor(Launcher.accentColor));
        colorButton.setBackgroundDrawable(gradientDrawable);

        // True means hidden, so Hide is checked. Otherwise Visible is checked and the color button
        // is added, but only from LOLLIPOP on.
        if(Launcher.prefs.getBoolean("STATUS_BAR_VISIBLE", false))
            statusBarHide.setChecked(true);
        else {
            statusBarVisible.setChecked(true);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                settingsLinearLayout.addView(colorButton);
        }
        statusBarVisible.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both states are set explicitly because, without a RadioGroup, checking one
                // button does not uncheck the other.
                statusBarVisible.setChecked(true);
                statusBarHide.setChecked(false);
                // Sets the shared flag; this handler does not recreate the activity, unlike the
                // Hide handler.
                PrefKeys.statusBarChanged = true;
                // The color button may already be in the list
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && colorButton.getParent() == null)
                    settingsLinearLayout.addView(colorButton);
                // Stores false, meaning visible, after the UI has been updated; apply() makes the
                // value readable in memory at once.
                Launcher.prefs.edit().putBoolean("STATUS_BAR_VISIBLE", false).apply();
            }
        });
        // Sends the same Status_Bar extra to ColorActivity as the Status Bar Color row in
        // SettingsPanel, then hides the overlay if it exists.
        colorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ColorActivity.class);
                intent.putExtra("font", "Status_Bar");
                context.startActivity(intent);
                if(AppConstants.panelOverlay != null)
                    AppConstants.panelOverlay.setVisibility(View.GONE);
            }
        });
        return settingsMainLinearLayout;
    }
}
