/*
 * Covers the home tiles, the tile-binding screen, the all-apps list and the launch helpers in
 * LauncherUtils, all under Robolectric. Apps are registered through LauncherTestSupport.installApp
 * before start(), so the launcher sees them when it loads its list. Launch targets are
 * "activity##package" entries joined by "|", and several tests pin down the order in which
 * launchTarget and tryLaunch try those entries. Views are reached through static fields of
 * HomeFragment, AllAppsFragment and BindAppActivity, and started intents are read from
 * Launcher.currentActivity, so each step sees the most recently created screen.
 */
package com.alvaria.classiclauncher;

import static com.alvaria.classiclauncher.LauncherTestSupport.findText;
import static com.alvaria.classiclauncher.LauncherTestSupport.idle;
import static com.alvaria.classiclauncher.LauncherTestSupport.installApp;
import static com.alvaria.classiclauncher.LauncherTestSupport.overlayPanel;
import static com.alvaria.classiclauncher.LauncherTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alvaria.classiclauncher.home.AllAppsFragment;
import com.alvaria.classiclauncher.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TilesAndAppsTest {

	private static View tile(int index) {
		// Tiles are the children of the home layout's fourth child, in seqNo order, so tile(2) is
		// the slot seeded with seqNo 3.
		return ((ViewGroup) HomeFragment.rootLayout.getChildAt(3)).getChildAt(index);
	}

	private static Intent next() {
		return shadowOf(Launcher.currentActivity).getNextStartedActivity();
	}

	private static void installAll(String... labels) throws Exception {
		for (String label : labels) {
			// Package names come from the lowercased label, so "Beta" becomes "com.example.beta".
			installApp("com.example." + label.toLowerCase(), label);
		}
	}

	/** The all-apps rows: labels, and section headers as [title]. */
	private static List<String> rows() {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < AllAppsFragment.adapter.getCount(); i++) {
			Object item = AllAppsFragment.adapter.getItem(i);
			// Section headers show as their title in brackets, for example "[B]", and app rows
			// show as their label.
			rows.add(item instanceof LauncherListAdapter.SectionItem ? "[" + ((LauncherListAdapter.SectionItem) item).title + "]"
					: ((LauncherListAdapter.AppEntry) item).app.getLabel());
		}
		return rows;
	}

	private static void touch(View view, int action, float fraction) {
		int[] at = new int[2];
		// The touch lands 5 pixels in from the view's left edge at the given fraction of its
		// height, in window coordinates. It is dispatched through the decor view so the side index
		// handles it as it would a finger. For example, 2.5/7 hits the middle of the third of
		// seven sections.
		view.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		Launcher.currentActivity.getWindow().getDecorView().dispatchTouchEvent(
				MotionEvent.obtain(now, now, action, at[0] + 5, at[1] + view.getHeight() * fraction, 0));
	}

	private static void waitFor(ListView list, int count) throws Exception {
		// Bind-screen filtering finishes after queued work, so this polls up to 200 times at 5 ms
		// each, running the looper every time. It does not fail on timeout; the caller's count
		// assertion does.
		for (int i = 0; i < 200 && list.getAdapter().getCount() != count; i++) {
			Thread.sleep(5);
			idle();
		}
		idle();
	}

	@Test
	public void tappingATileLaunchesItsAppOrShowsTheNotFoundPanel() throws Exception {
		installApp("com.android.chrome", "Chrome");
		start();

		// This slot's seeded package is installed above, so its tap launches it directly.
		tile(2).performClick();
		assertEquals("com.android.chrome.Main", next().getComponent().getClassName());

		// Tile 4's target is not installed, so nothing starts and the overlay shows "App not
		// found" with the package name.
		tile(4).performClick();
		assertNull(next());
		assertEquals(View.VISIBLE, AppConstants.panelOverlay.getVisibility());
		assertNotNull(findText(overlayPanel(), "App not found"));
		assertNotNull(findText(overlayPanel(), "com.google.android.gm"));
	}

	@Test
	public void longPressOnATileOffersChangeAppAndAppInfo() throws Exception {
		start();

		tile(0).performLongClick();
		// Change App opens BindAppActivity and closes the long-press overlay.
		findText(overlayPanel(), "Change App").performClick();
		assertEquals(BindAppActivity.class.getName(), next().getComponent().getClassName());
		assertEquals(View.GONE, AppConstants.panelOverlay.getVisibility());

		tile(0).performLongClick();
		findText(overlayPanel(), "App Info").performClick();
		Intent info = next();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
		// The package of the first of the Phone tile's alternatives.
		assertEquals("package:com.samsung.android.phone", info.getDataString());
	}

	@Test
	public void bindAppActivitySearchesAndBindsTheTappedAppToThePressedTile() throws Exception {
		installAll("Atlas", "Beta");
		start();
		ImageView icon = (ImageView) ((ViewGroup) tile(2)).getChildAt(0);
		// A tile whose target is not installed shows the arrow_back placeholder, which must be
		// replaced once an app is bound.
		assertEquals(R.drawable.arrow_back, shadowOf(icon.getDrawable()).getCreatedFromResId());
		tile(2).performLongClick();
		findText(overlayPanel(), "Change App").performClick();
		BindAppActivity bind = Robolectric.buildActivity(BindAppActivity.class, next()).setup().get();
		ListView list = bind.findViewById(R.id.list);
		View cancel = bind.findViewById(R.id.cancelSearchIv);
		// Three rows means Atlas, Beta and the launcher itself.
		assertEquals(3, list.getAdapter().getCount());

		// "B" leaves only Beta, and the cancel icon stays visible while the box has text.
		BindAppActivity.searchBox.setText("B");
		waitFor(list, 1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, cancel.getVisibility());
		cancel.performClick();
		waitFor(list, 3);
		assertEquals("", BindAppActivity.searchBox.getText().toString());
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(View.GONE, cancel.getVisibility());

		// Lowercase "be" still matches Beta, so matching ignores case.
		BindAppActivity.searchBox.setText("be");
		waitFor(list, 1);
		list.getChildAt(0).performClick();
		assertEquals("Beta is set on the tile", ShadowToast.getTextOfLatestToast());
		assertEquals("Beta", tile(2).getTag(R.string.TAG_APP_NAME));
		// The tile is tagged with the bound app's activity and package in "activity##package"
		// form.
		assertEquals("com.example.beta.Main##com.example.beta", tile(2).getTag(R.string.TAG_PACK_NAME));
		assertNotEquals(R.drawable.arrow_back, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertTrue(bind.isFinishing());

		// A second start rebuilds the tiles from storage, so the binding must have been saved, not
		// only shown.
		start();
		assertEquals("Beta", tile(2).getTag(R.string.TAG_APP_NAME));
		assertEquals("com.example.beta.Main##com.example.beta", Launcher.apps.get(2).getPackageName());
	}

	@Test
	public void allAppsSideIndexJumpsToASectionAndSearchFiltersUntilCleared() throws Exception {
		installAll("Atlas", "Alpine", "Beta", "Bravo", "Cedar", "Delta", "Echo", "Fox", "Golf");
		start();
		// Page 1 of the pager holds the all-apps list.
		Launcher.pager.setCurrentItem(1, false);
		idle();
		ListView list = AllAppsFragment.appList;
		View index = AllAppsFragment.sideIndexContainer;

		// Seven sections, A to G: the middle of the third seventh is C, at row 6.
		touch(index, MotionEvent.ACTION_DOWN, 2.5f / 7);
		idle();
		assertEquals(View.VISIBLE, AllAppsFragment.sideIndexOverlay.getVisibility());
		assertEquals("C", AllAppsFragment.sideIndexText.getText().toString());
		assertEquals(6, list.getFirstVisiblePosition());
		touch(index, MotionEvent.ACTION_UP, 2.5f / 7);
		// Releasing the touch hides the overlay with INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, AllAppsFragment.sideIndexOverlay.getVisibility());

		// "ET" matches Beta anywhere in the label and ignores case. Headers drop out and the side
		// index hides while a search is active.
		AllAppsFragment.searchField.setText("ET");
		assertEquals(List.of("Beta"), rows());
		assertEquals(View.GONE, index.getVisibility());
		assertEquals(View.VISIBLE, AllAppsFragment.clearButton.getVisibility());

		AllAppsFragment.clearButton.performClick();
		assertEquals("", AllAppsFragment.searchField.getText().toString());
		// After clearing, the sections come back sorted, with Alpine ahead of Atlas under "[A]".
		assertEquals(List.of("[A]", "Alpine", "Atlas", "[B]"), rows().subList(0, 4));
		assertEquals(View.VISIBLE, index.getVisibility());
		assertEquals(View.GONE, AllAppsFragment.clearButton.getVisibility());
	}

	@Test
	public void allAppsTapLaunchesAndLongPressUninstallsThenTheListReloads() throws Exception {
		installAll("Atlas", "Beta");
		start();
		Launcher.pager.setCurrentItem(1, false);
		idle();
		ListView list = AllAppsFragment.appList;
		// Child 0 is the "[A]" header, so child 1 is Atlas.
		View atlas = list.getChildAt(1);

		list.performItemClick(atlas, 1, 1);
		assertEquals("com.example.atlas.Main", next().getComponent().getClassName());

		// The long-press panel is titled with the app's label. App Info and Uninstall both target
		// the app's package Uri, and Uninstall uses ACTION_DELETE.
		atlas.performLongClick();
		assertNotNull(findText(overlayPanel(), "Atlas"));
		findText(overlayPanel(), "App Info").performClick();
		assertEquals("package:com.example.atlas", next().getDataString());
		atlas.performLongClick();
		findText(overlayPanel(), "Uninstall App").performClick();
		Intent delete = next();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.atlas", delete.getDataString());

		// Removing the package does not refresh the list by itself. The list reloads when the
		// launcher goes through restart and resume.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.atlas");
		LauncherTestSupport.controller.pause().stop().restart().start().resume();
		idle();
		assertFalse(rows().contains("Atlas"));
		assertTrue(rows().contains("Beta"));
	}

	@Test
	public void launchTargetTriesActivitiesThenPackagesThenShowsThePanel() throws Exception {
		installAll("Atlas", "Beta");
		PackageInfo noLauncher = new PackageInfo();
		noLauncher.packageName = "com.example.service";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(noLauncher);
		start();
		Context context = Launcher.appContext;

		LauncherUtils.launchTarget(context, "com.example.atlas.Main##com.example.atlas");
		Intent exact = next();
		assertEquals("com.example.atlas.Main", exact.getComponent().getClassName());
		// An exact activity match is started without FLAG_ACTIVITY_NEW_TASK, while the package
		// fallback below carries that flag.
		assertEquals(0, exact.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

		// An activity that is gone falls back to the package's own launch activity.
		LauncherUtils.launchTarget(context, "com.example.atlas.Old##com.example.atlas");
		Intent fallback = next();
		assertEquals("com.example.atlas.Main", fallback.getComponent().getClassName());
		assertTrue((fallback.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// An exact activity anywhere wins over an installed package earlier in the list.
		LauncherUtils.launchTarget(context, "x.Old##com.example.atlas|com.example.beta.Main##com.example.beta");
		assertEquals("com.example.beta", next().getComponent().getPackageName());

		// An installed package that cannot be launched is passed over.
		assertTrue(LauncherUtils.tryLaunch(context, "x.A##com.example.service|x.B##com.example.beta", false));
		assertEquals("com.example.beta", next().getComponent().getPackageName());
		// With the flag set to true, neither a package that has no launch activity nor a bare
		// package name gets launched, and the call returns false.
		assertFalse(LauncherUtils.tryLaunch(context, "x.A##com.example.service", true));
		assertFalse(LauncherUtils.tryLaunch(context, "com.example.beta", true));

		// Bare package names: the first installed one.
		LauncherUtils.launchTarget(context, "com.example.none|com.example.beta");
		assertEquals("com.example.beta", next().getComponent().getPackageName());

		// When no entry can be launched, the overlay names the first entry's package, here
		// "com.example.service".
		LauncherUtils.launchTarget(context, "x.A##com.example.service|x.B##com.example.none");
		assertNull(next());
		assertNotNull(findText(overlayPanel(), "com.example.service"));
		LauncherUtils.launchTarget(context, "x.A##com.example.none");
		assertNotNull(findText(overlayPanel(), "com.example.none"));
	}

	@Test
	public void resolveLaunchablePackageFallsBackToSettings() throws Exception {
		installApp("com.example.beta", "Beta");
		// No launcher is started, since resolveLaunchablePackage only needs a context.
		Context context = RuntimeEnvironment.getApplication();

		assertEquals("com.example.beta", LauncherUtils.resolveLaunchablePackage(context, "com.example.beta"));
		// When no entry's package is installed, the result is "com.android.settings".
		assertEquals("com.android.settings", LauncherUtils.resolveLaunchablePackage(context, "com.example.none"));
		assertEquals("com.example.beta", LauncherUtils.resolveLaunchablePackage(context, "a##com.example.none|b##com.example.beta"));
		assertEquals("com.android.settings", LauncherUtils.resolveLaunchablePackage(context, "a##com.example.none|b##com.example.gone"));
	}

	private static AppItem appItem(String label, boolean sourceExists) throws Exception {
		ApplicationInfo info = new ApplicationInfo();
		info.packageName = "org.example.app";
		// A source path that does not exist makes the item fall back to the package name as its
		// label.
		info.sourceDir = sourceExists ? File.createTempFile("app", ".apk").getAbsolutePath() : "/no/such.apk";
		ResolveInfo resolve = new ResolveInfo();
		resolve.activityInfo = new ActivityInfo();
		resolve.activityInfo.nonLocalizedLabel = label;
		AppItem item = new AppItem(RuntimeEnvironment.getApplication(), info, resolve);
		// updateSection() is called after construction so the section field is filled for the
		// assertions.
		item.updateSection();
		return item;
	}

	@Test
	public void appItemTakesItsLabelFromTheActivityAndItsSectionFromTheInitial() throws Exception {
		// A lowercase initial gives an uppercase section, and a leading digit gives "#".
		String[][] cases = {{"chrome", "C"}, {"x", "X"}, {"9gag", "#"}};
		for (String[] c : cases) {
			AppItem item = appItem(c[0], true);
			assertEquals(c[0], item.getLabel());
			assertEquals(c[0], c[1], ReflectionHelpers.getField(item, "section"));
		}
		AppItem missing = appItem("Chrome", false);
		assertEquals("org.example.app", missing.getLabel());
		assertEquals("O", ReflectionHelpers.getField(missing, "section"));
	}

	@Test
	public void bindAppsFilterMatchesPrefixesOfTheWholeListAndAllAppsSubstrings() throws Exception {
		installAll("Chrome", "Google Chrome", "Maps");
		start();
		BindAppActivity bind = Robolectric.buildActivity(BindAppActivity.class).setup().get();
		ListView list = bind.findViewById(R.id.list);
		// The bind screen matches label prefixes, so "CH" finds Chrome but not "Google Chrome".
		// All-apps search matches substrings and finds both.
		BindAppActivity.searchBox.setText("CH");
		waitFor(list, 1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Chrome", ((AppListAdapter) list.getAdapter()).items.get(0).getLabel());
		BindAppActivity.searchBox.setText("ma");
		waitFor(list, 1);
		assertEquals("Maps", ((AppListAdapter) list.getAdapter()).items.get(0).getLabel());

		AllAppsFragment.searchField.setText("CHR");
		assertEquals(List.of("Chrome", "Google Chrome"), rows());
	}

	@Test
	public void allAppsSectionsGroupDigitsAndInitialsOfEitherCase() throws Exception {
		installAll("9Lives", "1Up", "alpha", "Atlas", "beta");
		start();

		// Digits group under "[#]" ahead of the letters. A header takes the case of its first
		// app's initial, so "alpha" puts Atlas under "[a]". The side index has four uppercase
		// entries: #, A, B and C.
		assertEquals(List.of("[#]", "1Up", "9Lives", "[a]", "alpha", "Atlas", "[b]", "beta", "[C]", "Classic Launcher"), rows());
		assertEquals(4, AllAppsFragment.sideIndexContainer.getChildCount());
		assertNotNull(findText(AllAppsFragment.sideIndexContainer, "#"));
		assertNotNull(findText(AllAppsFragment.sideIndexContainer, "A"));

		// Where the device's capitals differ from the UK's, the index still finds the last section.
		installApp("com.example.ikon", "ikon");
		Locale.setDefault(new Locale("tr", "TR"));
		start();
		Launcher.pager.setCurrentItem(1, false);
		idle();
		touch(AllAppsFragment.sideIndexContainer, MotionEvent.ACTION_DOWN, 0.99f);
		idle();
		assertEquals("\u0130", AllAppsFragment.sideIndexText.getText().toString());
		assertEquals(rows().indexOf("[i]"), AllAppsFragment.appList.getSelectedItemPosition());
	}

	@Test
	public void tileDatabaseSeedsFiveTilesAndUpdatesOnlyAnExistingSlot() {
		// A new database seeds five tiles with seqNo starting at 1, so index 2 holds seqNo 3.
		TileDatabase db = new TileDatabase(RuntimeEnvironment.getApplication()).open();
		List<TileInfo> tiles = db.getAllTiles();
		assertEquals(5, tiles.size());
		assertEquals(3, tiles.get(2).getSeqNo());
		assertEquals("com.android.chrome", tiles.get(2).getPackageName());
		// The phone slot's target lists several "activity##package" alternatives separated by "|".
		assertTrue(tiles.get(0).getPackageName().startsWith("com.android.dialer.DialtactsActivity##com.samsung.android.phone|"));

		// updateTile matches on seqNo. Slot 9 does not exist, so that call adds no row: the count
		// stays five and slot 4 keeps "Settings".
		db.updateTile(3, "Beta", "b.Main##com.example.beta");
		db.updateTile(9, "Gone", "com.example.gone");
		tiles = db.getAllTiles();
		db.close();
		assertEquals(5, tiles.size());
		assertEquals("Beta", tiles.get(2).getAppName());
		assertEquals("b.Main##com.example.beta", tiles.get(2).getPackageName());
		assertEquals("Settings", tiles.get(3).getAppName());
	}
}
