/*
 * Static helpers shared across the launcher. They pace interstitial ads and the rating prompt
 * through counters kept in Launcher.prefs, list installed apps as sorted AppItem lists, and build
 * and rebind home tiles. Tile target strings hold entries separated by "|", each a package or
 * "activity##package". launchTarget parses them, tries exact activities, then packages, always
 * ending in launchIntent, and shows a SettingsPanel in AppConstants.panelOverlay when nothing
 * starts. Icons for the same strings come from a bundled drawable named after the package, else
 * from the package manager. Smaller helpers format and scale millisecond durations and decode
 * downsampled bitmaps.
 */
package com.alvaria.classiclauncher;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.alvaria.classiclauncher.settings.RatingPanel;
import com.alvaria.classiclauncher.settings.SettingsPanel;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LauncherUtils {
  /**
   * Orders AppItems by label with a Collator for the default locale, so ordering follows locale
   * rules rather than raw char codes; both app loaders sort with it.
   */
  public static final Comparator<AppItem> NAME_COMPARATOR = new Comparator<AppItem>() {
    private final Collator collator = Collator.getInstance();

    @Override
    public int compare(AppItem o1, AppItem o2) {
      return compareByLabel(o1, o2);
    }

    public int compareByLabel(AppItem a, AppItem b) {
      return collator.compare(a.getLabel(), b.getLabel());
    }
  };

  /**
   * Counts calls in ADS_COUNT_VALUE_KEY; the default of 5 makes the first call on a fresh install
   * already due. Below 5 the counter only rises, so from 1 it takes four calls to become due
   * again. When due, an ad object is created if none exists, a new load is requested and a show is
   * attempted; the counter resets to 1 only if an ad had finished loading, so until then every
   * call stays due.
   */
  public static void showAdIfDue(Context context) {
    int counter = Launcher.prefs.getInt("ADS_COUNT_VALUE_KEY", 5);

    if (counter >= 5) {
      if (Launcher.interstitialAd == null) {
        loadInterstitialAd(context);
      }

      buildAdRequest();
      showInterstitialAd();
    } else {
      counter++;
      Launcher.prefs.edit().putInt("ADS_COUNT_VALUE_KEY", counter).apply();
    }
  }

  /**
   * Replaces the shared Launcher ad with a new one without requesting an ad yet; the listener
   * starts the next load as soon as a shown ad is closed, so one can be ready for the next due
   * call.
   */
  public static void loadInterstitialAd(Context context) {
    Launcher.interstitialAd = new InterstitialAd(context);
    Launcher.interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
    Launcher.interstitialAd.setAdListener(new AdListener() {
      @Override
      public void onAdClosed() {
        buildAdRequest();
      }
    });
  }

  /**
   * Shows only an ad that has already loaded; otherwise nothing happens and the counter keeps its
   * value. Requires loadInterstitialAd to have run first.
   */
  public static void showInterstitialAd() {
    if (Launcher.interstitialAd.isLoaded()) {
      Launcher.interstitialAd.show();
      Launcher.prefs.edit().putInt("ADS_COUNT_VALUE_KEY", 1).apply();
    }
  }

  private static void buildAdRequest() {
    AdRequest adRequest = new AdRequest.Builder().build();
    Launcher.interstitialAd.loadAd(adRequest);
  }

  /**
   * Does nothing once IS_RATING_DONE is set. Otherwise APP_RATER_RUNNING_INDEX (default 1) counts
   * calls up to APP_RATER_TARGET_INDEX (default 8), so on a fresh install the eighth call shows
   * the RatingPanel. Showing it applies state 4, target 7 and counter 0: the counter rises from 0
   * to 7 over seven calls and the eighth call prompts again.
   */
  public static void showRatingPromptIfDue(Context context, String packageName) {
    if (!Launcher.prefs.getBoolean("IS_RATING_DONE", false)) {
      int counter = Launcher.prefs.getInt("APP_RATER_RUNNING_INDEX", 1);
      int targetCount = Launcher.prefs.getInt("APP_RATER_TARGET_INDEX", 8);

      if (counter >= targetCount) {
        LauncherUtils.updateRaterState(0, 4, Launcher.prefs);
        // The overlay's first child hosts the panel; its old contents are removed before the new
        // panel is added, so only one panel shows at a time.
        RelativeLayout overlay = (RelativeLayout) AppConstants.panelOverlay.getChildAt(0);
        overlay.removeAllViews();
        overlay.addView(RatingPanel.createView(context, Launcher.prefs, packageName));
        AppConstants.panelOverlay.setVisibility(View.VISIBLE);
      } else {
        counter++;
        LauncherUtils.updateRaterState(counter, 0, Launcher.prefs);
      }

    }
  }

  /**
   * Applies a rater state code: 0 stores the given counter, 1 and 4 set the target to 7 and reset
   * the counter, 2 sets the target to 15 and resets the counter, 3 marks rating done so
   * showRatingPromptIfDue stops. Other codes change nothing, and counter is read only for code 0.
   */
  public static void updateRaterState(int counter, int state, SharedPreferences prefs) {
    if (state == 0) {
      prefs.edit().putInt("APP_RATER_RUNNING_INDEX", counter).apply();
    } else if (state == 1) {
      prefs.edit().putInt("APP_RATER_TARGET_INDEX", 7).apply();
      prefs.edit().putInt("APP_RATER_RUNNING_INDEX", 0).apply();
    } else if (state == 2) {
      prefs.edit().putInt("APP_RATER_TARGET_INDEX", 15).apply();
      prefs.edit().putInt("APP_RATER_RUNNING_INDEX", 0).apply();
    } else if (state == 3) {
      prefs.edit().putBoolean("IS_RATING_DONE", true).apply();
    } else if (state == 4) {
      prefs.edit().putInt("APP_RATER_TARGET_INDEX", 7).apply();
      prefs.edit().putInt("APP_RATER_RUNNING_INDEX", 0).apply();
    }
  }

  /**
   * Reports only whether an active network exists, not whether it can reach the internet.
   */
  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager connectivityManager
        = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    return connectivityManager.getActiveNetworkInfo() != null;
  }

  /**
   * Builds a home tile at pixel position x,y with its sequence number, package string and label
   * stored as view tags. The icon view is square, width by width, and must stay the tile's first
   * child because bindTileTags reads child 0 as the ImageView. Padding is a third of the tile
   * height on every side, so a height of 90 leaves a 30 pixel margin.
   */
  public static RelativeLayout createAppTile(Context context, int width, int height, int x, int y, String label, String pack, int i) {
    CircleView appTile = new CircleView(context);
    RelativeLayout.LayoutParams tileRLayout = new RelativeLayout.LayoutParams(width, height);

    appTile.setLayoutParams(tileRLayout);
    appTile.setBackgroundColor(0);
    appTile.setX(x);
    appTile.setY(y);

    appTile.setTag(R.string.TAG_SEQ_NO, i);
    appTile.setTag(R.string.TAG_PACK_NAME, pack);
    appTile.setTag(R.string.TAG_APP_NAME, label);

    appTile.setOnLongClickListener(new TileLongClickListener());
    appTile.setOnClickListener(new TileClickListener());

    ImageView appTileImage = new ImageView(context);

    RelativeLayout.LayoutParams imageRLayout = new RelativeLayout.LayoutParams(width, width);
    appTileImage.setLayoutParams(imageRLayout);

    int padding = height / 3;
    appTileImage.setPadding(padding, padding, padding, padding);
    // The icon loads through Launcher.appContext rather than the passed context.
    loadIconInto(Launcher.appContext, appTileImage, pack);

    appTile.addView(appTileImage);
    return appTile;
  }

  /**
   * Lists apps with an activity that can view audio content at the internal media URI, turns each
   * into an AppItem and returns them sorted by label. A package that cannot be looked up is
   * skipped rather than failing the whole list.
   */
  public static ArrayList<AppItem> loadAudioApps(Context context) {

    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(Uri.parse("content://media/internal/audio/media"), "audio/*");

    final List<ResolveInfo> apps = Launcher.appContext.getPackageManager().queryIntentActivities(intent, 0);

    final ArrayList<AppItem> items = new ArrayList<>();

    for(ResolveInfo resInfo : apps){
      try {
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(resInfo.activityInfo.packageName, PackageManager.GET_META_DATA);
        final AppItem item = new AppItem(context, info, resInfo);
        item.updateSection();
        item.loadActivityName();
        // An empty label gets a fixed placeholder as custom name; otherwise the label itself is
        // copied.
        if(item.getLabel().isEmpty() || item.getLabel().equals(""))
          item.setCustomName("zzzzzzzzzzzzzzzzzzzzyyyyxxxwwwvvvuuutttsss");
        else
          item.setCustomName(item.getLabel());

        items.add(item);
      } catch (PackageManager.NameNotFoundException e) {
        continue;
      }		}
    Collections.sort(items, NAME_COMPARATOR);
    return items;
  }

  /**
   * Same pipeline as loadAudioApps, but for every MAIN activity in the LAUNCHER category, so a
   * package with several launcher activities yields one AppItem per activity.
   */
  public static ArrayList<AppItem> loadLauncherApps(Context context) {
    final PackageManager packageManager = context.getPackageManager();
    final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);

    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    final List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);

    final ArrayList<AppItem> items = new ArrayList<>();

    for(ResolveInfo resInfo : apps){
      try {
        ApplicationInfo info = packageManager.getApplicationInfo(resInfo.activityInfo.packageName, PackageManager.GET_META_DATA);
        final AppItem item = new AppItem(context, info, resInfo);
        item.updateSection();
        item.loadActivityName();
        if(item.getLabel().isEmpty() || item.getLabel().equals(""))
          item.setCustomName("zzzzzzzzzzzzzzzzzzzzyyyyxxxwwwvvvuuutttsss");
        else
          item.setCustomName(item.getLabel());

        items.add(item);
      } catch (PackageManager.NameNotFoundException e) {
        continue;
      }}
    Collections.sort(items, NAME_COMPARATOR);
    return items;
  }
  
  /**
   * Dispatches on the shape of the target string. One plain package goes to openPackage. One
   * activity##package entry tries the exact activity, then its package, then shows the settings
   * panel. Several entries with no ## go whole to openPackage. Several entries with ## anywhere
   * take the two passes below: "a.Main##a|b.Main##b" tries activity a.Main, then b.Main, then
   * package a, then b.
   */
  public static void launchTarget(Context context, String packageName) {
        String[] packages = packageName.split("\\|");
        if (packages.length == 1) {
            if (!packages[0].contains("##")) {
                LauncherUtils.openPackage(context, packages[0]);
            } else {
              // Short-circuit order matters: tryLaunch runs only when the exact activity did not
              // resolve.
              if(!LauncherUtils.openActivityIfExists(context, packages[0]) && !tryLaunch(context, packages[0], true)) {
                RelativeLayout overlay = (RelativeLayout) AppConstants.panelOverlay.getChildAt(0);
                overlay.removeAllViews();
                overlay.addView(SettingsPanel.createView(context, packages[0], Launcher.accentColor));
                AppConstants.panelOverlay.setVisibility(View.VISIBLE);
              }
            }
        } else if(packages.length > 1 && !packageName.contains("##")) {
          LauncherUtils.openPackage(context, packageName);
        } else if(packages.length > 1) {
          boolean isLaunched = false;
          // Both passes act only on activity##package entries. Exact activities are tried first,
          // then the first package among them that launches.
          for(int i = 0; i < packages.length; i ++) {
            if(LauncherUtils.openActivityIfExists(context, packages[i])){
              isLaunched = true;
              break;
            }
          }

          // tryLaunch with isSingle false gets the full joined string and splits it again itself.
          if(!isLaunched && !tryLaunch(context, packageName, false)) {
            RelativeLayout overlay = (RelativeLayout) AppConstants.panelOverlay.getChildAt(0);
            overlay.removeAllViews();
            overlay.addView(SettingsPanel.createView(context, packageName, Launcher.accentColor));
            AppConstants.panelOverlay.setVisibility(View.VISIBLE);
          }
        }
	}

  /**
   * With several entries the first installed package replaces tagContent. If none is installed,
   * the whole joined string is passed on, no launch intent is found, and the settings panel is
   * built with that joined string.
   */
  private static void openPackage(Context context, String tagContent) {

    String[] packages = tagContent.split("\\|");

    if (packages.length > 1) {
      for (int i = 0; i < packages.length; i++) {
        if (LauncherUtils.isPackageInstalled(packages[i], context)) {
          tagContent = packages[i];
          break;
        }
      }
    }
    
    PackageManager manager = context.getPackageManager();

    if (!LauncherUtils.launchIntent(context, manager, null, tagContent, "OPEN_FOR_PACKAGE")) {
      RelativeLayout overlay = (RelativeLayout) AppConstants.panelOverlay.getChildAt(0);
      overlay.removeAllViews();
      overlay.addView(SettingsPanel.createView(context, tagContent, Launcher.accentColor));
      AppConstants.panelOverlay.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Accepts only strings that split into exactly two parts, activity then package, so plain
   * packages and strings with extra ## give false. Returns true as soon as the activity resolves;
   * the result of starting it is not checked.
   */
  private static boolean openActivityIfExists(Context context, String content) {
    String[] activityPackage = content.split("##");
    if (activityPackage.length == 2 && LauncherUtils.isActivityResolvable(context, activityPackage[0], activityPackage[1])) {
      PackageManager manager = context.getPackageManager();
      launchIntent(context, manager, activityPackage[0], activityPackage[1], "OPEN_FOR_ACTIVITY");
      return true;
    }
    return false;
  }

  /**
   * isSingle=false recurses over each "|" entry. isSingle=true reports whether the package part
   * could be launched.
   */
  public static boolean tryLaunch(Context context, String content, boolean isSingle) {
        if(!isSingle) {
          String[] packages = content.split("\\|");
          for (int i = 0; i < packages.length; i++) {
            if (tryLaunch(context, packages[i], true))
              return true;
          }
          return false;
        }
        else {
          // In single mode the activity part is ignored: only the package after ## is checked and
          // launched, so a.Main##a opens a's default launch activity.
          String[] activityPackage = content.split("##");
          if (activityPackage.length == 2 && LauncherUtils.isPackageInstalled(activityPackage[1], context)) {
            PackageManager manager = context.getPackageManager();
            return LauncherUtils.launchIntent(context, manager, null, activityPackage[1], "OPEN_FOR_PACKAGE");
          }
        }
        return false;
  }

  /**
   * OPEN_FOR_PACKAGE asks for the package's launch intent, adds FLAG_ACTIVITY_NEW_TASK, and
   * returns false when there is none or it cannot start. OPEN_FOR_ACTIVITY starts the explicit
   * component without adding flags and returns false after printing any exception. Any other
   * launchType returns false; activityName is read only in activity mode.
   */
  public static boolean launchIntent(Context context, PackageManager manager, String activityName, String packageName, String launchType) {
    if ("OPEN_FOR_PACKAGE".equals(launchType)) {
      Intent launchIntent = manager.getLaunchIntentForPackage(packageName);
      if (launchIntent != null) {
          try {
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
            return true;
          } catch (ActivityNotFoundException error) {
            return false;
          }
      }
    } else if ("OPEN_FOR_ACTIVITY".equals(launchType)) {
      Intent intent = new Intent();
      intent.setComponent(new ComponentName(packageName, activityName));
      try {
        context.startActivity(intent);
        return true;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return false;
  }

  /**
   * True when the package manager resolves the explicit component, meaning that activity exists in
   * that package; nothing is launched.
   */
  public static boolean isActivityResolvable(Context context, String activityName, String packageName) {

    Intent intent = new Intent();
    intent.setComponent(new ComponentName(packageName, activityName));

    PackageManager manager = context.getPackageManager();

    ResolveInfo resolveInfo = manager.resolveActivity(intent, 0);
    return resolveInfo != null;

  }

  /**
   * A NameNotFoundException from the lookup is the signal that the package is absent.
   */
  public static boolean isPackageInstalled(String packagename, Context context) {
    PackageManager pm = context.getPackageManager();
    try {
      pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
    return true;
	}

  /**
   * Picks an icon for a tile target string. A bundled icon mapping is searched across all entries
   * first; without one, only the first entry is used, through the activity icon for an
   * activity##package entry or the package icon otherwise.
   */
  public static void loadIconInto(Context appContext, ImageView imgView, String packageName) {
    // Use the mapped icon name of the first package that has one
    String packages[] = packageName.split("\\|");
    String iconName = "";
    for(int i = 0; i < packages.length; i ++) {
      if(Launcher.bundledIconNames.get(packages[i]) != null) {
        iconName = Launcher.bundledIconNames.get(packages[i]);
        // The mapped name goes through loadPackageIcon, so it is tried as a drawable name first
        // and then as a package name.
        loadPackageIcon(appContext, imgView, iconName);
        break;
      }
    }

    // If no icon was loaded
    if(iconName.isEmpty()) {

      if(packages[0].contains("##")) {
        loadActivityIcon(appContext, imgView, packages[0]);
      } else {
        loadPackageIcon(appContext, imgView, packages[0]);
      }

    }
  }

	private static void loadActivityIcon(Context appContext, ImageView imgView, String activity){
    String packAct[] = activity.split("##");

    String packageName = packAct[1];
    String drawable = Launcher.bundledIconNames.get(packAct[1]) != null ? Launcher.bundledIconNames.get(packAct[1]) : packageName;
    String drawableName = "@drawable/"+drawable.toLowerCase().replace(".","_");
    int resId = appContext.getResources().getIdentifier(drawableName, null, appContext.getPackageName());
    if (resId == 0) {
      Intent intent = new Intent();
      intent.setComponent(new ComponentName(packAct[1], packAct[0]));
      ResolveInfo resolveInfo = appContext.getPackageManager().resolveActivity(intent, 0);
      if(resolveInfo != null) {
        Drawable icon = resolveInfo.loadIcon(appContext.getPackageManager());
        if (icon != null ) {
          imgView.setImageDrawable(icon);
        }
        else {
          imgView.setImageResource(R.drawable.arrow_back);
        }
      }
      else {
        imgView.setImageResource(R.drawable.arrow_back);
      }
    } else {
      imgView.setImageResource(resId);
    }
	}
	
	/**
	 * Looks up a bundled drawable the same way as loadActivityIcon. Without one, underscores turn
	 * back into dots and the result is read as a package, so com_example_app falls back to
	 * com.example.app's app icon; an unknown package shows arrow_back.
	 */
	private static void loadPackageIcon(Context appContext, ImageView imgView, String packageName) {
      String drawableName = "@drawable/"+packageName.toLowerCase().replace(".","_");
      int resId = appContext.getResources().getIdentifier(drawableName, null, appContext.getPackageName());
      if (resId == 0) {
        try{
          String name = packageName.toLowerCase().replace("_", ".");
          imgView.setImageDrawable(appContext.getPackageManager().getApplicationIcon(name));
        }catch(PackageManager.NameNotFoundException e){
          imgView.setImageResource(R.drawable.arrow_back);
          e.printStackTrace();
        }
      } else {
        imgView.setImageResource(resId);
      }
}


  /**
   * Returns a package for a target string, defaulting to com.android.settings. A plain entry ends
   * the scan with the whole input string checked as one package; otherwise the first
   * activity##package entry whose package is installed wins, so "x.Main##x|y.Main##y" returns y
   * when only y is installed.
   */
  public static String resolveLaunchablePackage(Context context, String packages) {
        String result = "com.android.settings";
        String[] packagesArry = packages.split("\\|");
        for(int i = 0; i < packagesArry.length; i ++) {
          // Package
          if(packagesArry[i] == null || !packagesArry[i].contains("##")) {

            result = isPackageInstalled(packages, context) ? packages : "com.android.settings";
            break;
          } else {
            String[] activityPackage = packagesArry[i].split("##");
            if(isPackageInstalled(activityPackage[1], context)) {
              result = activityPackage[1];
              break;
            }
          }
        }

        return result;
    }
    
    /**
     * Commits a tile rebind: the selected tile gets the new label, package and icon, its row is
     * updated in TileDatabase, and Launcher.apps is reloaded from the database before it closes.
     * The selection is cleared in every case, so a repeat call without a new selection does
     * nothing.
     */
    public static void saveTileChange(Context context, String packName, String appName) {
      if (PrefKeys.selectedTile != null) {
        // The sequence tag set by createAppTile doubles as the database row id.
        int tileId = (Integer) PrefKeys.selectedTile.getTag(R.string.TAG_SEQ_NO);
        bindTileTags(PrefKeys.selectedTile, appName, packName, tileId);
        TileDatabase db = new TileDatabase(context);
        db.open();
        db.updateTile(tileId, appName, packName);
        Launcher.apps.clear();
        Launcher.apps = (ArrayList) db.getAllTiles();
        db.close();
      }
      PrefKeys.selectedTile = null;
  }

  /**
   * Rewrites a tile's icon and tags in place; it expects the ImageView as child 0, as
   * createAppTile builds it, and loads the icon through BindAppActivity.context.
   */
  public static void bindTileTags(RelativeLayout tile, String label, String packname, int tileId) {
        ImageView tileIcon = (ImageView) tile.getChildAt(0);
        loadIconInto(BindAppActivity.context, tileIcon, packname);
        tile.setTag(R.string.TAG_APP_NAME, label);
        tile.setTag(R.string.TAG_PACK_NAME, packname);
        tile.setTag(R.string.TAG_SEQ_NO, tileId);
  }
    
    /**
     * Font size is in raw pixels. A digital style with a null typeface keeps the current typeface;
     * a non-digital style, or any exception while setting one, falls back to normal sans-serif.
     */
    public static void applyTextStyle(Context context, int fontSize, TextView textView, boolean isDigital, Typeface typeface) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        try {
            if(isDigital) {
                if(typeface != null)
                    textView.setTypeface(typeface);
            }
            else {
                textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            }
            
        }
        catch(Exception e) {
            textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        }
    }
    
    /**
     * Formats milliseconds as h:m:ss, leaving out hours when zero; only seconds are zero-padded.
     * For 3,725,000 ms, hrs is 1 and the remainder 125,000 gives min 2 and sec 5, so the result is
     * "1:2:05"; 185,000 ms gives "3:05".
     */
    public static String formatDuration(long songDuration) {
        int hrs = (int) (songDuration / (1000 * 60 * 60));
        int min = (int) (songDuration % (1000 * 60 * 60)) / (1000 * 60);
        int sec = (int) (songDuration % (1000 * 60 * 60) % (1000 * 60) / 1000);
        String songTime = (hrs > 0 ? hrs + ":" : "");
        songTime +=  min + ":";
        songTime += (sec < 10 ? "0" + sec : "" + sec);
        return songTime;
    }

    /**
     * Takes a percentage at whole-second precision: value is truncated to seconds, scaled,
     * truncated again and returned in milliseconds. With percent 50 and value 185,500: 185 × 0.5 =
     * 92.5, truncated to 92, result 92,000.
     */
    public static int scaleByPercent(int percent, int value) {
        return (int)((value/1000) * (percent / 100.0))*1000;
    }

    /**
     * Percentage of nominator in denominator, both first truncated to whole seconds, result
     * truncated. For 92,500 of 185,000: 92 / 185 = 0.497, times 100 gives 49. A denominator below
     * 1000 makes the divisor 0.0, so the int cast of the infinite or NaN result yields
     * Integer.MAX_VALUE, Integer.MIN_VALUE or 0.
     */
    public static int percentOf(long nominator, long denominator){
        return (int)(((int)(nominator/1000) / (double)(int)(denominator/1000))*100);
    }


    /**
     * A bounds-only first pass reads the image size, then the sample size doubles while either
     * side is still 1024 or more. A 3000×2000 image halves to 1500×1000 and then 750×500, so it
     * decodes with inSampleSize 4; a side of exactly 1024 is still halved.
     */
    public static Bitmap decodeSampledBitmap(String filePath, Context context)
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int w=options.outWidth;
            int h=options.outHeight;

            int inSampleSize = 1;
            int maxDimension = 1024;

            while(w >= maxDimension || h >= maxDimension)
            {
                w /= 2;
                h /= 2;

                inSampleSize *= 2;
            }

            // A fresh Options object keeps inJustDecodeBounds from the first pass from carrying
            // over, so this call returns pixels.
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = inSampleSize;

            return BitmapFactory.decodeFile(filePath, options2);
        }
    /**
     * Opens an image picker from Launcher.currentActivity with request code 1, so the choice
     * arrives in that activity's result callback; without a picker app the call does nothing.
     */
    public static void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*"); 
        try {
            Launcher.currentActivity.startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {}
    }
    
}
