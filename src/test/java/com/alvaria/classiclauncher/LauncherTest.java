/*
 * Drives the launcher through Robolectric and checks its home page, its all-apps list and its
 * navigation. Every test begins with LauncherTestSupport.start, which resets the launcher's
 * statics and runs its AsyncTasks in place. The assertions then read the static view fields that
 * HomeFragment, AllAppsFragment and Launcher fill. Views are reached by child position under
 * HomeFragment.rootLayout, so these tests depend on the order in which the home page adds its
 * rows. Some tests sleep in real time because the home page's ticker is an actual thread and not a
 * looper task.
 */
package com.alvaria.classiclauncher;

import static com.alvaria.classiclauncher.LauncherTestSupport.findText;
import static com.alvaria.classiclauncher.LauncherTestSupport.idle;
import static com.alvaria.classiclauncher.LauncherTestSupport.overlayPanel;
import static com.alvaria.classiclauncher.LauncherTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.provider.AlarmClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.alvaria.classiclauncher.home.AllAppsFragment;
import com.alvaria.classiclauncher.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void homePageShowsCardsTilesAndCountsInThePreferredLook() throws Exception {
		Launcher launcher = start();
		// The ticker thread posts the day, date and card texts from outside the main looper, so
		// the test waits in real time before idling the looper to apply them.
		Thread.sleep(700);
		idle();

		assertEquals(new SimpleDateFormat("EEEE").format(new Date()), HomeFragment.dayLabel.getText().toString());
		assertEquals(new SimpleDateFormat("dd MMMM yyyy").format(new Date()), HomeFragment.dateLabel.getText().toString());
		assertEquals("New York, NY, United States", HomeFragment.weatherLocation.getText().toString());
		assertEquals("22° c,  Partly Cloudy", HomeFragment.weatherSummary.getText().toString());
		assertEquals("0", HomeFragment.missedCallsCount.getText().toString());
		assertEquals("0", HomeFragment.messagesCount.getText().toString());
		assertEquals("Music Player", HomeFragment.musicTitle.getText().toString());
		assertNotNull(Launcher.songProgressBar.getParent());

		// The fourth row of the home page is the tile band, and each tile carries its app name as
		// a tag.
		ViewGroup band = (ViewGroup) HomeFragment.rootLayout.getChildAt(3);
		List<String> tiles = new ArrayList<String>();
		for (int i = 0; i < band.getChildCount(); i++) {
			tiles.add(String.valueOf(band.getChildAt(i).getTag(R.string.TAG_APP_NAME)));
		}
		assertEquals(List.of("Phone", "Messaging", "Chrome", "Settings", "Gmail"), tiles);

		assertEquals(Color.parseColor("#FF00FFFF"), HomeFragment.timeTitle.getCurrentTextColor());
		assertEquals(Color.WHITE, HomeFragment.missedCallsCount.getCurrentTextColor());
		assertEquals(Launcher.typeface, HomeFragment.dayLabel.getTypeface());
		assertEquals(0, Launcher.pager.getCurrentItem());
		assertEquals(launcher, Launcher.currentActivity);
	}

	/**
	 * Collects live threads whose class is declared inside HomeFragment; that is how the ticker is
	 * found, since it has no field to reach it by.
	 */
	private static Set<Thread> tickers() {
		Set<Thread> tickers = new HashSet<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getEnclosingClass() == HomeFragment.class) {
				tickers.add(thread);
			}
		}
		return tickers;
	}

	@Test
	public void homePageViewBuiltAgainKeepsOneTickerAndTheProgressBarInItsMusicCard() throws Exception {
		// Threads left over from earlier tests in the same JVM are taken away first, so only the
		// ticker this start creates is counted.
		Set<Thread> earlier = tickers();
		Launcher launcher = start();
		Set<Thread> first = tickers();
		first.removeAll(earlier);
		assertEquals(1, first.size());

		FragmentManager fragments = launcher.getSupportFragmentManager();
		// FragmentPagerAdapter tags each page as "android:switcher:" plus the pager id and the
		// position, so this finds page 0. Detaching and attaching it destroys and rebuilds the
		// home view.
		Fragment home = fragments.findFragmentByTag("android:switcher:" + R.id.launcherPager + ":0");
		fragments.beginTransaction().detach(home).commitNow();
		fragments.beginTransaction().attach(home).commitNow();

		// Each old ticker must end within two seconds once its view is gone. The count that
		// follows must be exactly one, so rebuilding the view replaces the thread and does not add
		// a second one.
		for (Thread old : first) {
			old.join(2000);
			assertFalse(old.isAlive());
		}
		Set<Thread> now = tickers();
		now.removeAll(earlier);
		assertEquals(1, now.size());
		Thread.sleep(700);
		idle();
		assertEquals(new SimpleDateFormat("EEEE").format(new Date()), HomeFragment.dayLabel.getText().toString());

		View bar = Launcher.songProgressBar;
		// Walks up from the progress bar. Reaching rootLayout leaves bar non-null; a bar left in a
		// detached view reaches the top, and bar ends as null.
		while (bar != null && bar != HomeFragment.rootLayout) {
			bar = (View) bar.getParent();
		}
		assertNotNull(bar);
	}

	@Test
	public void allAppsPageListsLauncherAppsUnderLetterSections() throws Exception {
		LauncherTestSupport.installApp("com.example.atlas", "Atlas");
		LauncherTestSupport.installApp("com.example.beta", "Beta");
		start();

		List<String> rows = new ArrayList<String>();
		// The adapter flattens section headers and app entries into one list. Headers are written
		// in brackets here, so the order can be compared as plain strings.
		for (int i = 0; i < AllAppsFragment.adapter.getCount(); i++) {
			Object item = AllAppsFragment.adapter.getItem(i);
			if (item instanceof LauncherListAdapter.SectionItem) {
				rows.add("[" + ((LauncherListAdapter.SectionItem) item).title + "]");
			} else {
				rows.add(((LauncherListAdapter.AppEntry) item).app.getLabel());
			}
		}
		assertTrue(rows.toString(), rows.containsAll(List.of("[A]", "Atlas", "[B]", "Beta")));
		// The header must come directly before its first app, for example "[A]" at position n and
		// "Atlas" at n + 1.
		assertEquals(rows.indexOf("[A]") + 1, rows.indexOf("Atlas"));
		assertNotNull(findText(AllAppsFragment.sideIndexContainer, "A"));
		assertNotNull(findText(AllAppsFragment.sideIndexContainer, "B"));
		assertEquals(View.GONE, AllAppsFragment.progressLayout.getVisibility());
	}

	@Test
	public void settingsIconOpensTheSettingsPanelInTheOverlay() {
		start();
		// The seventh row of the home page holds the navigation row. Its first child is the
		// settings icon, and its second is the arrow to all apps.
		ViewGroup navRow = (ViewGroup) ((ViewGroup) HomeFragment.rootLayout.getChildAt(6)).getChildAt(0);

		navRow.getChildAt(0).performClick();

		assertEquals(View.VISIBLE, AppConstants.panelOverlay.getVisibility());
		assertNotNull(findText(overlayPanel(), "Settings"));
		assertNotNull(findText(overlayPanel(), "Font Settings"));
	}

	@Test
	public void arrowMovesToAllAppsAndBackClosesWhatIsOpenBeforeReturningHome() {
		Launcher launcher = start();
		ViewGroup navRow = (ViewGroup) ((ViewGroup) HomeFragment.rootLayout.getChildAt(6)).getChildAt(0);

		navRow.getChildAt(1).performClick();
		assertEquals(1, Launcher.pager.getCurrentItem());

		// The overlay and the music panel are opened directly, so the back key can be checked
		// against both at the same time.
		AppConstants.panelOverlay.setVisibility(View.VISIBLE);
		HomeFragment.musicPanel.setVisibility(View.VISIBLE);
		// Back closes one thing per press, in this order: the overlay, then the music panel, then
		// the pager returns to page 0. Throughout, the activity does not finish.
		launcher.onBackPressed();
		assertEquals(View.GONE, AppConstants.panelOverlay.getVisibility());
		assertEquals(View.VISIBLE, HomeFragment.musicPanel.getVisibility());
		assertEquals(1, Launcher.pager.getCurrentItem());
		launcher.onBackPressed();
		assertEquals(View.GONE, HomeFragment.musicPanel.getVisibility());
		assertEquals(1, Launcher.pager.getCurrentItem());
		launcher.onBackPressed();
		assertEquals(0, Launcher.pager.getCurrentItem());
		assertTrue(!launcher.isFinishing());
	}

	@Test
	public void timeCardOpensTheAlarmScreenOnlyWhenOneExists() {
		Launcher launcher = start();
		View timeCard = ((ViewGroup) HomeFragment.rootLayout.getChildAt(0)).getChildAt(0);

		// With nothing that resolves the set-alarm intent, the tap starts no activity.
		timeCard.performClick();
		assertNull(shadowOf(launcher).getNextStartedActivity());

		ResolveInfo alarm = new ResolveInfo();
		alarm.activityInfo = new ActivityInfo();
		alarm.activityInfo.packageName = "com.example.clock";
		alarm.activityInfo.name = "com.example.clock.Alarm";
		// Registering one activity for ACTION_SET_ALARM is enough for the same tap to start that
		// intent.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(AlarmClock.ACTION_SET_ALARM), alarm);
		timeCard.performClick();
		assertEquals(AlarmClock.ACTION_SET_ALARM, shadowOf(launcher).getNextStartedActivity().getAction());
	}
}
