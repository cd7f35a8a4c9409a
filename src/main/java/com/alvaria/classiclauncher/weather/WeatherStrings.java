/*
 * Holds the ten weather-row texts as static strings that refresh rebuilds from Launcher.prefs,
 * adding a short label to most stored values. WeatherMenuPanel calls refresh and then copies the
 * fields onto the panel and the home row, so the fields are only as current as the last refresh
 * call.
 */
package com.alvaria.classiclauncher.weather;

import com.alvaria.classiclauncher.Launcher;
import com.alvaria.classiclauncher.PrefKeys;

/**
 * The ten texts of the home page's weather row, two to a column: condition and detail, high and
 * low, humidity and pressure, wind and visibility, sunrise and sunset. They are made from the
 * weather that WeatherMenuPanel stores in Launcher.prefs; until the first update they show the
 * weather card's default condition and "--" for the rest.
 */
public class WeatherStrings {

    // Keys of the stored details that PrefKeys has no key for. The values are stored ready to
    // show, with their units: "16°", "82%", "1009 hPa", "19 km/h", "8 km", "05:12".
    public static final String detailKey = "WEATHER_DETAIL_STR";
    public static final String highKey = "WEATHER_HIGH_STR";
    public static final String lowKey = "WEATHER_LOW_STR";
    public static final String humidityKey = "WEATHER_HUMIDITY_STR";
    public static final String pressureKey = "WEATHER_PRESSURE_STR";
    public static final String windKey = "WEATHER_WIND_STR";
    public static final String visibilityKey = "WEATHER_VISIBILITY_STR";
    public static final String sunriseKey = "WEATHER_SUNRISE_STR";
    public static final String sunsetKey = "WEATHER_SUNSET_STR";

    /**
     * These stay empty until refresh runs, so reading them before that gives blank text.
     */
    public static String conditionText = "";
    public static String detailText = "";
    public static String highText = "";
    public static String lowText = "";
    public static String humidityText = "";
    public static String pressureText = "";
    public static String windText = "";
    public static String visibilityText = "";
    public static String sunriseText = "";
    public static String sunsetText = "";

    /**
     * Re-reads the stored weather. The row's views are not touched: callers set the new texts on
     * them.
     */
    public static void refresh() {
        // The card's default condition starts with a space; the row is centred, so it is trimmed.
        conditionText = Launcher.prefs.getString(PrefKeys.weatherConditionKey, " Partly Cloudy").trim();
        detailText = Launcher.prefs.getString(detailKey, "--");
        // A stored "16°" becomes "H 16°"; with nothing stored the text is "H --".
        highText = "H " + Launcher.prefs.getString(highKey, "--");
        lowText = "L " + Launcher.prefs.getString(lowKey, "--");
        humidityText = "Hum " + Launcher.prefs.getString(humidityKey, "--");
        // Pressure gets no label. Its default carries the unit because the stored value already
        // includes " hPa".
        pressureText = Launcher.prefs.getString(pressureKey, "-- hPa");
        windText = "Wind " + Launcher.prefs.getString(windKey, "--");
        visibilityText = "Vis " + Launcher.prefs.getString(visibilityKey, "--");
        // Times are shown as stored, so "05:12" becomes "Rise 05:12".
        sunriseText = "Rise " + Launcher.prefs.getString(sunriseKey, "--");
        sunsetText = "Set " + Launcher.prefs.getString(sunsetKey, "--");
    }
}
