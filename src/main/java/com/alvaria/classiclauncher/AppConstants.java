/*
 * Process-wide static fields that any class can read or reassign: several string keys, a store
 * page address, two boolean flags that start false, and two view references that start null until
 * code elsewhere sets them.
 */
package com.alvaria.classiclauncher;

import android.view.View;
import android.widget.RelativeLayout;

public class AppConstants
{
	public static RelativeLayout panelOverlay;
	public static String playStoreUrl = "https://play.google.com/store/apps/dev?id=DEVELOPER_ID";
	public static String weatherLocationKey = "WEATHER_LOCATION_STR";
	public static String weatherTempKey = "WEATHER_TEMP_STR";
	public static String weatherDegreeTempKey = "WEATHER_DEGREE_TEMP_STR";
	public static String weatherConditionKey = "WEATHER_CONDITION_STR";
	public static boolean weatherUpdateEnabled = false;
	public static boolean animationRunning = false;
	public static String animationStatusKey = "ANIMATION_STATUS";
	public static View cachedView=null;
}
