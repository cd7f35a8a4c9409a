/*
 * Asks the user to confirm a cropped image as the launcher wallpaper. It shows the image read from
 * a fixed file under external storage, inside frames drawn in the heading color. onCreate loads
 * colors and the typeface from the launcher preferences, styles the header, buttons and text,
 * decodes the bitmap, and attaches the click handlers. Yes saves the image path, raises
 * PrefKeys.backgroundChanged and sets the background preference to "galleryWallpaper" before
 * closing. No and the back arrow just close.
 */
package com.alvaria.classiclauncher;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class CropImageMessage extends Activity {

    int screenWidth;
    Context context;
    String headColor = "#FF00FFFF";
    String fontColor = "#FFFFFFFF";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView on the next line, since window features cannot be
        // requested after content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cropimagemessage);
        context = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // задаём шрифт и цвета в зависимости от настроек
        Typeface tf;
        // Launcher.prefs is used when it is set; otherwise the same "grayLauncherPref" file is
        // opened directly, with identical keys and defaults.
        if (Launcher.prefs == null) {
            SharedPreferences prefs = this.getSharedPreferences("grayLauncherPref", Context.MODE_PRIVATE);
            headColor = prefs.getString(PrefKeys.headingFontColorKey, "#FF00FFFF");
            fontColor = prefs.getString(PrefKeys.otherFontColorKey, "#FFFFFFFF");
            tf = Typeface.createFromAsset(getAssets(), prefs.getString("SELECTED_TYPEFACE", "fonts/gn.ttf"));
        } else {
            headColor = Launcher.prefs.getString(PrefKeys.headingFontColorKey, "#FF00FFFF");
            fontColor = Launcher.prefs.getString(PrefKeys.otherFontColorKey, "#FFFFFFFF");
            tf = Typeface.createFromAsset(getAssets(), Launcher.prefs.getString("SELECTED_TYPEFACE", "fonts/gn.ttf"));
        }

        // красим TextView для "шапки" в зависимости от настроек
        TextView headTv = findViewById(R.id.textViewHeadWall);
        headTv.setBackgroundColor(Color.parseColor(headColor));

        TextView backbutton = findViewById(R.id.themepreviewbackarrow);
        TextView headmsg = findViewById(R.id.textView1);
        TextView tvYes = findViewById(R.id.textViewYes);
        TextView tvNo = findViewById(R.id.textViewNo);

        // Text sizes follow the screen width. The back arrow uses width / 10, e.g. 108 px on a
        // 1080 px screen, while the message and both buttons use width / 15, which is 72 px.
        LauncherUtils.applyTextStyle(context, screenWidth / 10, backbutton, true, tf);
        LauncherUtils.applyTextStyle(context, screenWidth / 15, headmsg, true, tf);
        LauncherUtils.applyTextStyle(context, screenWidth / 15, tvYes, true, tf);
        LauncherUtils.applyTextStyle(context, screenWidth / 15, tvNo, true, tf);

        // для версий 5+ красит статус бар в чёрный цвет
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(Color.parseColor("#000000"));
        }

        // показываем обрезанную картинку из внешнего хранилища
        final String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.alvaria.classiclauncher/" + PrefKeys.wallpaperFileName;
        // The path is the external storage root, plus a folder named after the package, plus
        // PrefKeys.wallpaperFileName; this screen only reads the file. BitmapFactory.decodeFile
        // returns null when the file cannot be decoded, and the image view is then left empty.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        ImageView imageView = findViewById(R.id.cropedImage);
        imageView.setImageBitmap(bitmap);

        // рамки для кнопок "Да" и "Нет"
        final LinearLayout yesButtonLayout = findViewById(R.id.buttonYesLay);
        final LinearLayout noButtonLayout = findViewById(R.id.buttonNoLay);

        GradientDrawable yesButtonBorder = new GradientDrawable();
        yesButtonBorder.setShape(GradientDrawable.RECTANGLE);
        // Each button border is a 2 px stroke in the heading color over a transparent fill, so the
        // layout behind the buttons shows through.
        yesButtonBorder.setStroke(2, Color.parseColor(headColor));
        yesButtonBorder.setColor(Color.TRANSPARENT);
        yesButtonLayout.setBackgroundDrawable(yesButtonBorder);

        GradientDrawable noButtonBorder = new GradientDrawable();
        noButtonBorder.setShape(GradientDrawable.RECTANGLE);
        noButtonBorder.setStroke(2, Color.parseColor(headColor));
        noButtonBorder.setColor(Color.TRANSPARENT);
        noButtonLayout.setBackgroundDrawable(noButtonBorder);

        // красим рамку фона для картинки
        LinearLayout imgBack = findViewById(R.id.imgBackgroundLay);
        GradientDrawable imgBorder = new GradientDrawable();
        imgBorder.setShape(GradientDrawable.RECTANGLE);
        imgBorder.setStroke(2, Color.parseColor(headColor));
        // Only a stroke is set for the image frame, with no fill color.
        imgBack.setBackgroundDrawable(imgBorder);

        // обработчик нажатий для кнопки "Да"
        yesButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chosen on each tap rather than in onCreate, so it picks up Launcher.prefs if
                // that has been set by then.
                SharedPreferences prefs = Launcher.prefs != null ? Launcher.prefs
                        : getSharedPreferences("grayLauncherPref", Context.MODE_PRIVATE);
                // The image path is written before backgroundKey is set to "galleryWallpaper".
                // Both are separate edits committed with apply, which queues the disk write and
                // returns immediately.
                prefs.edit().putString("GALLERY_IMAGE_FILE_PATH", imagePath).apply();
                Toast.makeText(CropImageMessage.this, getResources().getString(R.string.galleryWallApplied), Toast.LENGTH_SHORT).show();
                // A static flag, so it stays set after this activity finishes.
                PrefKeys.backgroundChanged = true;
                prefs.edit().putString(PrefKeys.backgroundKey, "galleryWallpaper").apply();
                CropImageMessage.this.finish();
            }
        });

        // обработчик нажатий для кнопки "Нет" и стрелки назад (просто закрывает)
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener is shared by the No button and the back arrow; neither writes any
                // preference.
                CropImageMessage.this.finish();
            }
        };
        noButtonLayout.setOnClickListener(closeListener);
        backbutton.setOnClickListener(closeListener);
    }
}
