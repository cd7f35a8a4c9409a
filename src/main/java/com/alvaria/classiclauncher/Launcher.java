package com.alvaria.classiclauncher;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.alvaria.classiclauncher.home.AllAppsFragment;
import com.alvaria.classiclauncher.home.HomeFragment;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home activity: a pager with the home page and the all-apps page, and the shared overlay that
 * the panels open in. The statics hold what the other screens read, and are set in onCreate before
 * the pages are built.
 */
public class Launcher extends FragmentActivity {

	public static Context appContext;
	public static Activity currentActivity;
	public static SharedPreferences prefs;
	public static int screenWidth;
	public static int screenHeight;
	public static Typeface typeface;
	public static String accentColor;
	public static String textColor;
	public static ArrayList<TileInfo> apps;
	public static ViewPager pager;
	public static InterstitialAd interstitialAd;
	// Package name to the name of a drawable bundled with the launcher, tried before the app's own
	// icon.
	public static HashMap<String, String> bundledIconNames = new HashMap<String, String>();
	// The audio players installed on the device.
	public static ArrayList<AppItem> musicPlayers = new ArrayList<AppItem>();
	public static ArrayList<Song> songs = new ArrayList<Song>();
	public static int songIndex = 0;
	public static long songPosition = 0;
	public static MediaPlayer mediaPlayer;
	public static SongListAdapter songAdapter;
	public static GradientDrawable colorDrawable;
	public static SeekBar songProgressBar;
	public static int permissionRequestCode = 101;

	static Handler progressHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		appContext = this;
		currentActivity = this;
		prefs = getSharedPreferences("grayLauncherPref", Context.MODE_PRIVATE);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		typeface = Typeface.createFromAsset(getAssets(), prefs.getString("SELECTED_TYPEFACE", "fonts/gn.ttf"));
		accentColor = prefs.getString(PrefKeys.headingFontColorKey, "#FF00FFFF");
		textColor = prefs.getString(PrefKeys.otherFontColorKey, "#FFFFFFFF");

		TileDatabase db = new TileDatabase(this);
		db.open();
		apps = (ArrayList<TileInfo>) db.getAllTiles();
		db.close();
		musicPlayers = LauncherUtils.loadAudioApps(this);

		colorDrawable = new GradientDrawable();
		colorDrawable.setShape(GradientDrawable.OVAL);
		colorDrawable.setColor(Color.parseColor(accentColor));

		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				songCompleted();
			}
		});
		buildProgressBar();

		// The flags mirror the permissions as they stand now, so HomeFragment starts only the
		// tasks that can read their data.
		prefs.edit().putBoolean(PrefKeys.permissionCallLogKey, isGranted(Manifest.permission.READ_CALL_LOG))
				.putBoolean(PrefKeys.permissionSmsKey, isGranted(Manifest.permission.READ_SMS))
				.putBoolean(PrefKeys.readWritePermissionKey, isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)).commit();

		super.onCreate(savedInstanceState);
		applyStatusBar();

		RelativeLayout rootLayout = new RelativeLayout(this);
		rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		pager = new ViewPager(this);
		pager.setId(R.id.launcherPager);
		pager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				if (position == 0) {
					return HomeFragment.newInstance(position);
				}
				return AllAppsFragment.newInstance(position);
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
		applyBackground();
		rootLayout.addView(pager);

		// The overlay covers the whole screen. Its first child holds the open panel and takes the
		// taps on it, so only a tap outside the panel closes the overlay.
		AppConstants.panelOverlay = new RelativeLayout(this);
		AppConstants.panelOverlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		AppConstants.panelOverlay.setBackgroundColor(Color.parseColor("#B3000000"));
		AppConstants.panelOverlay.setVisibility(View.GONE);
		AppConstants.panelOverlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppConstants.panelOverlay.setVisibility(View.GONE);
			}
		});
		RelativeLayout panelLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		panelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		panelLayout.setLayoutParams(panelParams);
		panelLayout.setClickable(true);
		AppConstants.panelOverlay.addView(panelLayout);
		rootLayout.addView(AppConstants.panelOverlay);

		setContentView(rootLayout);

		ArrayList<String> missing = new ArrayList<String>();
		for (String permission : new String[] {Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_SMS, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
			if (!isGranted(permission)) {
				missing.add(permission);
			}
		}
		if (!missing.isEmpty()) {
			ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), permissionRequestCode);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		appContext = this;
		currentActivity = this;
		if (PrefKeys.settingsChanged) {
			// A new font style: every page is built again with it.
			PrefKeys.settingsChanged = false;
			recreate();
			return;
		}
		if (PrefKeys.backgroundChanged) {
			PrefKeys.backgroundChanged = false;
			applyBackground();
		}
		if (PrefKeys.needsRefresh || PrefKeys.statusBarChanged) {
			PrefKeys.needsRefresh = false;
			PrefKeys.statusBarChanged = false;
			applyStatusBar();
		}
		LauncherUtils.showRatingPromptIfDue(this, getPackageName());
		LauncherUtils.showAdIfDue(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		prefs.edit().putLong(PrefKeys.seekTimerKey, songPosition).apply();
	}

	@Override
	public void onBackPressed() {
		// A launcher is never left by back: it closes what is open, then returns to the home page.
		if (AppConstants.panelOverlay.getVisibility() == View.VISIBLE) {
			AppConstants.panelOverlay.setVisibility(View.GONE);
		} else if (HomeFragment.musicPanel != null && HomeFragment.musicPanel.getVisibility() == View.VISIBLE) {
			HomeFragment.musicPanel.setVisibility(View.GONE);
		} else if (pager.getCurrentItem() != 0) {
			pager.setCurrentItem(0);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != permissionRequestCode) {
			return;
		}
		for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				continue;
			}
			if (Manifest.permission.READ_CALL_LOG.equals(permissions[i])) {
				prefs.edit().putBoolean(PrefKeys.permissionCallLogKey, true).apply();
				new CallLogCountTask().execute();
			} else if (Manifest.permission.READ_SMS.equals(permissions[i])) {
				prefs.edit().putBoolean(PrefKeys.permissionSmsKey, true).apply();
				new SmsCountTask().execute();
			} else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])) {
				prefs.edit().putBoolean(PrefKeys.readWritePermissionKey, true).apply();
				new SongLoadTask().execute();
			}
		}
	}

	/**
	 * Request code 1 is the gallery pick. A sampled copy of the image is written under a new name,
	 * so that declining it in CropImageMessage leaves the current wallpaper file untouched.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 1 || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try {
			File picked = new File(getCacheDir(), "picked_image");
			InputStream in = getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(picked);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			in.close();
			out.close();

			Bitmap bitmap = LauncherUtils.decodeSampledBitmap(picked.getAbsolutePath(), this);
			if (bitmap == null) {
				Toast.makeText(this, "The image could not be read", Toast.LENGTH_SHORT).show();
				return;
			}
			File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.alvaria.classiclauncher");
			folder.mkdirs();
			PrefKeys.wallpaperFileName = "wallpaper_" + System.currentTimeMillis() + ".jpg";
			out = new FileOutputStream(new File(folder, PrefKeys.wallpaperFileName));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			startActivity(new Intent(this, CropImageMessage.class));
		} catch (Exception e) {
			Toast.makeText(this, "The image could not be read", Toast.LENGTH_SHORT).show();
		}
	}

	private boolean isGranted(String permission) {
		return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * A stored STATUS_BAR_VISIBLE of true hides the bar, as the settings panels read it.
	 */
	private void applyStatusBar() {
		if (prefs.getBoolean("STATUS_BAR_VISIBLE", false)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setStatusBarColor(Color.parseColor(prefs.getString(PrefKeys.statusBarColorKey, "#000000")));
		}
	}

	/**
	 * The background is a colour string, or "galleryWallpaper" for the image CropImageMessage
	 * accepted.
	 */
	private void applyBackground() {
		String background = prefs.getString(PrefKeys.backgroundKey, "#FF000000");
		if ("galleryWallpaper".equals(background)) {
			Bitmap bitmap = BitmapFactory.decodeFile(prefs.getString("GALLERY_IMAGE_FILE_PATH", ""));
			if (bitmap != null) {
				pager.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
			}
		} else {
			pager.setBackgroundColor(Color.parseColor(background));
		}
	}

	private void buildProgressBar() {
		int progress = songProgressBar != null ? songProgressBar.getProgress() : 0;
		songProgressBar = new SeekBar(this);
		songProgressBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		songProgressBar.setMax(100);
		songProgressBar.setProgress(progress);
		songProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (!fromUser || songIndex >= songs.size()) {
					return;
				}
				songPosition = LauncherUtils.scaleByPercent(progress, (int) durationOf(songs.get(songIndex)));
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.seekTo((int) songPosition);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	private static long durationOf(Song song) {
		try {
			return Long.parseLong(song.getDuration());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static final Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer.isPlaying()) {
				songPosition = mediaPlayer.getCurrentPosition();
				songProgressBar.setProgress(LauncherUtils.percentOf(songPosition, mediaPlayer.getDuration()));
				progressHandler.postDelayed(this, 500);
			}
		}
	};

	/**
	 * Plays songs.get(index) from songPosition, shows it on the music card and remembers it for the
	 * next start.
	 */
	public static void playSong(int index, ArrayList<Song> songs) {
		Song song = songs.get(index);
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(song.getPath());
			mediaPlayer.prepare();
			mediaPlayer.seekTo((int) songPosition);
			mediaPlayer.start();
		} catch (Exception e) {
			Toast.makeText(appContext, "The song could not be played", Toast.LENGTH_SHORT).show();
			return;
		}
		songIndex = index;
		prefs.edit().putInt(PrefKeys.songIndexKey, index)
				.putBoolean(PrefKeys.songCompletedKey, false)
				.putString(PrefKeys.tempSongNameKey, song.getTitle())
				.putString(PrefKeys.tempArtistNameKey, song.getDescription())
				.putString(PrefKeys.tempAlbumNameKey, song.getAlbum()).apply();
		showSong(song);
		if (HomeFragment.playButton != null) {
			HomeFragment.playButton.setText("Pause");
		}
		progressHandler.removeCallbacks(progressUpdater);
		progressHandler.post(progressUpdater);
	}

	private static void showSong(Song song) {
		if (HomeFragment.songTitle != null) {
			HomeFragment.songTitle.setText(song.getTitle());
			HomeFragment.artistValue.setText(song.getDescription());
			HomeFragment.albumValue.setText(song.getAlbum());
		}
	}

	/**
	 * Pauses the song and stores where it stopped.
	 */
	public static void savePlaybackState() {
		if (mediaPlayer.isPlaying()) {
			songPosition = mediaPlayer.getCurrentPosition();
			mediaPlayer.pause();
		}
		prefs.edit().putLong(PrefKeys.seekTimerKey, songPosition).putInt(PrefKeys.songIndexKey, songIndex).apply();
	}

	private static void songCompleted() {
		prefs.edit().putBoolean(PrefKeys.songCompletedKey, true).putLong(PrefKeys.seekTimerKey, 0).apply();
		songPosition = 0;
		songProgressBar.setProgress(0);
		if (prefs.getBoolean("IS_REPEAT_ON", false)) {
			playSong(songIndex, songs);
		} else {
			HomeFragment.playButton.setText("Play");
			HomeFragment.musicTitle.setText("Music Player");
		}
	}

	/**
	 * Counts the new missed calls of the call log into the home page.
	 */
	public static class CallLogCountTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			return count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ?",
					new String[] {String.valueOf(CallLog.Calls.MISSED_TYPE), "1"});
		}

		@Override
		protected void onPostExecute(Integer count) {
			if (HomeFragment.missedCallsCount != null) {
				HomeFragment.missedCallsCount.setText(String.valueOf(count));
			}
		}
	}

	/**
	 * Counts the unread messages of the SMS inbox into the home page.
	 */
	public static class SmsCountTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			return count(Uri.parse("content://sms/inbox"), "read = ?", new String[] {"0"});
		}

		@Override
		protected void onPostExecute(Integer count) {
			if (HomeFragment.messagesCount != null) {
				HomeFragment.messagesCount.setText(String.valueOf(count));
			}
		}
	}

	private static int count(Uri uri, String selection, String[] selectionArgs) {
		try {
			Cursor cursor = appContext.getContentResolver().query(uri, null, selection, selectionArgs, null);
			if (cursor == null) {
				return 0;
			}
			int count = cursor.getCount();
			cursor.close();
			return count;
		} catch (SecurityException e) {
			return 0;
		}
	}

	/**
	 * Reads the device's music from the media store into songs and the home page's song list, and
	 * puts the last played song back on the music card.
	 */
	public static class SongLoadTask extends AsyncTask<Void, Void, ArrayList<Song>> {
		@Override
		protected ArrayList<Song> doInBackground(Void... params) {
			ArrayList<Song> list = new ArrayList<Song>();
			String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATE_ADDED};
			Cursor cursor;
			try {
				cursor = appContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
						MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[] {"0"}, MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC");
			} catch (SecurityException e) {
				return list;
			}
			if (cursor == null) {
				return list;
			}
			while (cursor.moveToNext()) {
				String title = cursor.getString(2);
				if (title == null || title.isEmpty()) {
					continue;
				}
				Song song = new Song();
				song.setId(cursor.getLong(0));
				song.setPath(cursor.getString(1));
				song.setTitle(title);
				song.setDescription(cursor.getString(3));
				song.setAlbum(cursor.getString(4));
				song.setDuration(cursor.getString(5));
				song.setTimestamp(cursor.getLong(6));
				song.setSortKey(title);
				list.add(song);
			}
			cursor.close();
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<Song> list) {
			songs = list;
			songAdapter = new SongListAdapter(songs, appContext, accentColor, colorDrawable, typeface);
			if (HomeFragment.songList == null) {
				return;
			}
			HomeFragment.songList.setAdapter(songAdapter);
			HomeFragment.sideIndex.refresh();
			HomeFragment.emptyMessage.setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
			HomeFragment.songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					songPosition = 0;
					playSong(position, songs);
					HomeFragment.musicPanel.setVisibility(View.GONE);
					HomeFragment.musicTitle.setText("Now Playing");
				}
			});

			if (mediaPlayer.isPlaying() && songIndex < songs.size()) {
				showSong(songs.get(songIndex));
				HomeFragment.playButton.setText("Pause");
				HomeFragment.musicTitle.setText("Now Playing");
			} else if (!songs.isEmpty() && prefs.contains(PrefKeys.tempSongNameKey)) {
				songIndex = prefs.getInt(PrefKeys.songIndexKey, 0);
				songPosition = prefs.getLong(PrefKeys.seekTimerKey, 0);
				HomeFragment.songTitle.setText(prefs.getString(PrefKeys.tempSongNameKey, ""));
				HomeFragment.artistValue.setText(prefs.getString(PrefKeys.tempArtistNameKey, ""));
				HomeFragment.albumValue.setText(prefs.getString(PrefKeys.tempAlbumNameKey, ""));
				if (songIndex < songs.size()) {
					songProgressBar.setProgress(LauncherUtils.percentOf(songPosition, durationOf(songs.get(songIndex))));
				}
			}
		}
	}
}
