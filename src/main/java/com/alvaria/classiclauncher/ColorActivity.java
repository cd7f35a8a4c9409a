/*
 * Lets the user pick a color for one of four launcher settings, chosen by the "font" intent extra.
 * The color comes either from a 5 by 6 grid of preset swatches or from an AmbilWarnaDialog color
 * wheel. onCreate builds the whole window in code: a gray panel with a black title bar, a
 * scrolling grid of round tiles and a "More colors" button. Both the tile click handler and the
 * dialog's OK handler store the picked "#AARRGGBB" string under the matching PrefKeys entry,
 * update the home screen or pager where that target has one, and close the activity.
 */
package com.alvaria.classiclauncher;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvaria.classiclauncher.home.HomeFragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ColorActivity extends Activity implements View.OnClickListener {

    /**
     * Holds every tile created in onCreate, in grid order; onClick scans it to find which tile was
     * tapped. It is static and recreated on each onCreate, so it reflects only the latest
     * instance.
     */
    static List<RelativeLayout> tiles;
    static int tileSize, tileInner, margin;
    List<String> colors;
    static Context context;
    /**
     * Decides which setting a chosen color is written to and which title is shown.
     */
    String target = "";

    int screenWidth;

    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tiles = new LinkedList<>();
        context = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        prefs = this.getSharedPreferences("grayLauncherPref", Context.MODE_PRIVATE);

        // The comparisons below call equals on this value, so the launching intent must supply the
        // "font" extra. With an unmatched value, the generic title stays and a pick closes the
        // panel without storing anything.
        target = this.getIntent().getStringExtra("font");

        // Window features must be requested before content is set; here setContentView comes at
        // the very end of onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        tileInner = (screenWidth - screenWidth / 20) / 100;
        // Each swatch is a square one seventh of the screen wide; at 1080 px that is 154 px, so a
        // row of six spans 924 px. The margin is 1080 / 50 = 21 px. It is used for the title
        // margins, halved for the scroll view margins, and used as the width of each swatch's
        // transparent stroke.
        tileSize = screenWidth / 7;
        tileInner = tileSize - tileInner;

        margin = screenWidth / 50;

        LinearLayout baseLay = new LinearLayout(context);
        baseLay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        baseLay.setOrientation(LinearLayout.VERTICAL);
        // With the window background cleared, only baseLay's gray fill is drawn behind the
        // content.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        GradientDrawable shape0 = new GradientDrawable();
        shape0.setColor(Color.parseColor("#D7D7D7"));
        baseLay.setBackgroundDrawable(shape0);

        LinearLayout colorHeadLay = new LinearLayout(context);
        LinearLayout.LayoutParams headLayPar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headLayPar.setMargins(margin, margin, margin, 0);
        colorHeadLay.setLayoutParams(headLayPar);
        colorHeadLay.setBackgroundColor(Color.BLACK);
        colorHeadLay.setGravity(Gravity.CENTER);
        baseLay.addView(colorHeadLay);

        // создание шрифта
        Typeface tf;
        // The typeface path comes from this activity's prefs, but the asset is loaded through
        // Launcher.currentActivity, so that static must be set when this screen opens.
        String actTypeface = prefs.getString("SELECTED_TYPEFACE",
                "fonts/gn.ttf");
        tf = Typeface.createFromAsset(Launcher.currentActivity.getAssets(),
                actTypeface);

        TextView chooseColorTitle = new TextView(context);
        chooseColorTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        chooseColorTitle.setText(context.getResources().getString(R.string.selectcolorsetting));
        // Only these four target values change the title; any other value keeps the
        // selectcolorsetting string.
        if (target.equals("From_Small_Font")) {
            chooseColorTitle.setText("Change Font Color");
        } else if (target.equals("From_Large_Font")) {
            chooseColorTitle.setText("Change Heading Color");
        } else if (target.equals("fromBackground")) {
            chooseColorTitle.setText("Change Background Color");
        } else if (target.equals("Status_Bar")) {
            chooseColorTitle.setText("Change Status Bar Color");
        }

        chooseColorTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 15);
        chooseColorTitle.setTypeface(tf);
        chooseColorTitle.setTextColor(Color.WHITE);
        chooseColorTitle.setGravity(Gravity.CENTER);
        chooseColorTitle.setPadding(screenWidth / 45, screenWidth / 45, screenWidth / 45, screenWidth / 45);
        colorHeadLay.addView(chooseColorTitle);

        ScrollView colorScroll = new ScrollView(context);
        LinearLayout.LayoutParams colorScrollLay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        colorScrollLay.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        colorScroll.setLayoutParams(colorScrollLay);
        baseLay.addView(colorScroll);

        LinearLayout allColorLay = new LinearLayout(context);
        allColorLay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        allColorLay.setOrientation(LinearLayout.VERTICAL);
        allColorLay.setGravity(Gravity.CENTER);
        colorScroll.addView(allColorLay);

        // count advances in step with the grid, so row r, column t uses entry r * 6 + t. The 5 by
        // 6 loop reads entries 0 to 29, so getPresetColors must return at least 30 colors, or get
        // throws.
        int count = 0;
        colors = getPresetColors();
        for (int r = 0; r < 5; r++) {
            LinearLayout rowLay = new LinearLayout(context);
            rowLay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            rowLay.setOrientation(LinearLayout.HORIZONTAL);
            rowLay.setGravity(Gravity.CENTER);
            allColorLay.addView(rowLay);

            for (int t = 0; t < 6; t++) {
                RelativeLayout backCir = new RelativeLayout(context);
                RelativeLayout.LayoutParams parBackCir = new RelativeLayout.LayoutParams(tileSize, tileSize);
                backCir.setLayoutParams(parBackCir);
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                shape.setStroke(margin, Color.TRANSPARENT);
                shape.setColor(Color.parseColor(colors.get(count)));
                backCir.setBackgroundDrawable(shape);
                backCir.setGravity(Gravity.CENTER);
                // The color string is kept on the view itself under the R.string.color key, so
                // onClick reads it back without needing an index.
                backCir.setTag(R.string.color, colors.get(count));
                tiles.add(backCir);
                rowLay.addView(backCir);
                backCir.setOnClickListener(this);
                count++;
            }
        }

        LinearLayout colorButLay = new LinearLayout(context);
        LinearLayout.LayoutParams butLayPar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        butLayPar.setMargins(0, screenWidth / 60, 0, screenWidth / 60);
        colorButLay.setLayoutParams(butLayPar);
        colorButLay.setOrientation(LinearLayout.HORIZONTAL);
        colorButLay.setGravity(Gravity.CENTER);
        allColorLay.addView(colorButLay);

        // создание кнопки "Ещё цвета"
        TextView moreColors = new TextView(context);
        moreColors.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT));
        moreColors.setText("More colors");
        moreColors.setPadding(screenWidth / 30, screenWidth / 50, screenWidth / 30, screenWidth / 50);
        moreColors.setTextColor(Color.WHITE);
        moreColors.setBackgroundColor(Color.BLACK);
        moreColors.setTypeface(tf);
        moreColors.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 18);
        moreColors.setGravity(Gravity.CENTER);
        colorButLay.addView(moreColors);

        // обработчик нажатий для кнопки "Ещё цвета"
        moreColors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens with green preselected. Cancelling leaves every setting
                // unchanged and keeps this activity open.
                AmbilWarnaDialog colorD = new AmbilWarnaDialog(ColorActivity.context, Color.GREEN, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog ad) {
                        // в случае отмены ничего не делаем.
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog ad, int color) {
                        // Masking drops the alpha byte, and the new prefix forces full opacity.
                        // For example, a picked 0x8012AB34 becomes "#12AB34" and then "#FF12AB34",
                        // the same "#FF" plus six digits form the presets use.
                        String hexColor = String.format("#%06X", (0xFFFFFF & color));
                        hexColor = '#' + "FF" + hexColor.substring(1);

                        // Follows the same dispatch as onClick below: each target writes its own
                        // preference key and, apart from Status_Bar, also updates the live UI at
                        // once.
                        if (target.equals("From_Small_Font")) {
                            prefs.edit().putString(PrefKeys.otherFontColorKey, hexColor).apply();
                            HomeFragment.refreshTextColor();
                        } else if (target.equals("From_Large_Font")) {
                            prefs.edit().putString(PrefKeys.headingFontColorKey, hexColor).apply();
                            HomeFragment.refreshAccentColor();
                        } else if (target.equals("fromBackground")) {
                            prefs.edit().putString(PrefKeys.backgroundKey, hexColor).apply();
                            // The background is applied straight to the launcher's pager as well
                            // as being saved.
                            Launcher.pager.setBackgroundColor(Color.parseColor(hexColor));
                        } else if (target.equals("Status_Bar")) {
                            // The status bar color is only saved; needsRefresh marks that it
                            // changed for whichever code reads that flag later.
                            PrefKeys.needsRefresh = true;
                            prefs.edit().putString(PrefKeys.statusBarColorKey, hexColor).apply();
                        }

                        ColorActivity.this.finish();
                    }
                });
                colorD.show();
            }
        });

        this.setContentView(baseLay);
    }

    /**
     * Back closes the panel without saving anything.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * Returns exactly 30 opaque "#FF"-prefixed colors, which fill the grid row by row in list
     * order. The list must hold at least as many entries as the 5 by 6 grid reads.
     */
    private List<String> getPresetColors() {
        List<String> presetColors = new ArrayList<>();
        presetColors.add("#FF" + "0050EF");//blue
        presetColors.add("#FF" + "33FFD4");//aquamarine
        presetColors.add("#FF" + "404040");//gray2
        presetColors.add("#FF" + "CCCCCC");//gray

        presetColors.add("#FF" + "E51400");//red
        presetColors.add("#FF" + "F472D0");//pink
        presetColors.add("#FF" + "D80073");//magenta
        presetColors.add("#FF" + "60A917");//lime

        presetColors.add("#FF" + "008A00");//green
        presetColors.add("#FF" + "00ABA9");//turquoise
        presetColors.add("#FF" + "A4C400");//lime
        presetColors.add("#FF" + "AA00FF");//purple

        presetColors.add("#FF" + "1BA1E2");//blue
        presetColors.add("#FF" + "6A00FF");//purple
        presetColors.add("#FF" + "A20025");//red
        presetColors.add("#FF" + "647687");//gray

        presetColors.add("#FF" + "E3C800");//yellow
        presetColors.add("#FF" + "FA6800");//orange
        presetColors.add("#FF" + "E3C800");//yellow
        presetColors.add("#FF" + "76608A");//mauve

        presetColors.add("#FF" + "87794E");//taupe
        presetColors.add("#FF" + "6D8764");//sage
        presetColors.add("#FF" + "825A2C");//brown
        presetColors.add("#FF" + "F0A30A");//amber

        presetColors.add("#FF" + "808080");//grey
        presetColors.add("#FF" + "000000");//black
        presetColors.add("#FF" + "FFFFFF");//white
        presetColors.add("#FF" + "04422E");//some dark green

        presetColors.add("#FF" + "000080");
        presetColors.add("#FF" + "420420");
        return presetColors;
    }

    @Override
    public void onClick(View v) {
        // Matches the tapped view by identity against the stored tiles; only tiles are given this
        // listener.
        for (RelativeLayout r : tiles) {
            if (v == r) {
                // String.valueOf turns the stored tag back into the "#FFRRGGBB" text that is
                // written to preferences.
                String thisColor = String.valueOf(v.getTag(R.string.color));

                if (this.target.equals("From_Small_Font")) {
                    prefs.edit().putString(PrefKeys.otherFontColorKey, thisColor).apply();
                    HomeFragment.refreshTextColor();
                } else if (this.target.equals("From_Large_Font")) {
                    prefs.edit().putString(PrefKeys.headingFontColorKey, thisColor).apply();
                    HomeFragment.refreshAccentColor();
                } else if (this.target.equals("fromBackground")) {
                    prefs.edit().putString(PrefKeys.backgroundKey, thisColor).apply();
                    Launcher.pager.setBackgroundColor(Color.parseColor(thisColor));
                } else if (this.target.equals("Status_Bar")) {
                    PrefKeys.needsRefresh = true;
                    prefs.edit().putString(PrefKeys.statusBarColorKey, thisColor).apply();
                }

                // finish is called inside the loop; the scan over the remaining tiles continues,
                // but no other tile can equal the same view.
                this.finish();
            }
        }
    }
}
