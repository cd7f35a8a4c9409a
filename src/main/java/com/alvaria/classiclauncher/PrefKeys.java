package com.alvaria.classiclauncher;

import android.widget.RelativeLayout;

/**
 * Preference key names plus mutable static state shared across the launcher. Renaming a key string
 * leaves values saved under the old name unread.
 */
public class PrefKeys {
	
	// This class holds key related to the data to be stored in shared preference.
	public static String weatherLocationKey = "WEATHER_LOCATION_STR";
	public static String weatherTempKey = "WEATHER_TEMP_STR";
	public static String weatherDegreeTempKey = "WEATHER_DEGREE_TEMP_STR";
	public static String weatherConditionKey = "WEATHER_CONDITION_STR";
	public static String dayOneTempKey = "Day_One_Temp";
	public static String dayOneKey = "Day_One";
	public static String dayTwoTempKey = "Day_Two_Temp";
	public static String dayTwoKey = "Day_Two";
	public static String dayThreeTempKey = "Day_Three_Temp";
	public static String dayThreeKey = "Day_Three";
	public static String dayFourTempKey = "Day_Four_Temp";
	public static String dayFourKey = "Day_Four";
	public static String dayFiveTempKey = "Day_Five_Temp";
	public static String dayFiveKey = "Day_Five";
	/**
	 * Fields from here on are plain statics, not persisted. They return to these defaults when the
	 * process restarts.
	 */
	public static String pendingPackageName = "";
	// The tile that was last clicked or long clicked
	public static RelativeLayout  selectedTile = null;
	public static String pendingAppName = "";
	// Key to contain the information regarding permission and its status
	public static String permissionCallLogKey = "IS_PERMISSION_GRANTED_READ_CALL_LOG";
	public static String permissionSmsKey = "IS_PERMISSION_GRANTED_READ_SMS";	
	public static String permissionWriteSettingsKey = "IS_PERMISSION_GRANTED_WRITE_SETTINGS";
	public static String permissionContactKey = "IS_PERMISSION_READ_WRITE_CONTACT";
	// This key stores the information related to read and write permission
	public static String readWritePermissionKey = "IS_READ_WRITE_PERM_GRANTED";
	// To save the time to which the seek bar widget has reached at the time of pausing 
	public static String seekTimerKey = "SEEK_TIMER";
	// To save index value of a song playing from the song list 
	public static String songIndexKey = "SONG_INDEX";
	// To save the information whether a song running from song list is completed its play
	public static String songCompletedKey = "IS_PLAY_SONG_COMPLETED";
	// To save temporarily the information of a playing song
	public static String tempSongNameKey = "TEMP_SONG_NAME";
	public static String tempArtistNameKey = "TEMP_ARTIST_NAME";
	public static String tempAlbumNameKey = "TEMP_ALBUM_NAME";
	// To save information about whether the music player is launched for first time or not
	public static String firstTimePlayedKey = "IS_FIRST_TIME_PLAYED";
	// To save information about font colour of heading of widget and menu 
	public static String headingFontColorKey = "HEADING_FONT_COLOR";
	// To save information about font colour of other than heading of menu and other component
	public static String otherFontColorKey = "OTHER_FONT_COLOR";
	// To save information about background colour and theme
	public static String backgroundKey = "BACKGROUND";
	// To save information about status bar colour
	public static String statusBarColorKey = "STATUS_BAR_COLOR";

	/**
	 * These flags exist only in memory and are lost when the process restarts.
	 */
	public static boolean needsRefresh = false;

	public static boolean backgroundChanged = false;
	public static boolean settingsChanged = false;

	public static String wallpaperFileName = "";

	public static boolean statusBarChanged = false;
	/**
	 * UninstallMenuBuilder sets this after attempting to open the uninstall screen, even if no
	 * screen could be started.
	 */
	public static boolean uninstallRequested = false;
}
