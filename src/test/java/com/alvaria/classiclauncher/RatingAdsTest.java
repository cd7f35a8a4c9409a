/*
 * Tests the rating prompt, the ad counter and the store rows of the settings panel. Each pause and
 * resume through the shared controller counts as one return to the home screen. Both the rating
 * counters and the ad counter are kept in Launcher.prefs, and LauncherUtils reads and updates them
 * on each return. Some tests call LauncherUtils directly with counters set by hand, so a single
 * state change can be checked without replaying many returns.
 */
package com.alvaria.classiclauncher;

import static com.alvaria.classiclauncher.LauncherTestSupport.controller;
import static com.alvaria.classiclauncher.LauncherTestSupport.findText;
import static com.alvaria.classiclauncher.LauncherTestSupport.overlayPanel;
import static com.alvaria.classiclauncher.LauncherTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvaria.classiclauncher.home.HomeFragment;
import com.alvaria.classiclauncher.settings.RatingPanel;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatingAdsTest {

	/** Brings the home screen back this many times; true when the rating prompt shows after the last. */
	private static boolean resumes(int times) {
		// Before every resume the prompt must still be hidden, so a true result proves it appeared
		// on exactly the last resume.
		for (int i = 0; i < times; i++) {
			assertFalse("prompt before resume " + (i + 1), promptShown());
			controller.pause().resume();
		}
		return promptShown();
	}

	private static boolean promptShown() {
		// The overlay is visible and its panel contains "Rate Us"; any other panel in the overlay
		// does not count.
		return AppConstants.panelOverlay.getVisibility() == View.VISIBLE && findText(overlayPanel(), "Rate Us") != null;
	}

	@Test
	public void ratingPromptShowsOnTheEighthReturnHomeAndEachChoiceMovesItOn() {
		Launcher launcher = start();

		// The start is the first return home, so the seventh after it is the eighth.
		assertTrue(resumes(7));
		findText(overlayPanel(), "Remind Me Later").performClick();
		assertEquals(View.GONE, AppConstants.panelOverlay.getVisibility());
		// After "Remind Me Later" the prompt returns on the eighth return home.
		assertTrue(resumes(8));
		findText(overlayPanel(), "No, Thanks").performClick();
		// After "No, Thanks" the wait doubles to sixteen returns.
		assertTrue(resumes(16));
		findText(overlayPanel(), "Rate Now").performClick();

		// "Rate Now" opens the store's details page for this package.
		Intent store = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.alvaria.classiclauncher", store.getDataString());
		// Once rated, no prompt appears during another sixteen returns.
		assertFalse(resumes(16));
	}

	@Test
	public void interstitialShowsEveryFifthReturnHomeAndAllAppsLoadsItsBanner() {
		Launcher launcher = start();
		// The resume at the start already shows one interstitial and sets the counter to 1.
		assertEquals(1, Launcher.interstitialAd.getShowCount());
		// The show at the start set the counter to 1; the next four calls raise it to 5.
		for (int counter = 1; counter <= 4; counter++) {
			assertEquals(counter, Launcher.prefs.getInt("ADS_COUNT_VALUE_KEY", -1));
			controller.pause().resume();
		}
		assertEquals(5, Launcher.prefs.getInt("ADS_COUNT_VALUE_KEY", -1));
		assertEquals(1, Launcher.interstitialAd.getShowCount());
		// The resume that finds the counter at 5 shows an ad and resets the counter to 1, so ads
		// appear on every fifth return.
		controller.pause().resume();
		assertEquals(2, Launcher.interstitialAd.getShowCount());
		assertEquals(1, Launcher.prefs.getInt("ADS_COUNT_VALUE_KEY", -1));

		// Selecting the all-apps page is what makes its banner load.
		Launcher.pager.setCurrentItem(1);
		TextView banner = (TextView) launcher.findViewById(R.id.adsViewAllApps);
		assertEquals("Ad", banner.getText().toString());
	}

	@Test
	public void storeRowsStartTheirIntents() {
		Launcher launcher = start();
		ViewGroup navRow = (ViewGroup) ((ViewGroup) HomeFragment.rootLayout.getChildAt(6)).getChildAt(0);
		String[] rows = {"Remove Advertisement", "Share", "Rate us", "Feedback", "More Apps"};
		Intent[] started = new Intent[rows.length];
		for (int i = 0; i < rows.length; i++) {
			// The settings panel closes after each choice, so it is reopened from the navigation
			// row before each row is tapped.
			navRow.getChildAt(0).performClick();
			findText(overlayPanel(), rows[i]).performClick();
			assertEquals(View.GONE, AppConstants.panelOverlay.getVisibility());
			started[i] = shadowOf(launcher).getNextStartedActivity();
		}

		assertEquals("http://play.google.com/store/apps/details?id=com.alvaria.classiclauncher.pro", started[0].getDataString());
		// Share and Feedback start a chooser, and the real intent travels inside it as
		// EXTRA_INTENT.
		Intent share = started[1].getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, started[1].getAction());
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("Give a new style to your phone http://play.google.com/store/apps/details?id=com.alvaria.classiclauncher",
				share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Intent.ACTION_VIEW, started[2].getAction());
		assertEquals("http://play.google.com/store/apps/details?id=com.alvaria.classiclauncher", started[2].getDataString());
		Intent mail = started[3].getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto: support@mail.example", mail.getDataString());
		assertEquals("Feedback : Classic Launcher", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID", started[4].getDataString());
	}

	@Test
	public void raterStatesSetTheCounterAndTargetAndDoneStopsCounting() {
		Launcher launcher = start();
		SharedPreferences prefs = Launcher.prefs;
		// The start's resume is the first call: it raises the counter from 1 to 2.
		assertEquals(2, prefs.getInt("APP_RATER_RUNNING_INDEX", -1));

		// State 4 is what showing sets: a prompt closed without a choice comes back on the eighth call.
		int[][] expected = {{0, 6, 8}, {1, 0, 7}, {2, 0, 15}, {4, 0, 7}, {9, 5, 8}};
		// Each row gives a state, then the counter and target expected after it. Before each row
		// the counter is set to 5 and the target to 8, and 6 is passed as the new counter. State 0
		// sets the counter to 6 and keeps target 8; states 1 and 4 reset to 0 with target 7; state
		// 2 resets to 0 with target 15; state 9 changes nothing.
		for (int[] row : expected) {
			prefs.edit().putInt("APP_RATER_RUNNING_INDEX", 5).putInt("APP_RATER_TARGET_INDEX", 8).commit();
			LauncherUtils.updateRaterState(6, row[0], prefs);
			assertEquals("state " + row[0], row[1], prefs.getInt("APP_RATER_RUNNING_INDEX", -1));
			assertEquals("state " + row[0], row[2], prefs.getInt("APP_RATER_TARGET_INDEX", -1));
		}
		assertFalse(prefs.getBoolean("IS_RATING_DONE", false));

		// State 3 marks rating as done. After that, even a counter at the target neither shows the
		// prompt nor moves the counter.
		LauncherUtils.updateRaterState(0, 3, prefs);
		prefs.edit().putInt("APP_RATER_RUNNING_INDEX", 8).commit();
		LauncherUtils.showRatingPromptIfDue(launcher, launcher.getPackageName());
		assertFalse(promptShown());
		assertEquals(8, prefs.getInt("APP_RATER_RUNNING_INDEX", -1));
	}

	@Test
	public void rateNowOpensTheWebStorePageWhereNoStoreAppIsInstalled() {
		Launcher launcher = start();
		String page = "http://play.google.com/store/apps/details?id=com.alvaria.classiclauncher";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "com.example.browser.Main";
		shadowOf(launcher.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
		// With this on, starting an activity that nothing resolves throws, so the store link fails
		// and only the web page opens.
		shadowOf(launcher.getApplication()).checkActivities(true);

		// The panel is built on its own, outside the overlay, and its button is tapped directly.
		findText(RatingPanel.createView(launcher, Launcher.prefs, launcher.getPackageName()), "Rate Now").performClick();

		assertEquals(page, shadowOf(launcher).getNextStartedActivity().getDataString());
		assertTrue(Launcher.prefs.getBoolean("IS_RATING_DONE", false));
	}

	@Test
	public void adCounterStaysDueUntilAnAdHasLoadedAndShown() {
		Context context = start();
		final boolean[] loaded = {false};
		// The flag in a one-element array can be changed later from the test while the anonymous
		// subclass reads it.
		Launcher.interstitialAd = new InterstitialAd(context) {
			@Override
			public boolean isLoaded() {
				return loaded[0];
			}
		};
		SharedPreferences prefs = Launcher.prefs;
		prefs.edit().putInt("ADS_COUNT_VALUE_KEY", 5).commit();

		// Not loaded yet: the call is still due, and so is the next one.
		LauncherUtils.showAdIfDue(context);
		LauncherUtils.showAdIfDue(context);
		// While no ad is loaded, the counter stays at 5, so every return stays due until an ad can
		// be shown.
		assertEquals(5, prefs.getInt("ADS_COUNT_VALUE_KEY", -1));
		assertEquals(0, Launcher.interstitialAd.getShowCount());

		loaded[0] = true;
		// Once an ad is loaded, the due call shows it and resets the counter to 1.
		LauncherUtils.showAdIfDue(context);
		assertEquals(1, Launcher.interstitialAd.getShowCount());
		assertEquals(1, prefs.getInt("ADS_COUNT_VALUE_KEY", -1));
	}
}
