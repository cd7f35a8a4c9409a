/*
 * Shared setup for the launcher tests. start resets the statics that Launcher and PrefKeys keep
 * between tests run in the same sandbox, runs AsyncTasks synchronously, brings the activity to the
 * resumed state and keeps its controller for later lifecycle calls. installApp and TableProvider
 * let tests fill the package manager and a content provider before start runs. findText and
 * overlayPanel locate views without needing ids.
 */
package com.alvaria.classiclauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;

/**
 * Starts the launcher as the system does, with the AsyncTasks run in place, and clears the statics
 * that outlive one test in the same sandbox.
 */
public class LauncherTestSupport {

	/**
	 * Set by each start; tests use it for pause, resume and destroy calls on the last launcher
	 * started.
	 */
	public static ActivityController<Launcher> controller;

	public static Launcher start() {
		// These statics outlive an activity, so a song, player or flag left from an earlier test
		// would otherwise show up in the next launcher.
		Launcher.mediaPlayer = null;
		Launcher.songs = new ArrayList<Song>();
		Launcher.songIndex = 0;
		Launcher.songPosition = 0;
		Launcher.songProgressBar = null;
		Launcher.interstitialAd = null;
		PrefKeys.needsRefresh = false;
		PrefKeys.backgroundChanged = false;
		PrefKeys.settingsChanged = false;
		PrefKeys.statusBarChanged = false;
		PrefKeys.uninstallRequested = false;
		PrefKeys.selectedTile = null;
		// Background work in each AsyncTask runs on the calling thread, so loaders have finished
		// by the time setup returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// setup takes the activity through create, start, resume and becoming visible, the same
		// path the system uses.
		controller = Robolectric.buildActivity(Launcher.class).setup();
		idle();
		// The permission request at the start is not one of the activities a test looks for.
		while (shadowOf(controller.get()).getNextStartedActivity() != null) {
		}
		// Every getNextStartedActivity call above removes one intent, so the loop stops once the
		// queue is empty.
		return controller.get();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Installs an app with one launcher activity, labelled as given. */
	public static void installApp(String packageName, String label) throws Exception {
		ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		// A real file path is given as the package's source location.
		info.applicationInfo.sourceDir = File.createTempFile("app", ".apk").getAbsolutePath();
		ActivityInfo activity = new ActivityInfo();
		activity.name = packageName + ".Main";
		activity.packageName = packageName;
		activity.nonLocalizedLabel = label;
		activity.applicationInfo = info.applicationInfo;
		packageManager.installPackage(info);
		packageManager.addOrUpdateActivity(activity);
		// A MAIN action with the LAUNCHER category is what marks the activity as launchable, so a
		// query for home-screen apps finds it.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		packageManager.addIntentFilterForActivity(new ComponentName(packageName, activity.name), filter);
	}

	/** The first view below root that shows exactly this text, or null. */
	public static TextView findText(View root, String text) {
		// The search is depth-first, in child order. The first matching TextView is returned, even
		// when a later one also matches.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The panel that the shared overlay shows now. */
	public static View overlayPanel() {
		// Reads the first child of the overlay's first child, so it depends on the overlay
		// wrapping each panel in one container.
		return ((ViewGroup) AppConstants.panelOverlay.getChildAt(0)).getChildAt(0);
	}

	/** A content provider with a table per last path segment, queried with the launcher's own selection. */
	public static class TableProvider extends ContentProvider {
		/**
		 * SQLiteDatabase.create(null) opens a database in memory. Tests create their own tables in
		 * it through this field before querying.
		 */
		final SQLiteDatabase db = SQLiteDatabase.create(null);

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The table is named after the last path segment, so a query on the external audio
			// URI, which ends in "media", reads the table "media". Grouping and having are never
			// applied.
			return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, sort);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
