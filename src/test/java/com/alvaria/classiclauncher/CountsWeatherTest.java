/*
 * Robolectric tests that drive the launcher through LauncherTestSupport. Two tests fill stub
 * call-log and SMS tables and check the home page's missed-call and message counts with and
 * without permissions. The other two run a local WeatherServer from a properties file and check
 * the weather panel's updates, failures and persistence across a restart. Each weather test points
 * the launcher at the server through the WEATHER_SERVICE_URL setting before starting it, and
 * stopServer shuts the server down after every test.
 */
package com.alvaria.classiclauncher;

import static com.alvaria.classiclauncher.LauncherTestSupport.findText;
import static com.alvaria.classiclauncher.LauncherTestSupport.idle;
import static com.alvaria.classiclauncher.LauncherTestSupport.overlayPanel;
import static com.alvaria.classiclauncher.LauncherTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvaria.classiclauncher.home.HomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import weatherservice.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class CountsWeatherTest {

	private static final String DATA = "stubs/weatherservice/weather.properties";
	private WeatherServer server;

	@After
	public void stopServer() {
		// The server is null when a test never started one or stopped it itself.
		if (server != null) {
			server.stop();
		}
	}

	/** Two new missed calls among older and other calls; three unread messages among read ones. */
	private static void fillCallLogAndInbox() {
		SQLiteDatabase calls = Robolectric.setupContentProvider(LauncherTestSupport.TableProvider.class, "call_log").db;
		calls.execSQL("CREATE TABLE calls (type INTEGER, new INTEGER)");
		// Only rows with type 3 and new 1 count, so the expected missed-call count is 2. The inbox
		// has three rows with read 0, which gives 3.
		calls.execSQL("INSERT INTO calls VALUES (3, 1), (3, 1), (3, 0), (1, 1), (2, 1)");
		SQLiteDatabase sms = Robolectric.setupContentProvider(LauncherTestSupport.TableProvider.class, "sms").db;
		sms.execSQL("CREATE TABLE inbox (read INTEGER)");
		sms.execSQL("INSERT INTO inbox VALUES (0), (0), (0), (1)");
	}

	private static void assertCounts(String missedCalls, String messages) {
		assertEquals(missedCalls, HomeFragment.missedCallsCount.getText().toString());
		assertEquals(messages, HomeFragment.messagesCount.getText().toString());
	}

	@Test
	public void homePageCountsNewMissedCallsAndUnreadMessagesOnlyWithThePermissions() {
		fillCallLogAndInbox();
		start();
		// Without the permissions both counts stay "0", even though the tables hold data.
		assertCounts("0", "0");

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_SMS);
		start();
		assertCounts("2", "3");
	}

	@Test
	public void permissionAnswersStartOnlyTheGrantedCount() {
		fillCallLogAndInbox();
		Launcher launcher = start();
		String[] asked = {Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_SMS};
		// The answers match the asked array by index: the call log is denied and SMS is granted.
		launcher.onRequestPermissionsResult(Launcher.permissionRequestCode, asked, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
		idle();
		assertCounts("0", "3");
		// With a default of true, this passes only if false was stored for the denied call-log
		// permission.
		assertFalse(Launcher.prefs.getBoolean(PrefKeys.permissionCallLogKey, true));

		launcher.onRequestPermissionsResult(Launcher.permissionRequestCode, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
		idle();
		// The message count stays 3 even though SMS is denied in this answer.
		assertCounts("2", "3");
	}

	private void startService(String dataFile) throws Exception {
		server = new WeatherServer();
		// Port 0 lets the server pick a free port, which then goes into the service URL.
		int port = server.start(0, dataFile);
		// commit writes synchronously, so the setting is in place before start() builds the
		// launcher. The key matches WeatherMenuPanel.serviceUrlKey, and the URL ends in "/" as the
		// panel expects.
		RuntimeEnvironment.getApplication().getSharedPreferences("grayLauncherPref", Context.MODE_PRIVATE).edit()
				.putString("WEATHER_SERVICE_URL", "http://127.0.0.1:" + port + "/").commit();
	}

	/** Types the location into the open panel and taps Update. */
	private static void update(String location) {
		TextView button = findText(overlayPanel(), "Update");
		// The location field is the view just before Update in this form, as createPanel adds
		// them.
		ViewGroup form = (ViewGroup) button.getParent();
		((TextView) form.getChildAt(form.indexOfChild(button) - 1)).setText(location);
		button.performClick();
		idle();
	}

	private static void assertLondonOnCardAndRow() {
		assertEquals("London, United Kingdom", HomeFragment.weatherLocation.getText().toString());
		assertEquals("14° c, Light Rain", HomeFragment.weatherSummary.getText().toString());
		assertEquals("Light Rain", HomeFragment.weatherCondition.getText().toString());
		assertEquals("H 16°", HomeFragment.weatherHigh.getText().toString());
		assertEquals("Hum 82%", HomeFragment.weatherHumidity.getText().toString());
		assertEquals("1009 hPa", HomeFragment.weatherPressure.getText().toString());
		assertEquals("Wind 19 km/h", HomeFragment.weatherWind.getText().toString());
		assertEquals("Set 20:58", HomeFragment.weatherSunset.getText().toString());
	}

	@Test
	public void weatherPanelUpdatesALocationFromTheServiceAndKeepsItAfterARestart() throws Exception {
		startService(DATA);
		start();
		// Before any update the row shows the trimmed default condition and "H --".
		assertEquals("Partly Cloudy", HomeFragment.weatherCondition.getText().toString());
		assertEquals("H --", HomeFragment.weatherHigh.getText().toString());

		((ViewGroup) HomeFragment.weatherRow).getChildAt(0).performClick();
		assertEquals(View.VISIBLE, AppConstants.panelOverlay.getVisibility());
		assertNotNull(findText(overlayPanel(), "New York, NY, United States"));
		// The two spaces come from the untrimmed default condition that follows ", ".
		assertNotNull(findText(overlayPanel(), "22° c,  Partly Cloudy"));
		assertNotNull(findText(overlayPanel(), "Day 5"));

		// The input is lowercase because the name shown comes from the service's answer, not from
		// the field.
		update("london");
		assertNotNull(findText(overlayPanel(), "London, United Kingdom"));
		assertNotNull(findText(overlayPanel(), "14° c, Light Rain"));
		// The fifth forecast day is expected to be named for the date five days from today, as a
		// short US weekday name.
		assertNotNull(findText(overlayPanel(), LocalDate.now().plusDays(5).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US)));
		assertNotNull(findText(overlayPanel(), "16°"));
		assertLondonOnCardAndRow();

		// A second start rebuilds the views, so these values can only come from prefs.
		start();
		assertLondonOnCardAndRow();
		HomeFragment.weatherCard.performClick();
		assertNotNull(findText(overlayPanel(), "14° c, Light Rain"));
		assertNotNull(findText(overlayPanel(), "12°"));
	}

	@Test
	public void refusedOrIncompleteAnswersLeaveTheStoredWeatherAndSaySo() throws Exception {
		// The data file with London's forecast cut to four days: an answer that lacks a value.
		File data = File.createTempFile("weather", ".properties");
		// The appended line gives London only four forecast values, so storeWeather fails on the
		// fifth and the answer counts as unusable.
		Files.writeString(data.toPath(), Files.readString(Paths.get(DATA)) + "\nlondon.forecast=15,13,12,14\n");
		startService(data.getPath());
		start();
		HomeFragment.weatherCard.performClick();

		update("Atlantis");
		// The service answers an unknown location with a 404.
		assertEquals("Location not found", ShadowToast.getTextOfLatestToast());
		update("London");
		// A 200 answer with a four-day forecast gives the generic message.
		assertEquals("Weather service unavailable", ShadowToast.getTextOfLatestToast());
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network, the request is never made.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		update("Paris");
		assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
		shadowOf(connectivity).setActiveNetworkInfo(network);
		server.stop();
		// Cleared so that stopServer does not stop the server again.
		server = null;
		update("Paris");
		assertEquals("Weather service unavailable", ShadowToast.getTextOfLatestToast());

		// None of the failed updates wrote a key, so the defaults still show.
		assertFalse(Launcher.prefs.contains(PrefKeys.weatherLocationKey));
		assertFalse(Launcher.prefs.contains(PrefKeys.dayOneKey));
		assertEquals("New York, NY, United States", HomeFragment.weatherLocation.getText().toString());
		assertNotNull(findText(overlayPanel(), "22° c,  Partly Cloudy"));
		assertEquals("H --", HomeFragment.weatherHigh.getText().toString());
	}
}
