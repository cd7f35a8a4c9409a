/*
 * Drives the launcher's settings panel through its view tree with Robolectric and checks what each
 * choice stores in shared preferences and how the launcher then applies it. Each test starts with
 * LauncherTestSupport.start(), which fills the shared controller. The helpers reach the settings
 * icon by child indices of HomeFragment.rootLayout, tap overlay rows found by their text, and read
 * the next started Intent from the activity shadow. Settings that only take effect later are
 * checked after comeBack() or controller.recreate(), which run the lifecycle again. Assertions
 * read static fields such as Launcher.prefs, HomeFragment views and ColorActivity.tiles, so each
 * one sees whatever activity set them last.
 */
package com.alvaria.classiclauncher;

import static com.alvaria.classiclauncher.LauncherTestSupport.controller;
import static com.alvaria.classiclauncher.LauncherTestSupport.findText;
import static com.alvaria.classiclauncher.LauncherTestSupport.idle;
import static com.alvaria.classiclauncher.LauncherTestSupport.overlayPanel;
import static com.alvaria.classiclauncher.LauncherTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alvaria.classiclauncher.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsLookTest {

	/** Taps the settings icon, then the settings panel's row that shows this text, if one is given. */
	private static View openSettings(String row) {
		// The settings icon is the first child of child 0 of the home layout's seventh child, so
		// reordering the home layout breaks every test that uses this helper.
		ViewGroup navRow = (ViewGroup) ((ViewGroup) HomeFragment.rootLayout.getChildAt(6)).getChildAt(0);
		navRow.getChildAt(0).performClick();
		// A null row only opens the panel, which the row-listing test needs.
		if (row != null) {
			tap(row);
		}
		return overlayPanel();
	}

	private static void tap(String text) {
		// findText returns null when the text is absent, so a missing row fails here with a
		// NullPointerException instead of an assertion message.
		findText(overlayPanel(), text).performClick();
	}

	private static Intent next() {
		// Each call takes the next intent off the shadow's queue and returns null once nothing
		// further was started, which later tests rely on.
		return shadowOf(controller.get()).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// The component is checked before the activity is built, so a wrong target fails with both
		// class names instead of failing somewhere inside setup().
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The launcher comes back to the front. */
	private static Launcher comeBack() {
		// The launcher goes through the full pause-to-resume cycle, and idle() lets posted work
		// run. The result is read from the controller afterwards because the font test expects a
		// different launcher instance than start() returned.
		controller.pause().stop().restart().start().resume();
		idle();
		return controller.get();
	}

	private static boolean fullScreen() {
		return (controller.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	@Test
	public void settingsPanelRowsOpenWhatTheyName() {
		start();
		// The rows are the siblings of "Font Settings", so the loop assumes every child of that
		// parent is a TextView.
		ViewGroup panel = (ViewGroup) findText(openSettings(null), "Font Settings").getParent();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < panel.getChildCount(); i++) {
			rows.add(((TextView) panel.getChildAt(i)).getText().toString());
		}
		assertEquals(List.of("Font Settings", "Status Bar Settings", "Background", "Remove Advertisement", "Share", "Rate us", "Feedback", "More Apps"), rows);

		// The first three rows open sub-panels inside the same overlay. Each pair holds the row
		// text and a text that only its sub-panel shows.
		String[][] panels = {{"Font Settings", "Font Styles"}, {"Status Bar Settings", "Status Bar Hide"}, {"Background", "Gallery Wallpaper"}};
		for (String[] row : panels) {
			openSettings(row[0]);
			assertEquals(View.VISIBLE, AppConstants.panelOverlay.getVisibility());
			assertNotNull(row[0], findText(overlayPanel(), row[1]));
		}
		// Each entry gives the row text, the expected action and the expected data string. Share
		// carries no data, so its expected value is null.
		String[][] links = {
				{"Remove Advertisement", Intent.ACTION_VIEW, "http://play.google.com/store/apps/details?id=com.alvaria.classiclauncher.pro"},
				{"Share", Intent.ACTION_SEND, null},
				{"Rate us", Intent.ACTION_VIEW, "http://play.google.com/store/apps/details?id=com.alvaria.classiclauncher"},
				{"Feedback", Intent.ACTION_SENDTO, "mailto: support@mail.example"},
				{"More Apps", Intent.ACTION_VIEW, "https://play.google.com/store/apps/dev?id=DEVELOPER_ID"}};
		for (String[] link : links) {
			openSettings(link[0]);
			Intent started = next();
			// Share may arrive wrapped in a chooser, so the real intent is taken from EXTRA_INTENT
			// before action and data are compared.
			if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
				started = started.getParcelableExtra(Intent.EXTRA_INTENT);
			}
			assertEquals(link[0], link[1], started.getAction());
			assertEquals(link[0], link[2], started.getDataString());
			// Every link row must also close the overlay after starting its intent.
			assertEquals(View.GONE, AppConstants.panelOverlay.getVisibility());
		}
	}

	@Test
	public void fontSettingsOpenTheColourScreensAndANewStyleReachesTheLauncher() {
		Launcher launcher = start();
		// Pairs a row with the "font" extra that ColorActivity receives. The extra names the
		// colour target, which elsewhere is also the background or the status bar.
		String[][] colourRows = {{"Font Color", "From_Small_Font"}, {"Heading Font Color", "From_Large_Font"}};
		for (String[] row : colourRows) {
			openSettings("Font Settings");
			tap(row[0]);
			Intent intent = next();
			assertEquals(ColorActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(row[1], intent.getStringExtra("font"));
		}
		openSettings("Font Settings");
		tap("Font Styles");
		FontStyleChangeActivity picker = open(FontStyleChangeActivity.class, next());

		// Tapping a style that is not applied opens the preview layer, and Apply stores that
		// style's asset path under SELECTED_TYPEFACE.
		findText(FontStyleChangeActivity.rootLayout, "Style 2").performClick();
		assertEquals(View.VISIBLE, FontStyleChangeActivity.fontPickerLayout.getVisibility());
		findText(FontStyleChangeActivity.fontPickerLayout, "Apply").performClick();
		assertEquals("fonts/zy.ttf", Launcher.prefs.getString("SELECTED_TYPEFACE", null));
		assertEquals(View.VISIBLE, checkOf(findText(FontStyleChangeActivity.rootLayout, "Style 2")).getVisibility());
		assertEquals(View.GONE, checkOf(findText(FontStyleChangeActivity.rootLayout, "Style 1")).getVisibility());
		// Tapping the applied style again only shows a toast and leaves the preview hidden.
		findText(FontStyleChangeActivity.rootLayout, "Style 2").performClick();
		assertEquals("Already applied", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, FontStyleChangeActivity.fontPickerLayout.getVisibility());
		picker.finish();

		Launcher back = comeBack();
		// The launcher reads the stored path when it comes back and applies that face to
		// Launcher.typeface and to the day label.
		Typeface zy = Typeface.createFromAsset(back.getAssets(), "fonts/zy.ttf");
		assertNotSame(launcher, back);
		assertEquals(zy, Launcher.typeface);
		assertEquals(zy, HomeFragment.dayLabel.getTypeface());
	}

	/** The check mark of a style tile in the picker. */
	private static View checkOf(TextView styleTile) {
		// Assumes the tile's parent holds the tile at index 0 and its check mark at index 1.
		return ((ViewGroup) styleTile.getParent()).getChildAt(1);
	}

	@Test
	public void colourScreenSavesEachTargetAndAppliesIt() {
		Launcher launcher = start();
		ColorActivity colours = open(ColorActivity.class, new Intent(launcher, ColorActivity.class).putExtra("font", "From_Small_Font"));
		// Tile 4 on the small-font target stores "#FFE51400", applies it to the missed-calls count
		// and finishes the screen after one tap.
		ColorActivity.tiles.get(4).performClick();
		assertEquals("#FFE51400", Launcher.prefs.getString(PrefKeys.otherFontColorKey, null));
		assertEquals(0xFFE51400, HomeFragment.missedCallsCount.getCurrentTextColor());
		assertTrue(colours.isFinishing());

		colours = open(ColorActivity.class, new Intent(launcher, ColorActivity.class).putExtra("font", "From_Large_Font"));
		pickMoreColor(colours);
		assertEquals("#FF00FF00", Launcher.prefs.getString(PrefKeys.headingFontColorKey, null));
		assertEquals(Color.GREEN, HomeFragment.timeTitle.getCurrentTextColor());
		assertTrue(colours.isFinishing());

		open(ColorActivity.class, new Intent(launcher, ColorActivity.class).putExtra("font", "fromBackground"));
		ColorActivity.tiles.get(0).performClick();
		assertEquals("#FF0050EF", Launcher.prefs.getString(PrefKeys.backgroundKey, null));
		assertEquals(0xFF0050EF, ((ColorDrawable) Launcher.pager.getBackground()).getColor());

		colours = open(ColorActivity.class, new Intent(launcher, ColorActivity.class).putExtra("font", "Status_Bar"));
		pickMoreColor(colours);
		assertEquals("#FF00FF00", Launcher.prefs.getString(PrefKeys.statusBarColorKey, null));
		// The status bar colour is stored at once but stays black on the window until the launcher
		// returns.
		assertEquals(Color.BLACK, launcher.getWindow().getStatusBarColor());
		comeBack();
		assertEquals(Color.GREEN, launcher.getWindow().getStatusBarColor());
	}

	/** More colors, then OK on the colour dialog at its starting colour, green. */
	private static void pickMoreColor(ColorActivity colours) {
		findText(colours.getWindow().getDecorView(), "More colors").performClick();
		// The latest dialog is the one opened by More colors. OK accepts its starting colour
		// unchanged, which callers expect to be stored as "#FF00FF00".
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void statusBarSettingsStoreTheFlagThatTheLauncherFollows() {
		start();
		openSettings("Status Bar Settings");
		tap("Change Status Bar Color");
		// The Change Status Bar Color row starts ColorActivity with the "Status_Bar" target.
		assertEquals("Status_Bar", next().getStringExtra("font"));

		openSettings("Status Bar Settings");
		tap("Status Bar Hide");
		idle();
		// STATUS_BAR_VISIBLE being true means hidden: Hide stores true and the window goes full
		// screen. The default is false here so the check only passes if true was really stored.
		assertTrue(Launcher.prefs.getBoolean("STATUS_BAR_VISIBLE", false));
		assertTrue(fullScreen());

		openSettings("Status Bar Settings");
		assertTrue(((RadioButton) findText(overlayPanel(), "Status Bar Hide")).isChecked());
		// While the bar is hidden, the panel leaves out the colour row, and tapping Hide again
		// keeps the same state.
		assertNull(findText(overlayPanel(), "Change Status Bar Color"));
		tap("Status Bar Hide");
		idle();
		assertTrue(Launcher.prefs.getBoolean("STATUS_BAR_VISIBLE", false));
		assertTrue(fullScreen());

		openSettings("Status Bar Settings");
		tap("Status Bar Visible");
		// The default is true here so the check only passes if false was stored. Full screen is
		// cleared only after comeBack().
		assertFalse(Launcher.prefs.getBoolean("STATUS_BAR_VISIBLE", true));
		assertNotNull(findText(overlayPanel(), "Change Status Bar Color"));
		comeBack();
		assertFalse(fullScreen());
	}

	@Test
	public void backgroundColourAndGalleryWallpaper() throws Exception {
		Launcher launcher = start();
		openSettings("Background");
		tap("Background Color");
		assertEquals("fromBackground", next().getStringExtra("font"));

		File image = image(300, 200);
		CropImageMessage crop = pickWallpaper(launcher, image);
		// The picked image is copied into the app's folder on external storage under
		// PrefKeys.wallpaperFileName before the crop screen opens.
		File copy = new File(Environment.getExternalStorageDirectory(), "com.alvaria.classiclauncher/" + PrefKeys.wallpaperFileName);
		assertTrue(copy.exists());
		Bitmap shown = ((BitmapDrawable) ((ImageView) crop.findViewById(R.id.cropedImage)).getDrawable()).getBitmap();
		// A 300-pixel-wide image is shown at full width because it is already below the 1024
		// sampling limit.
		assertEquals(300, shown.getWidth());
		// Both the No button and the back arrow finish the screen, and the pager keeps its black
		// ColorDrawable.
		crop.findViewById(R.id.buttonNoLay).performClick();
		assertTrue(crop.isFinishing());
		comeBack();
		assertEquals(Color.BLACK, ((ColorDrawable) Launcher.pager.getBackground()).getColor());

		crop = pickWallpaper(launcher, image);
		crop.findViewById(R.id.themepreviewbackarrow).performClick();
		assertTrue(crop.isFinishing());
		comeBack();
		assertEquals(Color.BLACK, ((ColorDrawable) Launcher.pager.getBackground()).getColor());

		crop = pickWallpaper(launcher, image);
		crop.findViewById(R.id.buttonYesLay).performClick();
		comeBack();
		// Only Yes applies the image, and the pager background becomes a BitmapDrawable 300 pixels
		// wide.
		assertEquals(300, ((BitmapDrawable) Launcher.pager.getBackground()).getBitmap().getWidth());
	}

	/** Background, Gallery Wallpaper, and the gallery hands back this image: the wallpaper screen. */
	private static CropImageMessage pickWallpaper(Launcher launcher, File image) {
		openSettings("Background");
		tap("Gallery Wallpaper");
		Intent pick = next();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The gallery result, carrying the file's Uri, is fed back to the launcher, which then
		// starts CropImageMessage.
		shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		return open(CropImageMessage.class, next());
	}

	private static File image(int width, int height) throws Exception {
		File image = File.createTempFile("picked", ".png");
		FileOutputStream out = new FileOutputStream(image);
		// Writes a blank ARGB_8888 PNG of the given size. Only the dimensions matter to the tests
		// that use it.
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return image;
	}

	@Test
	public void savedColoursAreReadUnderTheirKeysWhenTheLauncherStartsAgain() {
		Launcher launcher = start();
		// Target, preset tile, title; a target the screen does not know saves nothing.
		String[][] picks = {{"From_Small_Font", "4", "Change Font Color"}, {"From_Large_Font", "0", "Change Heading Color"},
				{"fromBackground", "27", "Change Background Color"}, {"Status_Bar", "28", "Change Status Bar Color"},
				{"Other", "5", launcher.getString(R.string.selectcolorsetting)}};
		// For each target the screen must show its title, save the tapped preset tile and finish.
		for (String[] pick : picks) {
			ColorActivity colours = open(ColorActivity.class, new Intent(launcher, ColorActivity.class).putExtra("font", pick[0]));
			assertNotNull(pick[2], findText(colours.getWindow().getDecorView(), pick[2]));
			ColorActivity.tiles.get(Integer.parseInt(pick[1])).performClick();
			assertTrue(colours.isFinishing());
		}
		// The recreated launcher reads each colour under its own key. Tile 4 (0xFFE51400) colours
		// the day label, and tile 0 (0xFF0050EF) colours the music title and the settings panel's
		// first child. The "Other" pick with tile 5 must not have replaced any of these.
		controller.recreate();
		idle();
		assertEquals(0xFFE51400, HomeFragment.dayLabel.getCurrentTextColor());
		assertEquals(0xFF0050EF, HomeFragment.musicTitle.getCurrentTextColor());
		assertEquals(0xFF0050EF, ((ColorDrawable) ((ViewGroup) openSettings(null)).getChildAt(0).getBackground()).getColor());
		assertEquals(0xFF04422E, ((ColorDrawable) Launcher.pager.getBackground()).getColor());
		assertEquals(0xFF000080, controller.get().getWindow().getStatusBarColor());
	}

	@Test
	public void eachStylePathNamesItsStyleInTheSettingsAndThePicker() {
		start();
		// Path i must show as "Style i+1". The strings are stored exactly as written, with
		// extension case included.
		String[] paths = {"fonts/gn.ttf", "fonts/zy.ttf", "fonts/ot.ttf", "fonts/zg.TTF", "fonts/mgr.ttf", "fonts/ax.otf"};
		for (int i = 0; i < paths.length; i++) {
			Launcher.prefs.edit().putString("SELECTED_TYPEFACE", paths[i]).commit();
			openSettings("Font Settings");
			assertNotNull(paths[i], findText(overlayPanel(), "Style " + (i + 1) + " Set"));
			// A fresh picker is built on each pass so that its static rootLayout points at views
			// that read the newly stored path.
			Robolectric.buildActivity(FontStyleChangeActivity.class).setup();
			for (int j = 1; j <= paths.length; j++) {
				// Only the tile of the stored style shows its check mark.
				assertEquals(paths[i] + " " + j, i + 1 == j ? View.VISIBLE : View.GONE, checkOf(findText(FontStyleChangeActivity.rootLayout, "Style " + j)).getVisibility());
			}
		}
		// A preview closed by Cancel or by its backdrop changes nothing.
		findText(FontStyleChangeActivity.rootLayout, "Style 1").performClick();
		// After the loop the stored path is the last one, "fonts/ax.otf". Cancel and a tap on the
		// preview backdrop must both leave it and PrefKeys.settingsChanged untouched.
		findText(FontStyleChangeActivity.fontPickerLayout, "Cancel").performClick();
		assertEquals(View.GONE, FontStyleChangeActivity.fontPickerLayout.getVisibility());
		findText(FontStyleChangeActivity.rootLayout, "Style 1").performClick();
		FontStyleChangeActivity.fontPickerLayout.performClick();
		assertEquals(View.GONE, FontStyleChangeActivity.fontPickerLayout.getVisibility());
		assertEquals("fonts/ax.otf", Launcher.prefs.getString("SELECTED_TYPEFACE", null));
		assertFalse(PrefKeys.settingsChanged);
	}

	@Test
	public void storedStatusBarFlagAndColourTakeEffectAtStart() {
		start();
		// The preferences are written directly and the launcher is recreated, so the start-up path
		// is what reads them.
		Launcher.prefs.edit().putBoolean("STATUS_BAR_VISIBLE", true).putString(PrefKeys.statusBarColorKey, "#FF123456").commit();
		controller.recreate();
		idle();
		assertTrue(fullScreen());
		openSettings("Status Bar Settings");
		// Visible tapped twice adds the colour row once.
		tap("Status Bar Visible");
		tap("Status Bar Visible");
		// The panel holds Visible, Hide and a single colour row, so three children means the
		// second Visible tap added no duplicate row.
		assertEquals(3, ((ViewGroup) findText(overlayPanel(), "Status Bar Visible").getParent()).getChildCount());

		controller.recreate();
		idle();
		assertFalse(fullScreen());
		// Visible stored false, so the recreated launcher is not full screen and applies the
		// stored colour 0xFF123456.
		assertEquals(0xFF123456, controller.get().getWindow().getStatusBarColor());
	}

	@Test
	public void pickedImageIsSampledBelow1024AndAnUnreadableOneOpensNothing() throws Exception {
		Launcher launcher = start();
		// The launcher asks for WRITE_EXTERNAL_STORAGE at start, which the wallpaper copy relies
		// on.
		assertTrue(Arrays.asList(shadowOf(launcher).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
		// Width and height before, and after sampling.
		int[][] sizes = {{2048, 1536, 512, 384}, {1023, 600, 1023, 600}, {1024, 10, 512, 5}};
		// Width must end up below 1024. For example, 2048x1536 drops to 512x384 by a factor of
		// four, 1023x600 stays as it is, and 1024x10 halves to 512x5.
		for (int[] size : sizes) {
			Bitmap sampled = LauncherUtils.decodeSampledBitmap(image(size[0], size[1]).getPath(), launcher);
			assertEquals(size[2] + "x" + size[3], sampled.getWidth() + "x" + sampled.getHeight());
		}
		// The ".gone" suffix names a file that is never written, so decoding it must fail.
		File missing = new File(image(1, 1).getPath() + ".gone");

		LauncherUtils.pickImageFromGallery();
		Intent pick = next();
		shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));
		assertEquals("The image could not be read", ShadowToast.getTextOfLatestToast());
		shadowOf(launcher).receiveResult(pick, Activity.RESULT_CANCELED, null);
		// Because next() consumes the queue, null here shows that neither the unreadable pick nor
		// the cancelled one started an activity.
		assertNull(next());
	}
}
