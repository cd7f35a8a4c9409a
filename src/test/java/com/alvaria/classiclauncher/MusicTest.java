/*
 * Tests the music card and the song list. music first fills the media store table and
 * Robolectric's media player with playable songs, grantStorage lets the launcher read them, and
 * start builds the launcher on that data. Position, completion and repeat are driven by advancing
 * the main looper clock with idleFor, which moves ShadowMediaPlayer through the song. The player,
 * the song index and the position live in Launcher statics and prefs, so a second start in the
 * same test checks what survives a restart.
 */
package com.alvaria.classiclauncher;

import static com.alvaria.classiclauncher.LauncherTestSupport.findText;
import static com.alvaria.classiclauncher.LauncherTestSupport.idle;
import static com.alvaria.classiclauncher.LauncherTestSupport.start;
import static com.alvaria.classiclauncher.LauncherTestSupport.overlayPanel;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvaria.classiclauncher.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

	/**
	 * Puts songs (title, artist, album, milliseconds) in the media store, each one playable. A
	 * duration of 0 is stored as unknown.
	 */
	static void music(Object... songs) {
		// Registers TableProvider under the media store authority, so the launcher's MediaStore
		// queries read rows written here. Each call registers a new provider with a new, empty
		// database.
		SQLiteDatabase media = Robolectric.setupContentProvider(LauncherTestSupport.TableProvider.class, MediaStore.AUTHORITY).db;
		media.execSQL("CREATE TABLE media (_id INTEGER, _data TEXT, title TEXT, artist TEXT, album TEXT, duration TEXT, date_added INTEGER, is_music INTEGER)");
		// Songs come in groups of four, and i is used as the row id, so the ids are 0, 4, 8 and so
		// on.
		for (int i = 0; i < songs.length; i += 4) {
			String path = "/sdcard/Music/" + songs[i] + ".mp3";
			// songs[i + 3] is an Integer, so equals(0) is true only for a duration of zero, which
			// is then stored as SQL NULL.
			String duration = songs[i + 3].equals(0) ? null : String.valueOf(songs[i + 3]);
			media.execSQL("INSERT INTO media VALUES (?, ?, ?, ?, ?, ?, 0, 1)", new Object[] {i, path, songs[i], songs[i + 1], songs[i + 2], duration});
			// Each path is also known to ShadowMediaPlayer with its duration and no preparation
			// delay, so setDataSource and prepare succeed for it.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((Integer) songs[i + 3], 0));
		}
	}

	static void grantStorage() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	/**
	 * Advances the main looper clock by the given time, which also advances a playing
	 * ShadowMediaPlayer.
	 */
	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void songListFillsFromTheMediaStoreAndATappedSongPlaysOnTheCard() {
		grantStorage();
		music("Alpha", "Ann", "First", 60000, "Bravo", "Bob", "Second", 90000, "Charlie", "Cid", "Third", 120000);
		start();
		assertEquals(3, HomeFragment.songList.getAdapter().getCount());

		HomeFragment.musicTitle.performClick();
		assertEquals(View.VISIBLE, HomeFragment.musicPanel.getVisibility());
		idle();

		int rowHeight = HomeFragment.sideIndex.getChildAt(0).getLayoutParams().height;
		// The middle of the third index row, for example 2.5 × rowHeight, so the touch falls on
		// "C" for Alpha, Bravo and Charlie.
		float y = rowHeight * 2 + rowHeight / 2f;
		HomeFragment.sideIndex.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		idle();
		assertEquals("C", HomeFragment.letterBadge.getText().toString());
		assertEquals(View.VISIBLE, HomeFragment.letterBadge.getVisibility());
		// Touching a letter moves the list to the first song under that letter; Charlie is at
		// position 2.
		assertEquals(2, HomeFragment.songList.getSelectedItemPosition());
		HomeFragment.sideIndex.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, y, 0));
		assertEquals(View.GONE, HomeFragment.letterBadge.getVisibility());

		// A tap on row 1 plays that song, closes the panel and fills the card with the song's
		// title, artist and album.
		HomeFragment.songList.performItemClick(HomeFragment.songList.getChildAt(1), 1, 1);
		assertTrue(Launcher.mediaPlayer.isPlaying());
		assertEquals(View.GONE, HomeFragment.musicPanel.getVisibility());
		assertEquals("Bravo", HomeFragment.songTitle.getText().toString());
		assertEquals("Bob", HomeFragment.artistValue.getText().toString());
		assertEquals("Second", HomeFragment.albumValue.getText().toString());
		assertEquals("Now Playing", HomeFragment.musicTitle.getText().toString());
	}

	@Test
	public void controlsPlayPauseSkipWrapAndRepeat() {
		grantStorage();
		music("Alpha", "Ann", "First", 60000, "Bravo", "Bob", "Second", 90000);
		start();
		// The repeat button is the fourth child of the row that holds the play button.
		ImageView repeat = (ImageView) ((ViewGroup) HomeFragment.playButton.getParent()).getChildAt(3);

		HomeFragment.playButton.performClick();
		assertTrue(Launcher.mediaPlayer.isPlaying());
		assertEquals("Pause", HomeFragment.playButton.getText().toString());
		assertEquals("Alpha", HomeFragment.songTitle.getText().toString());
		idleFor(3000);
		HomeFragment.playButton.performClick();
		assertFalse(Launcher.mediaPlayer.isPlaying());
		assertEquals("Play", HomeFragment.playButton.getText().toString());
		// Pausing after 3000 ms of play stores the position under PrefKeys.seekTimerKey.
		assertEquals(3000, Launcher.prefs.getLong(PrefKeys.seekTimerKey, 0));

		repeat.performClick();
		assertTrue(Launcher.prefs.getBoolean("IS_REPEAT_ON", false));
		assertEquals(R.drawable.repeat_red, shadowOf(repeat.getDrawable()).getCreatedFromResId());
		// Next restarts from position 0 and also turns repeat off, both in prefs and in the icon.
		HomeFragment.nextButton.performClick();
		assertEquals("Bravo", HomeFragment.songTitle.getText().toString());
		assertEquals(0, Launcher.mediaPlayer.getCurrentPosition());
		assertTrue(Launcher.mediaPlayer.isPlaying());
		assertFalse(Launcher.prefs.getBoolean("IS_REPEAT_ON", true));
		assertEquals(R.drawable.repeat_white, shadowOf(repeat.getDrawable()).getCreatedFromResId());

		HomeFragment.backButton.performClick();
		assertEquals("Alpha", HomeFragment.songTitle.getText().toString());
		HomeFragment.nextButton.performClick();
		// With two songs, index 1 wraps to 0 on next. The wrap shows Alpha but stops playback, so
		// the button reads "Play".
		HomeFragment.nextButton.performClick();
		assertEquals(0, Launcher.songIndex);
		assertEquals("Alpha", HomeFragment.songTitle.getText().toString());
		assertFalse(Launcher.mediaPlayer.isPlaying());
		assertEquals("Play", HomeFragment.playButton.getText().toString());
	}

	@Test
	public void progressFollowsSeeksCompletesRepeatsAndSurvivesARestart() {
		grantStorage();
		music("Alpha", "Ann", "First", 60000, "Bravo", "Bob", "Second", 90000);
		start();
		HomeFragment.nextButton.performClick();
		// Bravo is 90000 ms long, so 45000 ms in puts the bar at 45000 / 90000 × 100 = 50.
		idleFor(45000);
		assertEquals(50, Launcher.songProgressBar.getProgress());

		// The listener is called as if the user had dragged the bar, with fromUser true.
		shadowOf(Launcher.songProgressBar).getOnSeekBarChangeListener().onProgressChanged(Launcher.songProgressBar, 20, true);
		idle();
		// 20 % of 90000 ms is 18000 ms; the seek lands there.
		assertEquals(18000, Launcher.mediaPlayer.getCurrentPosition());
		// 18000 + 73000 = 91000 ms, which is past the 90000 ms end, so the song completes while
		// repeat is off.
		idleFor(73000);
		assertTrue(Launcher.prefs.getBoolean(PrefKeys.songCompletedKey, false));
		assertFalse(Launcher.mediaPlayer.isPlaying());
		assertEquals("Play", HomeFragment.playButton.getText().toString());
		assertEquals("Music Player", HomeFragment.musicTitle.getText().toString());

		Launcher.prefs.edit().putBoolean("IS_REPEAT_ON", true).apply();
		HomeFragment.playButton.performClick();
		// With repeat on, Bravo plays through 90000 ms, starts again and is still playing 1000 ms
		// into the second run.
		idleFor(91000);
		assertTrue(Launcher.mediaPlayer.isPlaying());
		assertEquals("Bravo", HomeFragment.songTitle.getText().toString());
		// 1000 + 29000 = 30000 ms into Bravo when the pause stores the position.
		idleFor(29000);
		HomeFragment.playButton.performClick();

		// Destroying the activity and starting again checks what is restored from prefs and not
		// from the old views.
		LauncherTestSupport.controller.pause().stop().destroy();
		start();
		assertEquals("Bravo", HomeFragment.songTitle.getText().toString());
		assertEquals("Bob", HomeFragment.artistValue.getText().toString());
		assertEquals("Second", HomeFragment.albumValue.getText().toString());
		assertEquals(1, Launcher.songIndex);
		assertEquals(30000, Launcher.songPosition);
		// 30000 / 90000 × 100 = 33.3, which shows as 33 on the integer progress bar.
		assertEquals(33, Launcher.songProgressBar.getProgress());
		HomeFragment.playButton.performClick();
		idle();
		assertEquals(30000, Launcher.mediaPlayer.getCurrentPosition());
	}

	@Test
	public void withoutStorageAMusicTapAsksAndGrantingLoadsTheSongs() {
		// Storage is not granted here, so the start cannot read the media store.
		music("Alpha", "Ann", "First", 60000);
		Launcher launcher = start();
		HomeFragment.songTitle.performClick();
		assertEquals(View.GONE, HomeFragment.musicPanel.getVisibility());
		assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, shadowOf(launcher).getLastRequestedPermission().requestedPermissions);

		grantStorage();
		// The result is delivered directly with the launcher's own request code, and that is what
		// triggers the song load.
		launcher.onRequestPermissionsResult(Launcher.permissionRequestCode, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
		idle();
		assertEquals(1, HomeFragment.songList.getAdapter().getCount());
		HomeFragment.songTitle.performClick();
		assertEquals(View.VISIBLE, HomeFragment.musicPanel.getVisibility());
		assertEquals(View.GONE, HomeFragment.emptyMessage.getVisibility());
	}

	@Test
	public void longPressChoosesTheAudioPlayerThatTheCardThenLaunches() throws Exception {
		LauncherTestSupport.installApp("com.example.player", "Tunes");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme("content");
		filter.addDataType("audio/*");
		// The same component that installApp declared also handles viewing audio content, so it is
		// offered as a player.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(new ComponentName("com.example.player", "com.example.player.Main"), filter);
		Launcher launcher = start();

		HomeFragment.musicTitle.performLongClick();
		assertEquals(View.VISIBLE, AppConstants.panelOverlay.getVisibility());
		View player = (View) findText(overlayPanel(), "Tunes").getParent();
		View defaultPlayer = (View) findText(overlayPanel(), "Default Screen Player").getParent();
		// The third child of a row is the marker for the chosen player. Before any choice only the
		// default screen player shows it.
		assertEquals(View.INVISIBLE, ((ViewGroup) player).getChildAt(2).getVisibility());
		assertEquals(View.VISIBLE, ((ViewGroup) defaultPlayer).getChildAt(2).getVisibility());

		player.performClick();
		assertEquals(View.GONE, AppConstants.panelOverlay.getVisibility());
		// The chosen package is saved, and from then on a tap on the card launches that package
		// and not the built-in panel.
		assertEquals("com.example.player", Launcher.prefs.getString("MUSIC_PLAYER_SELECTED", null));
		HomeFragment.musicTitle.performClick();
		assertEquals("com.example.player", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());

		HomeFragment.albumLabel.performLongClick();
		player = (View) findText(overlayPanel(), "Tunes").getParent();
		assertEquals(View.VISIBLE, ((ViewGroup) player).getChildAt(2).getVisibility());
	}

	@Test
	public void rowsShowDurationsAndTheSideIndexGroupsInitialsOfEitherCase() {
		grantStorage();
		// The middle song has duration 0, which music stores as NULL; that row should show "0:00".
		music("apple", "Ann", "First", 65000, "Banana", "Bob", "Second", 0, "berry", "Bea", "Third", 600000);
		start();
		SongListAdapter adapter = (SongListAdapter) HomeFragment.songList.getAdapter();
		List<String> times = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			times.add(((TextView) adapter.getView(i, null, HomeFragment.songList).findViewById(R.id.songTimeTV)).getText().toString());
		}
		// 65000 ms shows as 1:05 and 600000 ms as 10:00, in minutes and two-digit seconds.
		assertEquals(List.of("1:05", "0:00", "10:00"), times);

		assertEquals('A', adapter.getSectionForPosition(0));
		assertEquals(0, adapter.getPositionForSection('A'));
		assertEquals(1, adapter.getPositionForSection('B'));
		// "Banana" and "berry" share the section 'B' whatever their case, so the index has two
		// letters, and a letter with no songs maps to -1.
		assertEquals(-1, adapter.getPositionForSection('Z'));
		assertEquals(2, HomeFragment.sideIndex.getChildCount());
		assertEquals("A", ((TextView) HomeFragment.sideIndex.getChildAt(0)).getText().toString());
		assertEquals("B", ((TextView) HomeFragment.sideIndex.getChildAt(1)).getText().toString());

		HomeFragment.musicTitle.performClick();
		idle();
		// A touch far below the last index row selects the last letter, B, and its first song at
		// position 1.
		HomeFragment.sideIndex.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5000, 0));
		idle();
		assertEquals("B", HomeFragment.letterBadge.getText().toString());
		assertEquals(1, HomeFragment.songList.getSelectedItemPosition());
	}

	@Test
	public void backAndNextStayInsideTheListAndUnplayableOrMissingSongsAreReported() throws Exception {
		grantStorage();
		music("Alpha", "Ann", "First", 60000, "Bravo", "Bob", "Second", 90000);
		ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/Music/Bravo.mp3"), new IOException("gone"));
		// The saved index 5 is beyond the two songs, and the saved name is shown on the card until
		// another song is loaded.
		RuntimeEnvironment.getApplication().getSharedPreferences("grayLauncherPref", 0).edit()
				.putInt(PrefKeys.songIndexKey, 5).putString(PrefKeys.tempSongNameKey, "Zulu").commit();
		start();
		assertEquals("Zulu", HomeFragment.songTitle.getText().toString());
		// With the index out of range, play and back both report that there is no song and do not
		// start the player.
		HomeFragment.playButton.performClick();
		assertEquals("No song to play", ShadowToast.getTextOfLatestToast());
		assertFalse(Launcher.mediaPlayer.isPlaying());
		ShadowToast.reset();
		HomeFragment.backButton.performClick();
		assertEquals("No song to play", ShadowToast.getTextOfLatestToast());
		assertFalse(Launcher.mediaPlayer.isPlaying());

		Launcher.songIndex = 0;
		// Back from index 0 has no earlier song to go to.
		HomeFragment.backButton.performClick();
		assertEquals("No previous song to play", ShadowToast.getTextOfLatestToast());
		assertFalse(Launcher.mediaPlayer.isPlaying());
		// Next moves to Bravo, whose data source throws IOException. The failure is reported, and
		// the card keeps its previous title.
		HomeFragment.nextButton.performClick();
		assertEquals("The song could not be played", ShadowToast.getTextOfLatestToast());
		assertFalse(Launcher.mediaPlayer.isPlaying());
		assertEquals("Zulu", HomeFragment.songTitle.getText().toString());

		// With no arguments, music registers an empty table, so the next start has no songs at
		// all.
		music();
		start();
		assertEquals(View.VISIBLE, HomeFragment.emptyMessage.getVisibility());
		assertEquals("No song in the list", HomeFragment.emptyMessage.getText().toString());
		HomeFragment.nextButton.performClick();
		assertEquals("No song to play next", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void repeatTogglesBothWaysAndIsKeptAcrossARestart() {
		grantStorage();
		music("Alpha", "Ann", "First", 60000);
		start();
		ImageView repeat = (ImageView) ((ViewGroup) HomeFragment.playButton.getParent()).getChildAt(3);
		// Three clicks turn repeat on, off and on again. The last state is kept in prefs, and the
		// next start reads it to draw the red icon.
		repeat.performClick();
		repeat.performClick();
		assertFalse(Launcher.prefs.getBoolean("IS_REPEAT_ON", true));
		assertEquals(R.drawable.repeat_white, shadowOf(repeat.getDrawable()).getCreatedFromResId());
		repeat.performClick();

		start();
		repeat = (ImageView) ((ViewGroup) HomeFragment.playButton.getParent()).getChildAt(3);
		assertEquals(R.drawable.repeat_red, shadowOf(repeat.getDrawable()).getCreatedFromResId());
	}
}
