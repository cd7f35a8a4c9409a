package com.alvaria.classiclauncher.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvaria.classiclauncher.FontStyleChangeActivity;
import com.alvaria.classiclauncher.LauncherUtils;
import com.alvaria.classiclauncher.PrefKeys;

/**
 * Builds, in code, the preview that FontStyleChangeActivity shows over its tiles when a style is
 * tapped: a sample text in that style, with Apply and Cancel.
 */
public class FontPreviewFactory {

    /**
     * The sample is drawn in fontPath. The header and buttons keep the current font. Apply saves
     * fontPath as SELECTED_TYPEFACE and rebuilds the picker, so the check mark moves.
     */
    public static LinearLayout buildPreviewLayout(final Context context, int screenWidth, final SharedPreferences prefs, String headerColor, final String fontPath, Typeface current) {
        int baseWidth = screenWidth / 5;

        LinearLayout previewLayout = new LinearLayout(context);
        previewLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - baseWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        previewLayout.setOrientation(LinearLayout.VERTICAL);
        previewLayout.setGravity(Gravity.CENTER);
        previewLayout.setBackgroundColor(Color.parseColor("#D7D7D7"));
        // Clickable, so a tap on the panel is not passed on to the backdrop, which closes it.
        previewLayout.setClickable(true);

        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        headerLayout.setGravity(Gravity.CENTER);
        headerLayout.setBackgroundColor(Color.parseColor(headerColor));
        previewLayout.addView(headerLayout);

        TextView headerText = new TextView(context);
        headerText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        headerText.setPadding(0, screenWidth / 30, 0, screenWidth / 30);
        headerText.setText("Preview");
        LauncherUtils.applyTextStyle(context, screenWidth / 14, headerText, true, current);
        headerText.setTextColor(Color.WHITE);
        headerText.setGravity(Gravity.CENTER);
        headerLayout.addView(headerText);

        TextView sampleText = new TextView(context);
        sampleText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        sampleText.setPadding(screenWidth / 30, screenWidth / 30, screenWidth / 30, screenWidth / 30);
        sampleText.setText("Aa Bb Cc 123\nThe quick brown fox jumps over the lazy dog");
        LauncherUtils.applyTextStyle(context, screenWidth / 15, sampleText, true, Typeface.createFromAsset(context.getAssets(), fontPath));
        sampleText.setTextColor(Color.BLACK);
        sampleText.setGravity(Gravity.CENTER);
        previewLayout.addView(sampleText);

        LinearLayout buttonLayout = new LinearLayout(context);
        LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParam.setMargins(0, 0, 0, screenWidth / 30);
        buttonLayout.setLayoutParams(buttonLayoutParam);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER);
        previewLayout.addView(buttonLayout);

        TextView cancelButton = new TextView(context);
        TextView applyButton = new TextView(context);
        TextView[] buttons = {cancelButton, applyButton};
        String[] labels = {"Cancel", "Apply"};
        for (int i = 0; i < buttons.length; i++) {
            LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(0, screenWidth / 8, 1);
            buttonParam.setMargins(screenWidth / 30, 0, screenWidth / 30, 0);
            buttons[i].setLayoutParams(buttonParam);
            buttons[i].setText(labels[i]);
            LauncherUtils.applyTextStyle(context, screenWidth / 18, buttons[i], true, current);
            buttons[i].setTextColor(Color.BLACK);
            buttons[i].setGravity(Gravity.CENTER);
            GradientDrawable border = new GradientDrawable();
            border.setShape(GradientDrawable.RECTANGLE);
            border.setStroke(2, Color.parseColor(headerColor));
            border.setColor(Color.TRANSPARENT);
            buttons[i].setBackgroundDrawable(border);
            buttonLayout.addView(buttons[i]);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FontStyleChangeActivity.fontPickerLayout.setVisibility(View.GONE);
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.edit().putString("SELECTED_TYPEFACE", fontPath).apply();
                // Launcher re-reads the typeface when it comes back.
                PrefKeys.settingsChanged = true;
                FontStyleChangeActivity.fontPickerLayout.setVisibility(View.GONE);
                FontStyleChangeActivity.rootLayout.removeAllViews();
                FontStyleChangeActivity.rootLayout.addView(FontStyleChangeActivity.buildLayout());
            }
        });
        return previewLayout;
    }
}
