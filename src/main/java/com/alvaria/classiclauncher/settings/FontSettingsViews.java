/*
 * Builds the font settings panel as a plain view tree: an accent-coloured title bar above a
 * scrolling column of rows for body font colour, heading font colour and font style. Each colour
 * row is followed by a small swatch filled from the colour string currently held on Launcher. The
 * style row is followed by a label derived from the typeface path saved in preferences. Tapping a
 * row opens ColorActivity or FontStyleChangeActivity through the supplied context and hides
 * AppConstants.panelOverlay when it is set. State is read once at build time, so the panel shows
 * new choices only when it is built again.
 */
package com.alvaria.classiclauncher.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvaria.classiclauncher.ColorActivity;
import com.alvaria.classiclauncher.FontStyleChangeActivity;
import com.alvaria.classiclauncher.Launcher;
import com.alvaria.classiclauncher.AppConstants;
import com.alvaria.classiclauncher.LauncherUtils;

public class FontSettingsViews {

    /**
     * Returns the outer layout without attaching it; the caller adds it to a parent. Sizes scale
     * from screenWidth, so a width of 1080 gives an item unit of 216. Launcher.accentColor and
     * Launcher.textColor must be strings Color.parseColor accepts, or it throws
     * IllegalArgumentException.
     */
    public static LinearLayout createFontSettingsLayout(final Context context, final int screenWidth, final int screenHeight, final Typeface typeface) {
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


        TextView settingsTitle = new TextView(context);
        // The title is narrower than the screen by one item unit, 864 at a width of 1080. Its
        // vertical padding is screenWidth/30, which is 36, and screenWidth/14 (77 by integer
        // division) goes to the shared styling helper.
        settingsTitle.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth-dimenHeightItem, LinearLayout.LayoutParams.WRAP_CONTENT));
        settingsTitle.setPadding(0,screenWidth/30,0,screenWidth/30);
        settingsTitle.setText("Font Settings");
        LauncherUtils.applyTextStyle(context,screenWidth/14,settingsTitle,true,typeface);
        settingsTitle.setTextColor(Color.WHITE);
        settingsTitle.setGravity(Gravity.CENTER);
        settingsTitleCoverLayout.addView(settingsTitle);


        // A ScrollView hosts only one direct child, so all rows go into the single vertical
        // scrollLayout below it.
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

        TextView fontColor = new TextView(context);
        fontColor.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        fontColor.setPadding(screenWidth/30,10,0,0);
        fontColor.setText("Font Color");
        LauncherUtils.applyTextStyle(context,screenWidth/18,fontColor,true,typeface);
        fontColor.setTextColor(Color.BLACK);
        fontColor.setGravity(Gravity.CENTER_VERTICAL);
        scrollLayout.addView(fontColor);
        // The listener captures the final context parameter, so the panel holds that context for
        // as long as the view lives. The overlay is hidden after startActivity, and the null check
        // lets the panel work when no overlay exists.
        fontColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ColorActivity.class);
                // This extra value is the only thing that separates this launch from the
                // heading-colour launch below.
                intent.putExtra("font", "From_Small_Font");
                context.startActivity(intent);
                if (AppConstants.panelOverlay != null)
                    AppConstants.panelOverlay.setVisibility(View.GONE);
            }
        });


        LinearLayout colorView = new LinearLayout(context);
        // The swatch is screenWidth/8 wide and one eighth of the item unit tall, which is 135 by
        // 27 at a width of 1080. It shows Launcher.textColor as it stood at build time.
        LinearLayout.LayoutParams colorViewParam = new LinearLayout.LayoutParams(screenWidth/8,dimenHeightItem/8);
        colorViewParam.setMargins(screenWidth/30,0,0,screenWidth/50);
        colorView.setLayoutParams(colorViewParam);
        colorView.setPadding(10,10,0,10);
        scrollLayout.addView(colorView);
        colorView.setBackgroundColor(Color.parseColor(Launcher.textColor));

        TextView headingFontColor = new TextView(context);
        headingFontColor.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        headingFontColor.setPadding(screenWidth/30,10,0,0);
        headingFontColor.setText("Heading Font Color");
        LauncherUtils.applyTextStyle(context,screenWidth/18,headingFontColor,true,typeface);
        headingFontColor.setGravity(Gravity.CENTER_VERTICAL);
        headingFontColor.setTextColor(Color.BLACK);
        scrollLayout.addView(headingFontColor);
        headingFontColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ColorActivity.class);
                intent.putExtra("font", "From_Large_Font");
                context.startActivity(intent);
                if (AppConstants.panelOverlay != null)
                    AppConstants.panelOverlay.setVisibility(View.GONE);
            }
        });


        LinearLayout headingColorView = new LinearLayout(context);
        LinearLayout.LayoutParams headingColorViewParam = new LinearLayout.LayoutParams(screenWidth/8,dimenHeightItem/8);
        headingColorViewParam.setMargins(screenWidth/30,0,0,screenWidth/50);
        headingColorView.setLayoutParams(headingColorViewParam);
        headingColorView.setPadding(10,10,0,10);
        scrollLayout.addView(headingColorView);
        // The heading swatch shows the accent colour, the same value that fills the title bar.
        headingColorView.setBackgroundColor(Color.parseColor(Launcher.accentColor));

        TextView fontStyles = new TextView(context);
        fontStyles.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        fontStyles.setPadding(screenWidth/30,10,0,0);
        fontStyles.setText("Font Styles");
        LauncherUtils.applyTextStyle(context,screenWidth/18,fontStyles,true,typeface);
        fontStyles.setGravity(Gravity.CENTER_VERTICAL);
        fontStyles.setTextColor(Color.BLACK);
        scrollLayout.addView(fontStyles);

        final TextView style = new TextView(context);
        LinearLayout.LayoutParams styleParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        styleParam.setMargins(screenWidth/30,0,0,0);
        style.setLayoutParams(styleParam);
        style.setPadding(10,10,0,10);
        scrollLayout.addView(style);
        style.setTextColor(Color.DKGRAY);
        style.setGravity(Gravity.TOP|Gravity.LEFT);
        LauncherUtils.applyTextStyle(context,screenWidth/25,style,true,typeface);

        // With nothing stored, the default path is used, so the first style label appears.
        String activeFont = Launcher.prefs.getString("SELECTED_TYPEFACE","fonts/gn.ttf");
        // Maps the stored typeface path to a numbered label. Matching is exact and case-sensitive,
        // so the fourth entry needs its extension written exactly as here. A stored path that
        // matches no case leaves the label empty, because there is no default branch.
        switch (activeFont) {
            case "fonts/gn.ttf":
                style.setText("Style 1 Set");
                break;
            case "fonts/zy.ttf":
                style.setText("Style 2 Set");
                break;
            case "fonts/ot.ttf":
                style.setText("Style 3 Set");
                break;
            case "fonts/zg.TTF":
                style.setText("Style 4 Set");
                break;
            case "fonts/mgr.ttf":
                style.setText("Style 5 Set");
                break;
            case "fonts/ax.otf":
                style.setText("Style 6 Set");
                break;
        }

        // The heading and the label beneath it both start the style picker, giving two tap targets
        // for one action.
        fontStyles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FontStyleChangeActivity.class);
                context.startActivity(intent);
                if (AppConstants.panelOverlay != null)
                    AppConstants.panelOverlay.setVisibility(View.GONE);
            }
        });
        style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FontStyleChangeActivity.class);
                context.startActivity(intent);
                if (AppConstants.panelOverlay != null)
                    AppConstants.panelOverlay.setVisibility(View.GONE);
            }
        });
        // Only the outer container is returned; the caller gets no references to the inner rows.
        return settingsCoverLayout;
    }
}
