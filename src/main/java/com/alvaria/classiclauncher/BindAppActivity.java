/*
 * Shows a portrait-locked, searchable list of the apps returned by LauncherUtils.loadLauncherApps,
 * styled with the heading color and typeface from the launcher's preferences. onCreate does all
 * the work in one pass. It loads the apps, reads the colors and font, sizes the header from the
 * screen width, hands the list to an AppListAdapter, and wires the search box so each edit runs
 * the adapter's filter. The activity stores itself and its search box in static fields, so these
 * refer to the most recently created instance.
 */
package com.alvaria.classiclauncher;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class BindAppActivity extends Activity {

    List<AppItem> apps;
    AppListAdapter adapter;
    ListView appList;
    int screenWidth;
    String headColor = "#FF00FFFF";
    String fontColor = "#FFFFFFFF";
    GradientDrawable circleDrawable;
    /**
     * Static, so it holds the search field of the latest instance; every onCreate reassigns it.
     */
    public static EditText searchBox;
    ImageView cancelSearch;

    public static Context context;
    public static Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_folder_activity);
        // не даём экрану поворачиваться
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        activity = this;
        // The apps are loaded before the adapter is built, so the adapter below receives the full
        // list at construction.
        apps = LauncherUtils.loadLauncherApps(context);

        // не поднимает клавиатуру
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // для версий 5+ красит статус бар в чёрный цвет
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#000000"));
        }

        screenWidth = getResources().getDisplayMetrics().widthPixels;

        Typeface tf;
        // цвета берём из настроек (или задаём по умолчанию) + получаем шрифт
        if(Launcher.prefs==null) {
            SharedPreferences prefs = this.getSharedPreferences("grayLauncherPref", Context.MODE_PRIVATE);
            headColor = prefs.getString(PrefKeys.headingFontColorKey, "#FF00FFFF");
            fontColor = prefs.getString(PrefKeys.otherFontColorKey, "#FFFFFFFF");
            tf = Typeface.createFromAsset(getAssets(), prefs.getString("SELECTED_TYPEFACE", "fonts/gn.ttf"));
        }
        else {
            headColor = Launcher.prefs.getString(PrefKeys.headingFontColorKey, "#FF00FFFF");
            fontColor = Launcher.prefs.getString(PrefKeys.otherFontColorKey, "#FFFFFFFF");
            tf = Typeface.createFromAsset(getAssets(), Launcher.prefs.getString("SELECTED_TYPEFACE", "fonts/gn.ttf"));
        }

        // создаём новый круглый бэкграунд (без рамки)
        circleDrawable = new GradientDrawable();
        circleDrawable.setShape(GradientDrawable.OVAL);
        // The oval filled with the heading color is handed to the adapter along with the screen
        // width and typeface.
        circleDrawable.setColor(Color.parseColor(headColor));

        // настраиваем "шапку"
        TextView tv = findViewById(R.id.headTv);
        // The header is a full-width band one seventh of the screen tall. On a 1080 px wide screen
        // that is 154 px high, with its text sized at 1080 / 15 = 72.
        tv.getLayoutParams().width = screenWidth;
        tv.getLayoutParams().height = screenWidth / 7;
        tv.setBackgroundColor(Color.parseColor(headColor));
        // стиль шрифта для "шапки"
        LauncherUtils.applyTextStyle(context, screenWidth / 15, tv, true, tf);

        adapter = new AppListAdapter(this, apps, circleDrawable, screenWidth, tf);
        appList = findViewById(R.id.list);
        appList.setAdapter(adapter);

        cancelSearch = findViewById(R.id.cancelSearchIv);
        searchBox = findViewById(R.id.searchEt);

        // стиль шрифта в строке поиска
        LauncherUtils.applyTextStyle(context, screenWidth / 18, searchBox, true, tf);

        cancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged below, which hides this icon and reruns
                // the filter with an empty string.
                searchBox.setText("");
            }
        });

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both branches pass the current text to the adapter's filter. Only the clear
                // icon's visibility differs: it is hidden while the box is empty and shown
                // otherwise.
                if (s.toString().isEmpty()) {
                    cancelSearch.setVisibility(View.GONE);
                    adapter.getFilter().filter(s.toString());
                } else {
                    cancelSearch.setVisibility(View.VISIBLE);
                    adapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

            }
        });
    }
}
