/*
 * Builds the weather panel and keeps its views in static fields so that a later update can reach
 * them. createPanel lays out the stored weather, a five-row forecast, a location field and an
 * Update button, and fills them through showStoredWeather. Update checks the network and the
 * location, then starts a WeatherTask that fetches JSON off the main thread. onPostExecute hands
 * the JSON to storeWeather, which writes every value to Launcher.prefs in one edit;
 * showStoredWeather then redraws the newest panel and the home page's card and row from prefs. Any
 * failure only shows a toast and leaves prefs untouched.
 */
package com.alvaria.classiclauncher.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.classiclauncher.Launcher;
import com.alvaria.classiclauncher.LauncherUtils;
import com.alvaria.classiclauncher.PrefKeys;
import com.alvaria.classiclauncher.R;
import com.alvaria.classiclauncher.home.HomeFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The panel that the weather card and the weather row open in the shared overlay. It shows the
 * stored weather and five-day forecast, and updates them for a location from the weather service
 * at <base>weather?location=..., then refreshes the home page's weather views.
 */
public class WeatherMenuPanel {

    // The setting that points the panel at a weather service, a base URL ending in "/". Without
    // it the string resource weather_service_url is used.
    public static final String serviceUrlKey = "WEATHER_SERVICE_URL";

    /**
     * Index i of both arrays names forecast day i + 1. storeWeather writes through them and
     * showStoredWeather reads through them, so the order must stay the same in both.
     */
    private static final String[] dayKeys = {PrefKeys.dayOneKey, PrefKeys.dayTwoKey, PrefKeys.dayThreeKey, PrefKeys.dayFourKey, PrefKeys.dayFiveKey};
    private static final String[] dayTempKeys = {PrefKeys.dayOneTempKey, PrefKeys.dayTwoTempKey, PrefKeys.dayThreeTempKey, PrefKeys.dayFourTempKey, PrefKeys.dayFiveTempKey};

    // The views of the newest panel, which a finished update fills again.
    private static TextView locationView;
    private static TextView summaryView;
    /**
     * The five detail rows hold, in order: the detail; high and low; humidity and pressure; wind
     * and visibility; sunrise and sunset. showStoredWeather sets them in that order.
     */
    private static TextView[] detailViews = new TextView[5];
    private static TextView[] dayViews = new TextView[5];
    private static TextView[] dayTempViews = new TextView[5];

    /**
     * Every size is a fraction of screenWidth. On a 1080-pixel screen the title is 864 wide with
     * 36 pixels of padding, and the detail text size argument is 1080 / 24 = 45. The order of the
     * addView calls is the order on screen. The location field must stay directly before Update,
     * because the test helper finds it that way.
     */
    public static LinearLayout createPanel(final Context context, int screenWidth, int screenHeight, Typeface typeface) {
        LinearLayout weatherCoverLayout = new LinearLayout(context);
        weatherCoverLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        weatherCoverLayout.setOrientation(LinearLayout.VERTICAL);
        weatherCoverLayout.setGravity(Gravity.CENTER);
        weatherCoverLayout.setBackgroundColor(Color.parseColor("#D7D7D7"));

        LinearLayout titleCoverLayout = new LinearLayout(context);
        titleCoverLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        titleCoverLayout.setGravity(Gravity.CENTER);
        titleCoverLayout.setBackgroundColor(Color.parseColor(Launcher.accentColor));
        weatherCoverLayout.addView(titleCoverLayout);

        TextView weatherTitle = new TextView(context);
        // Four fifths of the screen wide, like the settings panels; this sets the panel's width.
        weatherTitle.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth - screenWidth / 5, LinearLayout.LayoutParams.WRAP_CONTENT));
        weatherTitle.setPadding(0, screenWidth / 30, 0, screenWidth / 30);
        weatherTitle.setText("Weather");
        LauncherUtils.applyTextStyle(context, screenWidth / 14, weatherTitle, true, typeface);
        weatherTitle.setTextColor(Color.WHITE);
        weatherTitle.setGravity(Gravity.CENTER);
        titleCoverLayout.addView(weatherTitle);

        ScrollView coverScrollView = new ScrollView(context);
        LinearLayout.LayoutParams coverScrollViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are fixed at 10 pixels and do not scale with the screen.
        coverScrollViewParam.setMargins(0, 10, 0, 10);
        coverScrollView.setLayoutParams(coverScrollViewParam);
        weatherCoverLayout.addView(coverScrollView);

        LinearLayout scrollLayout = new LinearLayout(context);
        scrollLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        scrollLayout.setOrientation(LinearLayout.VERTICAL);
        scrollLayout.setPadding(screenWidth / 30, 0, screenWidth / 30, 0);
        coverScrollView.addView(scrollLayout);

        // The static fields are assigned here, before showStoredWeather runs; it writes into them
        // and would fail on a null.
        locationView = addText(context, scrollLayout, screenWidth / 18, Color.BLACK, typeface);
        summaryView = addText(context, scrollLayout, screenWidth / 16, Color.BLACK, typeface);
        for (int i = 0; i < 5; i++)
            detailViews[i] = addText(context, scrollLayout, screenWidth / 24, Color.DKGRAY, typeface);

        TextView forecastTitle = addText(context, scrollLayout, screenWidth / 18, Color.BLACK, typeface);
        forecastTitle.setPadding(0, screenWidth / 30, 0, 0);
        forecastTitle.setText("Forecast");
        for (int i = 0; i < 5; i++) {
            LinearLayout dayLayout = new LinearLayout(context);
            dayLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            dayLayout.setOrientation(LinearLayout.HORIZONTAL);
            scrollLayout.addView(dayLayout);
            // The day name takes the free width, so the temperatures line up on the right.
            dayViews[i] = addText(context, dayLayout, screenWidth / 22, Color.DKGRAY, typeface);
            dayViews[i].setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            dayTempViews[i] = addText(context, dayLayout, screenWidth / 22, Color.DKGRAY, typeface);
            dayTempViews[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        // Declared final so the click handler can read it; its text is what Update sends.
        final EditText locationInput = new EditText(context);
        LinearLayout.LayoutParams locationInputParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        locationInputParam.setMargins(0, screenWidth / 30, 0, 0);
        locationInput.setLayoutParams(locationInputParam);
        locationInput.setSingleLine(true);
        locationInput.setHint("Location");
        LauncherUtils.applyTextStyle(context, screenWidth / 20, locationInput, true, typeface);
        locationInput.setTextColor(Color.BLACK);
        scrollLayout.addView(locationInput);

        TextView updateButton = new TextView(context);
        LinearLayout.LayoutParams updateButtonParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        updateButtonParam.setMargins(0, screenWidth / 50, 0, screenWidth / 50);
        updateButton.setLayoutParams(updateButtonParam);
        updateButton.setPadding(0, screenWidth / 40, 0, screenWidth / 40);
        updateButton.setText("Update");
        LauncherUtils.applyTextStyle(context, screenWidth / 18, updateButton, true, typeface);
        updateButton.setTextColor(Color.WHITE);
        updateButton.setBackgroundColor(Color.parseColor(Launcher.accentColor));
        updateButton.setGravity(Gravity.CENTER);
        scrollLayout.addView(updateButton);

        // This call also refreshes the home page views, so opening the panel brings them in line
        // with prefs.
        showStoredWeather();
        // Starts with the stored location, so Update alone refreshes it.
        locationInput.setText(locationView.getText());

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: network first, then an empty location. Either one stops
                // before any request and shows a toast. Because of the trim, a location of only
                // spaces counts as empty.
                if (!LauncherUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, "No network connection", Toast.LENGTH_SHORT).show();
                    return;
                }
                String location = locationInput.getText().toString().trim();
                if (location.isEmpty()) {
                    Toast.makeText(context, "Enter a location", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A service URL saved in prefs wins over the resource. It must end in "/", because
                // WeatherTask appends "weather?location=" straight after it.
                String baseUrl = Launcher.prefs.getString(serviceUrlKey, context.getString(R.string.weather_service_url));
                // A new task is made for each tap, since an AsyncTask instance can be executed
                // only once.
                new WeatherTask(context).execute(baseUrl, location);
            }
        });
        return weatherCoverLayout;
    }

    /**
     * Builds a full-width text view with the given size and color and appends it to parent, which
     * fixes its place on screen. Callers replace the layout params when they need another width.
     */
    private static TextView addText(Context context, LinearLayout parent, int fontSize, int color, Typeface typeface) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LauncherUtils.applyTextStyle(context, fontSize, textView, true, typeface);
        textView.setTextColor(color);
        parent.addView(textView);
        return textView;
    }

    /**
     * Fills the newest panel and, where they have been built, the home page's weather card and
     * row from the stored weather. The defaults are the weather card's.
     */
    private static void showStoredWeather() {
        // WeatherStrings must be re-read first, because the detail rows and the home row below are
        // set from its fields.
        WeatherStrings.refresh();
        String location = Launcher.prefs.getString(PrefKeys.weatherLocationKey, "New York, NY, United States");
        // With stored values "14°", "c" and "Light Rain" this gives "14° c, Light Rain". With
        // nothing stored it gives "22° c,  Partly Cloudy", with two spaces because the default
        // condition begins with one.
        String summary = Launcher.prefs.getString(PrefKeys.weatherTempKey, "22°") + " " + Launcher.prefs.getString(PrefKeys.weatherDegreeTempKey, "c") + ", " + Launcher.prefs.getString(PrefKeys.weatherConditionKey, " Partly Cloudy");
        locationView.setText(location);
        summaryView.setText(summary);
        detailViews[0].setText(WeatherStrings.detailText);
        detailViews[1].setText(WeatherStrings.highText + "   " + WeatherStrings.lowText);
        detailViews[2].setText(WeatherStrings.humidityText + "   " + WeatherStrings.pressureText);
        detailViews[3].setText(WeatherStrings.windText + "   " + WeatherStrings.visibilityText);
        detailViews[4].setText(WeatherStrings.sunriseText + "   " + WeatherStrings.sunsetText);
        for (int i = 0; i < 5; i++) {
            // Missing days show "Day 1" to "Day 5", and missing temperatures show "--".
            dayViews[i].setText(Launcher.prefs.getString(dayKeys[i], "Day " + (i + 1)));
            dayTempViews[i].setText(Launcher.prefs.getString(dayTempKeys[i], "--"));
        }

        // buildWeatherCard makes the first two views and buildWeatherRow the other ten.
        if (HomeFragment.weatherLocation != null) {
            // These null checks skip parts of the home page not yet built. One view stands for
            // each group: weatherSummary is set along with weatherLocation, and the other row
            // views along with weatherCondition.
            HomeFragment.weatherLocation.setText(location);
            HomeFragment.weatherSummary.setText(summary);
        }
        if (HomeFragment.weatherCondition != null) {
            HomeFragment.weatherCondition.setText(WeatherStrings.conditionText);
            HomeFragment.weatherDetail.setText(WeatherStrings.detailText);
            HomeFragment.weatherHigh.setText(WeatherStrings.highText);
            HomeFragment.weatherLow.setText(WeatherStrings.lowText);
            HomeFragment.weatherHumidity.setText(WeatherStrings.humidityText);
            HomeFragment.weatherPressure.setText(WeatherStrings.pressureText);
            HomeFragment.weatherWind.setText(WeatherStrings.windText);
            HomeFragment.weatherVisibility.setText(WeatherStrings.visibilityText);
            HomeFragment.weatherSunrise.setText(WeatherStrings.sunriseText);
            HomeFragment.weatherSunset.setText(WeatherStrings.sunsetText);
        }
    }

    /**
     * Stores every value of the service's answer in one edit, so an answer that lacks one leaves
     * the stored weather as it was.
     */
    private static void storeWeather(JSONObject weather) throws JSONException {
        // Values keep their units from here on: temp "14" is stored as "14°", humidity "82" as
        // "82%" and pressure "1009" as "1009 hPa". Wind, visibility, sunrise and sunset are stored
        // as sent.
        SharedPreferences.Editor editor = Launcher.prefs.edit();
        editor.putString(PrefKeys.weatherLocationKey, weather.getString("location"));
        editor.putString(PrefKeys.weatherTempKey, weather.getString("temp") + "°");
        editor.putString(PrefKeys.weatherDegreeTempKey, weather.getString("unit"));
        editor.putString(PrefKeys.weatherConditionKey, weather.getString("condition"));
        editor.putString(WeatherStrings.detailKey, weather.getString("detail"));
        editor.putString(WeatherStrings.highKey, weather.getString("high") + "°");
        editor.putString(WeatherStrings.lowKey, weather.getString("low") + "°");
        editor.putString(WeatherStrings.humidityKey, weather.getString("humidity") + "%");
        editor.putString(WeatherStrings.pressureKey, weather.getString("pressure") + " hPa");
        editor.putString(WeatherStrings.windKey, weather.getString("wind"));
        editor.putString(WeatherStrings.visibilityKey, weather.getString("visibility"));
        editor.putString(WeatherStrings.sunriseKey, weather.getString("sunrise"));
        editor.putString(WeatherStrings.sunsetKey, weather.getString("sunset"));
        // The forecast must hold at least five entries. With four, getJSONObject(4) throws, apply
        // is never reached and nothing from this answer is kept. Entries past the fifth are
        // ignored.
        JSONArray forecast = weather.getJSONArray("forecast");
        for (int i = 0; i < 5; i++) {
            editor.putString(dayKeys[i], forecast.getJSONObject(i).getString("day"));
            editor.putString(dayTempKeys[i], forecast.getJSONObject(i).getString("temp") + "°");
        }
        // apply writes to disk later but updates the in-memory prefs at once, so
        // showStoredWeather, called right after, reads the new values.
        editor.apply();
    }

    /**
     * Asks the service for one location: params are the base URL and the location. The answer's
     * body comes back only for 200; the status is kept for onPostExecute (-1 when the service
     * could not be reached).
     */
    private static class WeatherTask extends AsyncTask<String, Void, String> {
        Context context;
        /**
         * Starts at -1, so a task that fails before reading any status reports the service as
         * unavailable.
         */
        int responseCode = -1;

        WeatherTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection connection = null;
            try {
                // For the location "New York" the query becomes weather?location=New+York, since
                // URLEncoder turns spaces into "+". Only the location is encoded, not the base.
                URL url = new URL(params[0] + "weather?location=" + URLEncoder.encode(params[1], "UTF-8"));
                connection = (HttpURLConnection) url.openConnection();
                // Connecting and reading are each capped at ten seconds. A timeout is thrown as an
                // IOException and reported as unavailable.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // getResponseCode sends the request. A 404 is kept so that onPostExecute can say
                // the location was not found.
                responseCode = connection.getResponseCode();
                if (responseCode != HttpURLConnection.HTTP_OK)
                    return null;
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                StringBuilder body = new StringBuilder();
                String line;
                // readLine drops line breaks, so the body is the lines joined together; JSON
                // parsing does not need them.
                while ((line = reader.readLine()) != null)
                    body.append(line);
                reader.close();
                return body.toString();
            } catch (IOException e) {
                // Any I/O failure, even after a 200 status, is reported as -1, so a body cut off
                // while reading is never parsed.
                responseCode = -1;
                return null;
            } finally {
                // Runs on every path, including the early return for a non-200 status.
                if (connection != null)
                    connection.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String body) {
            // AsyncTask calls this on the main thread after doInBackground has set the status and
            // body, so the views can be touched here.
            if (body != null) {
                try {
                    storeWeather(new JSONObject(body));
                    // The views are redrawn only after a complete store, and the return skips the
                    // toast.
                    showStoredWeather();
                    return;
                } catch (JSONException e) {
                    // An answer that is not the expected weather is treated like no answer.
                }
            }
            // Only 404 has its own message. A -1, any other status and a 200 with unusable JSON
            // all give "Weather service unavailable".
            String message = responseCode == HttpURLConnection.HTTP_NOT_FOUND ? "Location not found" : "Weather service unavailable";
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
