/*
 * Renders the launcher on a phone-sized screen with Robolectric's native graphics and saves its
 * home and all-apps pages as PNG files. start captures the home page, switches the pager to the
 * next page, and captures again. save draws the window into a bitmap for each capture.
 */
package com.alvaria.classiclauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): runs Launcher on a phone-sized screen and writes what it shows to
 * target/screen-home.png and target/screen-allapps.png. Not a test: run it with
 * mvn test -Dtest=LauncherScreens
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LauncherScreens {

	@Test
	public void start() throws Exception {
		Launcher launcher = LauncherTestSupport.start();
		// The pause gives the home page's background thread real time to post its updates, and
		// idle then runs them.
		Thread.sleep(700);
		LauncherTestSupport.idle();
		save(launcher, "target/screen-home.png");

		// Passing false skips the scroll animation, so the all-apps page is already in place when
		// the next capture is drawn.
		Launcher.pager.setCurrentItem(1, false);
		LauncherTestSupport.idle();
		save(launcher, "target/screen-allapps.png");
	}

	private static void save(Launcher launcher, String path) throws Exception {
		View screen = launcher.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(path);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Wrote " + path);
	}
}
