/*
 * Builds the launcher's settings screens in code: the main settings list and a small panel shown
 * for a tile whose app cannot be launched. buildSettingsView returns a gray vertical LinearLayout
 * with an accent-colored header above a ScrollView of fixed-height text rows. Each row's click
 * handler does one of three things. It can clear the first child of AppConstants.panelOverlay, put
 * a freshly built sub-panel into it and show the overlay. It can start another activity or
 * chooser. Or it can flip the STATUS_BAR_VISIBLE preference and recreate Launcher.currentActivity.
 * Most handlers that leave the settings list hide panelOverlay after starting their activity.
 * createView pulls a package name out of a tile target string and offers rebinding through
 * BindAppActivity. All sizes are derived from the screen width, so the layout scales with the
 * display.
 */
package com.alvaria.classiclauncher.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvaria.classiclauncher.AppConstants;
import com.alvaria.classiclauncher.BindAppActivity;
import com.alvaria.classiclauncher.ColorActivity;
import com.alvaria.classiclauncher.Launcher;
import com.alvaria.classiclauncher.LauncherUtils;

/**
 * Holds only static builders and keeps no state of its own; shared state is read from static
 * fields of Launcher, AppConstants and PrefKeys.
 */
public class SettingsPanel {

    /**
     * Builds a new view tree on every call, so labels that depend on preferences reflect their
     * values at build time. The typeface parameter is captured by the sub-panel handlers and
     * passed on to the panels they build. Rows appear in the order they are added to
     * settingsLinearLayout: Font Settings, Status Bar Settings, Background, Remove Advertisement,
     * Share, Rate us, Feedback, More Apps.
     */
    public static LinearLayout buildSettingsView(final Context context, int screenWidth, int screenHeight, Typeface typeface) {
        // A fifth of the screen width is the unit for most sizes, with integer division
        // throughout. For example, screenWidth 1080 gives baseWidth 216, a header text width of
        // 1080 - 216 = 864 px and a row height of 216/2 + 216/8 = 108 + 27 = 135 px.
        int baseWidth = screenWidth / 5;

        LinearLayout settingsMainLinearLayout = new LinearLayout(context);
        settingsMainLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        settingsMainLinearLayout.setOrientation(LinearLayout.VERTICAL);
        settingsMainLinearLayout.setGravity(Gravity.CENTER);
        settingsMainLinearLayout.setBackgroundColor(Color.parseColor("#D7D7D7"));

        LinearLayout headerLinearLayout = new LinearLayout(context);
        headerLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        headerLinearLayout.setGravity(Gravity.CENTER);
        // Launcher.accentColor must be a string Color.parseColor accepts, such as "#RRGGBB";
        // otherwise parseColor throws IllegalArgumentException while the view is being built.
        headerLinearLayout.setBackgroundColor(Color.parseColor(Launcher.accentColor));
        settingsMainLinearLayout.addView(headerLinearLayout);

        TextView headerText = new TextView(context);
        headerText.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth - baseWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Vertical padding is a thirtieth of the width, 36 px at 1080.
        headerText.setPadding(0, screenWidth / 30, 0, screenWidth / 30);
        headerText.setText("Settings");
        // Header text size is screenWidth/14, which is 77 at 1080, larger than the row text size
        // of screenWidth/18.
        LauncherUtils.applyTextStyle(context, screenWidth / 14, headerText, true, typeface);
        headerText.setTextColor(Color.WHITE);
        headerText.setGravity(Gravity.CENTER);
        headerLinearLayout.addView(headerText);

        // The ScrollView lets the rows scroll when the list is taller than the space the overlay
        // gives it.
        ScrollView scrollView = new ScrollView(context);
        LayoutParams scrollParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Margins here and below are raw pixels, not density-independent units, so they do not
        // scale with screen density.
        scrollParams.setMargins(0,10,0,10);
        scrollView.setLayoutParams(scrollParams);
        settingsMainLinearLayout.addView(scrollView);

        final LinearLayout settingsLinearLayout = new LinearLayout(context);
        LayoutParams settingsLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        settingsLayoutParams.setMargins(0,10,0,10);
        settingsLinearLayout.setLayoutParams(settingsLayoutParams);
        settingsLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView may hold only one direct child, so every row goes into settingsLinearLayout
        // rather than into the ScrollView itself.
        scrollView.addView(settingsLinearLayout);

        TextView fontView = new TextView(context);
        // Every row uses the same height, baseWidth/2 + baseWidth/8 (about five-eighths of
        // baseWidth), for example 135 px at a width of 1080.
        fontView.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, baseWidth / 2 + baseWidth / 8));
        fontView.setPadding(10, 10, 0, 10);
        fontView.setText("Font Settings");
        LauncherUtils.applyTextStyle(context, screenWidth / 18, fontView, true, typeface);
        fontView.setTextColor(Color.BLACK);
        fontView.setGravity(Gravity.CENTER_VERTICAL);
        settingsLinearLayout.addView(fontView);
        fontView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This needs AppConstants.panelOverlay to be non-null and its first child to be
                // a RelativeLayout. This handler does not check for null, and a different child
                // type throws ClassCastException.
                RelativeLayout panelLayout=(RelativeLayout) AppConstants.panelOverlay.getChildAt(0);
                // Clearing the container first keeps only the new sub-panel in it, whatever panel
                // was shown there before.
                panelLayout.removeAllViews();
                // The sub-panel is rebuilt on each click from Launcher's static context and screen
                // size, so it reflects the preferences as they are at that moment.
                panelLayout.addView(FontSettingsViews.createFontSettingsLayout(Launcher.appContext, Launcher.screenWidth, Launcher.screenHeight, typeface));
                // The overlay is made visible only after its content has been replaced, so the old
                // panel is not shown first.
                AppConstants.panelOverlay.setVisibility(View.VISIBLE);
            }
        });
        TextView statusBar = new TextView(context);
        statusBar.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, baseWidth / 2 + baseWidth / 8));
        statusBar.setPadding(10, 10, 0, 10);
        statusBar.setText("Status Bar Settings");
        LauncherUtils.applyTextStyle(context, screenWidth / 18, statusBar, true, typeface);
        statusBar.setTextColor(Color.BLACK);
        statusBar.setGravity(Gravity.CENTER_VERTICAL);
        settingsLinearLayout.addView(statusBar);
        statusBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same swap-and-show sequence as the Font Settings row, with the same
                // requirement that panelOverlay is non-null and its first child is a
                // RelativeLayout.
                RelativeLayout panelLayout=(RelativeLayout) AppConstants.panelOverlay.getChildAt(0);
                panelLayout.removeAllViews();
                panelLayout.addView(StatusBarSettingsPanel.buildStatusBarSettingsView(Launcher.appContext, Launcher.screenWidth, Launcher.screenHeight, typeface));
                AppConstants.panelOverlay.setVisibility(View.VISIBLE);
            }
        });
        TextView fontColor = new TextView(context);
        fontColor.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, baseWidth / 2 + baseWidth / 8));
        fontColor.setPadding(10, 10, 0, 10);
        fontColor.setText("Font Color");
        LauncherUtils.applyTextStyle(context, screenWidth / 18, fontColor, true, typeface);
        fontColor.setTextColor(Color.BLACK);
        fontColor.setGravity(Gravity.CENTER_VERTICAL);
        // The color rows differ only in the "font" extra they pass to ColorActivity:
        // From_Small_Font, From_Large_Font or Status_Bar.
        fontColor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ColorActivity.class);
                intent.putExtra("font", "From_Small_Font");
                context.startActivity(intent);
                // The overlay is hidden after the activity is started, and only if it exists,
                // because this handler does not rely on panelOverlay being set.
                if(AppConstants.panelOverlay != null)
                    AppConstants.panelOverlay.setVisibility(View.GONE);
            }
        });
        TextView titleFontColor = new TextView(context);
        titleFontColor.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, baseWidth / 2 + baseWidth / 8));
        titleFontColor.setPadding(10, 10, 0, 10);
        titleFontColor.setText("Heading Font Color");
        LauncherUtils.applyTextStyle(context, screenWidth / 18, titleFontColor, true, typeface);
        titleFontColor.setGravity(Gravity.CENTER_VERTICAL);
        titleFontColor.setTextColor(Color.BLACK);
        titleFontColor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ColorActivity.class);
                intent.putExtra("font", "From_Large_Font");
                context.startActivity(intent);
                if(AppConstants.panelOverlay != null)
                    AppConstants.panelOverlay.setVisibility(View.GONE);
            }
        });
        TextView statusBarColor = new TextView(context);
        statusBarColor.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, baseWidth / 2 + baseWidth / 8));
        statusBarColor.setPadding(10, 10, 0, 10);
        statusBarColor.setText("Status Bar Color");
        LauncherUtils.applyTextStyle(context, screenWidth / 18, statusBarColor, true, typeface);
        statusBarColor.setGravity(Gravity.CENTER_VERTICAL);
        statusBarColor.setTextColor(Color.BLACK);
        // The status bar color entry is not added to the list
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !Launcher.prefs.getBoolean("STATUS_BAR_VISIBLE", false)) {
        }
        statusBarColor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ColorActivity.class);
                intent.putExtra("font", "Status_Bar");
                context.startActivity(intent);
                if(AppConstants.panelOverlay != null)
                    AppConstants.panelOverlay.setVisibility(View.GONE);
            }
        });
        TextView setVisibleStatusBar = new TextView(context);
        setVisibleStatusBar.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, baseWidth/2+baseWidth/8));
        setVisibleStatusBar.setPadding(10, 10, 0, 10);
        // STATUS_BAR_VISIBLE set to true means the bar is hidden (the status bar panel stores true
        // for its Hide choice), so the label offers the opposite action. If the key is unset, it
        // defaults to false, so the row reads "Hide Status Bar".
        if(Launcher.prefs.getBoolean("STATUS_BAR_VISIBLE", false)) {
            setVisibleStatusBar.setText("Show Status Bar");
        } else {
            setVisibleStatusBar.setText("Hide Status Bar");
        }
        LauncherUtils.applyTextStyle(context, screenWidth / 18, setVisibleStatusBar, true, typeface);
        setVisibleStatusBar.setGravity(Gravity.CENTER_VERTICAL);
        setVisibleStatusBar.setTextColor(Color.BLACK);
        setVisibleStatusBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the stored flag. Both branches then hide the overlay and recreate
                // Launcher.currentActivity, which must be non-null, so that the new value takes
                // effect when the activity rebuilds.
                if(Launcher.prefs.getBoolean("STATUS_BAR_VISIBLE", false)) {
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so the recreated activity already reads the new value.
                    Launcher.prefs.edit().putBoolean("STATUS_BAR_VISIBLE", false).apply();
                    if(AppConstants.panelOverlay != null)
                        AppConstants.panelOverlay.setVisibility(View.GONE);
                    Launcher.currentActivity.recreate();
                } else {
                    Launcher.prefs.edit().putBoolean("STATUS_BAR_VISIBLE", true).apply();
                    if(AppConstants.panelOverlay != null)
                               AppConstants.panelOverlay.setVisibility(View.GONE);
                    Launcher.currentActivity.recreate();
                }
            }
        });
        TextView fonts = new TextView(context);
        fonts.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, baseWidth / 2 + baseWidth / 8));
        fonts.setPadding(10, 10, 0, 10);
        fonts.setText("Font Styles");
        LauncherUtils.applyTextStyle(context, screenWidth / 18, fonts, true, typeface);
        fonts.setGravity(Gravity.CENTER_VERTICAL);
        fonts.setTextColor(Color.BLACK);

        // This handler only hides the overlay.
        fonts.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConstants.panelOverlay != null)
                    AppConstants.panelOverlay.setVisibility(View.GONE);
            }
        });

        TextView backgroundTv = new TextView(context);
        backgroundTv.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, baseWidth / 2 + baseWidth / 8));
        backgroundTv.setPadding(10, 10, 0, 10);
        backgroundTv.setText("Background");
        LauncherUtils.applyTextStyle(context, screenWidth / 18, backgroundTv, true, typeface);
        backgroundTv.setGravity(Gravity.CENTER_VERTICAL);
        backgroundTv.setTextColor(Color.BLACK);
        settingsLinearLayout.addView(backgroundTv);
        backgroundTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same swap-and-show sequence as the other sub-panel rows, here with the
                // background settings panel.
                RelativeLayout panelLayout=(RelativeLayout) AppConstants.panelOverlay.getChildAt(0);
                panelLayout.removeAllViews();
                panelLayout.addView(BackgroundSettingsPanel.buildBackgroundSettingsView(Launcher.appContext, Launcher.screenWidth, Launcher.screenHeight, typeface));
                AppConstants.panelOverlay.setVisibility(View.VISIBLE);
            }
        });
        TextView removeAdsTv = new TextView(context);

        removeAdsTv.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, baseWidth / 2 + baseWidth / 8));
        removeAdsTv.setPadding(10, 10, 0, 10);
        removeAdsTv.setText("Remove Advertisement");
        LauncherUtils.applyTextStyle(context, screenWidth / 18, removeAdsTv, true, typeface);
        removeAdsTv.setGravity(Gravity.CENTER_VERTICAL);
        removeAdsTv.setTextColor(Color.BLACK);
        settingsLinearLayout.addView(removeAdsTv);
        removeAdsTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // ActivityNotFoundException is thrown when no installed app handles the
                // ACTION_VIEW link. It is caught and logged so that the overlay is still hidden
                // afterwards.
                try{
                    Launcher.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.alvaria.classiclauncher.pro")));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                if(AppConstants.panelOverlay != null)
                    AppConstants.panelOverlay.setVisibility(View.GONE);
            }
        });

        TextView shareTv = new TextView(context);
        shareTv.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, baseWidth / 2 + baseWidth / 8));
        shareTv.setPadding(10, 10, 0, 10);
        shareTv.setText("Share");
        LauncherUtils.applyTextStyle(context, screenWidth / 18, shareTv, true, typeface);
        shareTv.setGravity(Gravity.CENTER_VERTICAL);
        shareTv.setTextColor(Color.BLACK);
        settingsLinearLayout.addView(shareTv);
        shareTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a plain-text ACTION_SEND with a subject and a body ending in the store
                // link. The chooser lets the user pick the sharing app each time, instead of using
                // a default.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Download this launcher");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Give a new style to your phone " +
                        "http://play.google.com/store/apps/details?id=com.alvaria.classiclauncher");
                // Started on Launcher.currentActivity rather than on the context passed to
                // buildSettingsView.
                Launcher.currentActivity.startActivity(Intent.createChooser(sendIntent, "Share via"));
                if(AppConstants.panelOverlay != null)
                    AppConstants.panelOverlay.setVisibility(View.GONE);
            }
        });
        TextView rateUsTv = new TextView(context);
        rateUsTv.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, baseWidth / 2 + baseWidth / 8));
        rateUsTv.setPadding(10, 10, 0, 10);
        rateUsTv.setText("Rate us");
        LauncherUtils.applyTextStyle(context, screenWidth / 18, rateUsTv, true, typeface);
        rateUsTv.setGravity(Gravity.CENTER_VERTICAL);
        rateUsTv.setTextColor(Color.BLACK);
        settingsLinearLayout.addView(rateUsTv);
        rateUsTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Same pattern as Remove Advertisement, opening this launcher's own store
                    // page.
                    Launcher.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.alvaria.classiclauncher")));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                if(AppConstants.panelOverlay != null)
                    AppConstants.panelOverlay.setVisibility(View.GONE);
            }
        });
        TextView feedbackTv = new TextView(context);
        feedbackTv.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, baseWidth / 2 + baseWidth / 8));
        feedbackTv.setPadding(10, 10, 0, 10);
        feedbackTv.setText("Feedback");
        LauncherUtils.applyTextStyle(context, screenWidth / 18, feedbackTv, true, typeface);
        feedbackTv.setGravity(Gravity.CENTER_VERTICAL);
        feedbackTv.setTextColor(Color.BLACK);
        settingsLinearLayout.addView(feedbackTv);
        feedbackTv.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    // ACTION_SENDTO with a mailto: URI limits the candidate handlers to apps that
                    // send to an address, usually email clients. The catch covers any Exception,
                    // so a failed start still reaches the overlay hiding below.
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback : Classic Launcher");
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Write your feedback here : \n");
                    emailIntent.setData(Uri.parse("mailto: support@mail.example"));
                    Launcher.currentActivity.startActivity(Intent.createChooser(emailIntent, "Send your feedback using:"));
                }catch(Exception e){
                    e.printStackTrace();
                }
                if(AppConstants.panelOverlay != null)
                    AppConstants.panelOverlay.setVisibility(View.GONE);
            }

        });
        TextView showMoreTv = new TextView(context);
        showMoreTv.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, baseWidth / 2 + baseWidth / 8));
        showMoreTv.setPadding(10, 10, 0, 10);
        showMoreTv.setText("More Apps");
        LauncherUtils.applyTextStyle(context, screenWidth / 18, showMoreTv, true, typeface);
        showMoreTv.setGravity(Gravity.CENTER_VERTICAL);
        showMoreTv.setTextColor(Color.BLACK);
        settingsLinearLayout.addView(showMoreTv);
        showMoreTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a store developer page through ACTION_VIEW; this call has no try/catch
                // around it.
                Launcher.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
                if(AppConstants.panelOverlay != null)
                    AppConstants.panelOverlay.setVisibility(View.GONE);
            }
        });
        // The caller places the returned layout; only its own subtree is built here.
        return settingsMainLinearLayout;
    }

    /**
     * Shown by LauncherUtils.launchTarget when nothing could be launched for target. It names the
     * missing app and offers to bind another one to the pressed tile.
     */
    public static LinearLayout createView(final Context context, String target, String accentColor) {
        // Reads the static Launcher.screenWidth instead of taking sizes as parameters, so Launcher
        // must be set up before this panel is built.
        int screenWidth = Launcher.screenWidth;
        int baseWidth = screenWidth / 5;
        // Same reading as AppMenuBuilder: the package of the first "|" entry, after "##" if any.
        String packageName = target.split("\\|")[0];
        // Worked example: the target "x##com.example.app|y" gives "x##com.example.app" after the
        // "|" split, then ["x", "com.example.app"] after the "##" split, so the package is
        // "com.example.app". For "com.example.app##", split drops the trailing empty string,
        // leaving length 1, so packInfo[0] is used. An empty target yields an empty package name.
        if (packageName.contains("##")) {
            String[] packInfo = packageName.split("##");
            packageName = packInfo.length > 1 ? packInfo[1] : packInfo[0];
        }

        LinearLayout notFoundLayout = new LinearLayout(context);
        // The panel is four-fifths of the screen width, for example 864 px at 1080, matching the
        // width of the settings header.
        notFoundLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - baseWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        notFoundLayout.setOrientation(LinearLayout.VERTICAL);
        notFoundLayout.setGravity(Gravity.CENTER);
        notFoundLayout.setBackgroundColor(Color.parseColor("#D7D7D7"));

        TextView headerText = new TextView(context);
        headerText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        headerText.setPadding(0, screenWidth / 30, 0, screenWidth / 30);
        // Uses the accentColor argument rather than Launcher.accentColor, and it must be parseable
        // by Color.parseColor.
        headerText.setBackgroundColor(Color.parseColor(accentColor));
        headerText.setText("App not found");
        LauncherUtils.applyTextStyle(context, screenWidth / 14, headerText, true, Launcher.typeface);
        headerText.setTextColor(Color.WHITE);
        headerText.setGravity(Gravity.CENTER);
        notFoundLayout.addView(headerText);

        TextView packageText = new TextView(context);
        packageText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        packageText.setPadding(screenWidth / 30, screenWidth / 30, screenWidth / 30, screenWidth / 30);
        // Shows the package name derived above, so the user sees which app could not be launched.
        packageText.setText(packageName);
        LauncherUtils.applyTextStyle(context, screenWidth / 20, packageText, true, Launcher.typeface);
        packageText.setTextColor(Color.DKGRAY);
        packageText.setGravity(Gravity.CENTER);
        notFoundLayout.addView(packageText);

        TextView changeApp = new TextView(context);
        // Same height formula as the settings rows, for example 135 px at a width of 1080.
        changeApp.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, baseWidth / 2 + baseWidth / 8));
        changeApp.setText("Change App");
        LauncherUtils.applyTextStyle(context, screenWidth / 18, changeApp, true, Launcher.typeface);
        changeApp.setTextColor(Color.BLACK);
        changeApp.setGravity(Gravity.CENTER);
        notFoundLayout.addView(changeApp);
        changeApp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // BindAppActivity rebinds PrefKeys.selectedTile, set by the tile's click listener.
                context.startActivity(new Intent(context, BindAppActivity.class));
                if(AppConstants.panelOverlay != null)
                    AppConstants.panelOverlay.setVisibility(View.GONE);
            }
        });
        // Returned to the caller to be displayed; nothing here adds it to panelOverlay.
        return notFoundLayout;
    }
}
