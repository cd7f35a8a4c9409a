/*
 * Builds the launcher's home page entirely in code and keeps it current. onCreateView stacks the
 * builders' results onto one screen-sized RelativeLayout in a fixed order, with later children
 * drawing over earlier ones. A hidden song-list panel goes on top of them all. onActivityCreated
 * starts a half-second ticker for the weekday and date, then starts call-log, SMS and song-loading
 * tasks when their permissions are granted or recorded in prefs. Music controls either drive the
 * built-in player through Launcher's static song list, index and player, or open the app stored
 * under "MUSIC_PLAYER_SELECTED"; weather and settings taps swap a panel into
 * AppConstants.panelOverlay.
 */
package com.alvaria.classiclauncher.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DigitalClock;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.classiclauncher.AppConstants;
import com.alvaria.classiclauncher.Launcher;
import com.alvaria.classiclauncher.LauncherUtils;
import com.alvaria.classiclauncher.PrefKeys;
import com.alvaria.classiclauncher.R;
import com.alvaria.classiclauncher.SideIndexBar;
import com.alvaria.classiclauncher.SongListAdapter;
import com.alvaria.classiclauncher.settings.MusicPlayerSettingsViews;
import com.alvaria.classiclauncher.settings.SettingsPanel;
import com.alvaria.classiclauncher.weather.WeatherMenuPanel;
import com.alvaria.classiclauncher.weather.WeatherStrings;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Home page of the launcher: time and weather cards, the slanted hotseat band, call and message
 * counts, the music card and the full-screen song list. The views sit in public static fields, so
 * they can be reached without an instance. Every run of onCreateView() or of a static builder overwrites them
 * with the newest views.
 */
public class HomeFragment extends Fragment {
    int pageNumber;
    Context context;
    /**
     * Written twice a second by the ticker thread started in onActivityCreated. Because the ticker
     * reads this static field on each tick, it always updates the label from the most recent
     * onCreateView.
     */
    public static TextView dayLabel;
    public static TextView dateLabel;
    public static TextView timeTitle;
    public static TextView musicTitle;
    public static TextView songTitle;
    public static RelativeLayout weatherCard;
    /**
     * Set only by buildBackground, to the hotseat band's size: the full screen width and a third
     * of the screen height (1080 and 640 on a 1080x1920 screen).
     */
    public static int sectionHeight;
    public static int sectionWidth;
    public static RelativeLayout musicPanel;
    public static ListView songList;
    public static SideIndexBar sideIndex;
    public static TextView letterBadge;
    public static TextView playButton;
    public static TextView artistValue;
    public static TextView albumValue;
    public static TextView emptyMessage;
    public static TextView missedCallsLabel;
    public static TextView missedCallsCount;
    public static TextView messagesLabel;
    public static TextView messagesCount;
    public static TextView weatherCondition;
    public static TextView weatherHigh;
    public static TextView weatherHumidity;
    public static TextView weatherWind;
    public static TextView weatherSunrise;
    public static TextView weatherSunset;
    public static TextView weatherVisibility;
    public static TextView weatherPressure;
    public static TextView weatherLow;
    public static TextView weatherDetail;
    public static TextView weatherLocation;
    public static TextView weatherSummary;
    public static TextView weatherTitle;
    public static TextView songLabel;
    public static TextView artistLabel;
    public static TextView albumLabel;
    public static TextView backButton;
    public static TextView nextButton;
    public static TextView allSongsTitle;
    public static DigitalClock clockView;
    /**
     * Child order in this layout matters: refreshAccentColor removes and re-inserts the child at
     * index 3, which onCreateView fills with the slanted band.
     */
    public static RelativeLayout rootLayout;
    public static RelativeLayout weatherRow;

    Bundle savedState;
    /**
     * The day/date ticker created in onActivityCreated. onDestroyView interrupts it, so in the
     * normal fragment lifecycle onActivityCreated has always run first and the field is non-null
     * there.
     */
    Thread thread;

    /**
     * The page number is stored under "val". onCreate() reads it back from the same key, so the key must
     * match in both places.
     */
    public static HomeFragment newInstance(int i){
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("val",i);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        savedState=savedInstanceState;
        super.onCreate(savedInstanceState);
        // If getArguments() yields null, pageNumber falls back to 1 rather than throwing.
        pageNumber = getArguments()!=null?getArguments().getInt("val"):1;
        // Cached for the instance builders (time card, weather card, nav row, song panel). The
        // fragment is attached before onCreate runs, so getContext() returns the host here.
        context=getContext();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        // Background ticker that refreshes the day and date labels twice a second. It ends when
        // onDestroyView() interrupts it, or as soon as getActivity() returns null.
        thread = new Thread(){
            @Override
            public void run() {
                try {
                    // The interrupt flag is checked once per tick. An interrupt that arrives
                    // during sleep instead throws InterruptedException, which the catch below
                    // swallows, and run() returns, so both paths end the thread.
                    while (!isInterrupted()) {
                        // The 500 ms period means a change of day shows up within half a second.
                        // Sleeping first also leaves one tick for onCreateView() to create dayLabel and
                        // dateLabel.
                        Thread.sleep(500);

                        // A null from getActivity() ends the loop through the return below. The UI work is
                        // only posted while getActivity() is non-null.
                        if(getActivity()!=null)
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // This Runnable runs on the UI thread because the TextViews
                                    // may only be changed from the thread that owns them. "EEEE"
                                    // yields the full weekday name and "dd MMMM yyyy" a two-digit
                                    // day, full month name and four-digit year, both in the
                                    // default locale. The formatters are rebuilt each tick, and
                                    // the time itself comes from the DigitalClock, not from here.
                                    Calendar calendar=Calendar.getInstance();
                                    SimpleDateFormat simpleDateDay = new SimpleDateFormat("EEEE");
                                    String dayString = simpleDateDay.format(calendar.getTime());
                                    dayLabel.setText(dayString);
                                    SimpleDateFormat simpleDateDate = new SimpleDateFormat("dd MMMM yyyy");
                                    String dateString = simpleDateDate.format(calendar.getTime());
                                    dateLabel.setText(dateString);

                                }
                            });
                        else
                            return;
                    }
                } catch (InterruptedException e) {
                }
            }
        };

        // The ticker starts before the loading tasks below, so the day and date appear about half
        // a second after the view exists, whatever those tasks do.
        thread.start();

        // Missed-call and message counts are only queried when an earlier grant was recorded in
        // prefs; without it the count labels keep the "0" set in buildMissedCallsCard.
        if(Launcher.prefs.getBoolean(PrefKeys.permissionCallLogKey,false)){
            new Launcher.CallLogCountTask().execute();
        }
        if(Launcher.prefs.getBoolean(PrefKeys.permissionSmsKey,false)){
            new Launcher.SmsCountTask().execute();
        }
        // From Android 6.0 on, storage access is a runtime permission, so the live grant is
        // checked with ContextCompat. On older releases the permission is granted at install, and
        // the stored readWritePermissionKey flag decides instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(Launcher.appContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                new Launcher.SongLoadTask().execute();
            }
        }else{
            if(Launcher.prefs.getBoolean(PrefKeys.readWritePermissionKey,false)){
                new Launcher.SongLoadTask().execute();
            }
        }

        // The superclass call comes last, after the ticker and tasks are already running.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView(){
        thread.interrupt();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is sized to the full screen in pixels. The cards are not positioned by layout
        // rules but by absolute setX/setY offsets computed from Launcher.screenWidth and
        // screenHeight.
        rootLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Launcher.screenWidth,Launcher.screenHeight);
        rootLayout.setLayoutParams(lp);
        rootLayout.setBackgroundColor(Color.TRANSPARENT);
        // The add order fixes both drawing order and child indexes: time card 0, weather card 1,
        // weather row 2, slanted band 3, then the counts card, music card, nav row and playback
        // controls. refreshAccentColor depends on the band staying at index 3.
        rootLayout.addView(buildTimeCard());
        rootLayout.addView(buildWeatherCard());
        rootLayout.addView(buildWeatherRow(context));
        // Keeps the RRGGBB part of accentColor and puts alpha 4D in front, so the band is a
        // translucent tint of the heading colour. For "#FF00FFFF", substring(3) gives "00FFFF" and
        // the shade is "#4D00FFFF", about 30% opaque (0x4D is 77 of 255). accentColor therefore
        // has to be a nine-character #AARRGGBB string.
        String accentShade = "#4D"+Launcher.accentColor.substring(3);
        rootLayout.addView(buildBackground(accentShade));
        rootLayout.addView(buildMissedCallsCard(context));
        rootLayout.addView(buildMusicCard(context));
        rootLayout.addView(buildNavRow(context));
        rootLayout.addView(buildPlaybackControls(context));

        //Song List Screen
        musicPanel = new RelativeLayout(context);
        // The panel is added after every card, so once made visible it covers the whole home page.
        // It starts GONE; the music card's tap handlers show it when the built-in player is
        // selected and storage access is recorded.
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        musicPanel.setLayoutParams(lp);
        musicPanel.setVisibility(View.GONE);
        musicPanel.setBackgroundColor(Color.WHITE);
        rootLayout.addView(musicPanel);

        allSongsTitle = new TextView(context);
        // The title bar is a seventh of the screen width tall, about 154 px on a 1080-px-wide
        // screen. Its id lets the list and side index anchor BELOW it.
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,Launcher.screenWidth/7);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        allSongsTitle.setLayoutParams(lp);
        allSongsTitle.setId(R.id.all_song_tv_id);
        allSongsTitle.setGravity(Gravity.CENTER_VERTICAL);
        allSongsTitle.setBackgroundColor(Color.parseColor(Launcher.accentColor));
        allSongsTitle.setText("All Songs");
        allSongsTitle.setPadding(20,0,0,0);
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/15,allSongsTitle,true,Launcher.typeface);
        allSongsTitle.setTextColor(Color.WHITE);
        musicPanel.addView(allSongsTitle);

        songList = new ListView(context);
        // The list and the side index split the width 9:1. On a 1080-px screen the list gets 1080
        // - 108 = 972 px aligned left, and the side index the remaining 108 px aligned right.
        lp = new RelativeLayout.LayoutParams(Launcher.screenWidth-(Launcher.screenWidth/10),Launcher.screenHeight);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.BELOW,R.id.all_song_tv_id);
        songList.setLayoutParams(lp);
        // The side index bar takes the scrollbar's place on the right edge, which is why the
        // list's own scrollbar is turned off.
        songList.setVerticalScrollBarEnabled(false);
        musicPanel.addView(songList);

        //side index bar
        sideIndex = new SideIndexBar(context);
        lp = new RelativeLayout.LayoutParams(Launcher.screenWidth/10,Launcher.screenHeight);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.BELOW,R.id.all_song_tv_id);
        sideIndex.setLayoutParams(lp);
        musicPanel.addView(sideIndex);
        //empty status text

        emptyMessage = new TextView(context);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyMessage.setLayoutParams(lp);
        emptyMessage.setVisibility(View.GONE);
        emptyMessage.setText("No song in the list");
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/20,emptyMessage,false,Launcher.typeface);
        emptyMessage.setTextColor(Color.DKGRAY);
        musicPanel.addView(emptyMessage);

        // A square of W/6 px, 180 px on a 1080-px screen, which the oval background set below
        // turns into a circle. It is added last to musicPanel, so it draws over the list and side
        // index; "A" is only its starting text, and it starts GONE.
        letterBadge = new TextView(context);
        lp = new RelativeLayout.LayoutParams(Launcher.screenWidth/6,Launcher.screenWidth/6);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        letterBadge.setLayoutParams(lp);
        letterBadge.setVisibility(View.GONE);
        letterBadge.setText("A");
        letterBadge.setGravity(Gravity.CENTER);
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/15,letterBadge,true,Launcher.typeface);
        letterBadge.setTextColor(Color.WHITE);
        musicPanel.addView(letterBadge);

        // refreshAccentColor builds an identical oval with the new heading colour when that
        // preference changes, so the two places must stay in step.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor(Launcher.accentColor));
        letterBadge.setBackgroundDrawable(drawable);

        return rootLayout;
    }

    /**
     * Static so refreshAccentColor can rebuild the band without a fragment instance. Returns a
     * SlantedView of W by H/3 placed at y = H/3, holding five hotseat tiles taken from
     * Launcher.apps indexes 0 to 4. Launcher.apps therefore needs at least five entries, and the
     * method also sets sectionWidth and sectionHeight as a side effect.
     */
    private static RelativeLayout buildBackground(String bandColor){
        SlantedView slantedView = new SlantedView(Launcher.appContext,bandColor);
        slantedView.setLayoutParams(new RelativeLayout.LayoutParams(Launcher.screenWidth, Launcher.screenHeight / 3));
        slantedView.setX(0);
        slantedView.setY(Launcher.screenHeight / 3);
        // Setting a background, even a transparent one, makes this ViewGroup call onDraw.
        // ViewGroups without a background skip onDraw, and the band would then not be painted.
        slantedView.setBackgroundColor(Color.TRANSPARENT);
        sectionWidth = Launcher.screenWidth;
        sectionHeight = Launcher.screenHeight / 3;
        // Worked numbers for a 1080x1920 screen: sectionHeight is 640, yPadding is 640/35 = 18,
        // yPaddingBig is 640/8 + 18 = 98, and each tile is 1080/6 = 180 px square.
        int yPadding=sectionHeight / 35;
        int yPaddingBig=sectionHeight / 8 + yPadding;

        // five hotseat apps placed in a rising diagonal along the slanted band
        RelativeLayout hotSeatApp1 = LauncherUtils.createAppTile(Launcher.appContext, sectionWidth / 6, sectionWidth / 6, (sectionWidth)/36, (sectionHeight - sectionWidth / 6)-yPaddingBig,Launcher.apps.get(0).getAppName(),Launcher.apps.get(0).getPackageName(),Launcher.apps.get(0).getSeqNo());
        slantedView.addView(hotSeatApp1);

        RelativeLayout hotSeatApp2 = LauncherUtils.createAppTile(Launcher.appContext, sectionWidth / 6, sectionWidth / 6, sectionWidth / 6 + (sectionWidth*2) / 36, (sectionHeight - sectionWidth / 6-yPaddingBig*2)*3/4 + yPaddingBig,Launcher.apps.get(1).getAppName(),Launcher.apps.get(1).getPackageName(),Launcher.apps.get(1).getSeqNo());
        slantedView.addView(hotSeatApp2);

        RelativeLayout hotSeatApp3 = LauncherUtils.createAppTile(Launcher.appContext, sectionWidth / 6, sectionWidth / 6,sectionWidth*2/6+ (sectionWidth*3) / 36, (sectionHeight - sectionWidth / 6-yPaddingBig*2)*2/4 + yPaddingBig,Launcher.apps.get(2).getAppName(),Launcher.apps.get(2).getPackageName(),Launcher.apps.get(2).getSeqNo());
        slantedView.addView(hotSeatApp3);

        RelativeLayout hotSeatApp4 = LauncherUtils.createAppTile(Launcher.appContext, sectionWidth / 6, sectionWidth / 6,sectionWidth*3/6+  (sectionWidth*4) / 36,  (sectionHeight - sectionWidth / 6-yPaddingBig*2)/4 + yPaddingBig,Launcher.apps.get(3).getAppName(),Launcher.apps.get(3).getPackageName(),Launcher.apps.get(3).getSeqNo());
        slantedView.addView(hotSeatApp4);

        // The fifth tile's vertical offset is yPaddingBig alone, the top end of the diagonal that
        // the four tiles above step toward.
        RelativeLayout hotSeatApp5 = LauncherUtils.createAppTile(Launcher.appContext, sectionWidth / 6, sectionWidth / 6,sectionWidth*4/6+ (sectionWidth*5) / 36,  yPaddingBig,Launcher.apps.get(4).getAppName(),Launcher.apps.get(4).getPackageName(),Launcher.apps.get(4).getSeqNo());
        slantedView.addView(hotSeatApp5);
        return slantedView;
    }


    /**
     * Paints a translucent parallelogram behind the hotseat tiles, which are added to it as
     * ordinary children. The colour string is parsed on the first draw, not in the constructor, so
     * a malformed colour fails during drawing.
     */
    private static class SlantedView extends RelativeLayout{
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        String colorValue;
        public SlantedView(Context context,String colorVal) {
            super(context);
            colorValue = colorVal;
        }

        /**
         * Created on the first onDraw at the view's size at that moment and reused for every later
         * frame. It is not resized if the view's size changes afterwards.
         */
        Bitmap bitmap;
        Canvas bitmapCanvas ;

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int sHeight = Launcher.screenHeight / 3;
            int padding = sHeight/40;
            int yPadding=sHeight / 8+ padding;
            int width = getWidth();
            int height = getHeight();

            // the slanted band is rendered once into a cached bitmap
            if(bitmap==null) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmapCanvas = new Canvas(bitmap);
                Paint myPaint = new Paint();
                myPaint.setColor(Color.parseColor(colorValue));
                myPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                // The path traces (0, h/2) to (w, 0) to (w, h/2) to (0, h) and back, giving a band
                // h/2 thick that rises from left to right. On a 1080x640 band the edge climbs 320
                // px over 1080 px, about 16.5 degrees. That is close to the 17-degree tilt
                // (rotation 343) used by the cards above and below it.
                Path mypath = new Path();
                mypath.moveTo(0,height/2);
                mypath.lineTo(width,0);
                mypath.lineTo(width,height/2);
                mypath.lineTo(0,height);
                mypath.lineTo(0,height/2);
                bitmapCanvas.drawPath(mypath,myPaint);
                // The first frame both fills the cache and draws it. Every later frame only copies
                // the cached bitmap with the anti-aliased paint p.
                canvas.drawBitmap(bitmap,0,0,p);
            }
            else
                canvas.drawBitmap(bitmap,0,0,p);



        }
    }

    /**
     * Instance method because it uses the fragment's context. Builds a card H/7 tall at y = H/5
     * (384 on a 1920-high screen). It holds the "Weather" title, a one-line summary and the
     * location, filled from prefs with built-in defaults when no weather has been stored. Tapping
     * it opens the weather panel.
     */
    private RelativeLayout buildWeatherCard(){
        weatherCard = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,Launcher.screenHeight/7);
        weatherCard.setLayoutParams(lp);
        weatherCard.setX(0);
        weatherCard.setY(Launcher.screenHeight/5);
        weatherCard.setBackgroundColor(Color.TRANSPARENT);

        LinearLayout linearLayout = new LinearLayout(context);
        // The inner column fills the card's height; its two rows, title and summary, are each H/14
        // tall, which together make the card's H/7.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        weatherCard.addView(linearLayout);

        LinearLayout titleLL = new LinearLayout(context);
        titleLL.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,Launcher.screenHeight/14));
        titleLL.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(titleLL);

        weatherTitle = new TextView(context);
        // Weight 1 lets the title take whatever width is left in its row after the left margin of
        // W/30.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT,1);
        param.setMargins(Launcher.screenWidth/30,0,0,0);
        weatherTitle.setLayoutParams(param);
        weatherTitle.setText("Weather");
        weatherTitle.setGravity(Gravity.CENTER_VERTICAL);
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/15,weatherTitle,false,Launcher.typeface);
        weatherTitle.setTypeface(Typeface.DEFAULT_BOLD);
        applyTextColor(weatherTitle,Launcher.accentColor);
        titleLL.addView(weatherTitle);

        LinearLayout weatherSLL = new LinearLayout(context);
        weatherSLL.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,Launcher.screenHeight/14));
        weatherSLL.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(weatherSLL);

        weatherSummary = new TextView(context);
        param = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(Launcher.screenWidth/25,0,0,0);
        weatherSummary.setLayoutParams(param);
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/20,weatherSummary,true,Launcher.typeface);
        applyTextColor(weatherSummary,Launcher.textColor);
        // The summary is limited to one line and ends with an ellipsis, so a long condition string
        // cannot push the location row out of the H/14 block.
        weatherSummary.setEllipsize(TextUtils.TruncateAt.END);
        weatherSummary.setMaxLines(1);
        weatherSummary.setGravity(Gravity.CENTER_VERTICAL);
        weatherSLL.addView(weatherSummary);

        weatherLocation = new TextView(context);
        param = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        weatherLocation.setLayoutParams(param);
        weatherLocation.setEllipsize(TextUtils.TruncateAt.END);
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/24,weatherLocation,true,Launcher.typeface);
        applyTextColor(weatherLocation,Launcher.textColor);
        weatherLocation.setGravity(Gravity.CENTER_VERTICAL);
        weatherLocation.setBackgroundColor(Color.TRANSPARENT);
        weatherSLL.addView(weatherLocation);
        weatherLocation.setText(Launcher.prefs.getString(PrefKeys.weatherLocationKey,"New York, NY, United States"));
        // With every default in place, the summary reads "22° c,  Partly Cloudy": the temperature,
        // a space, the unit, a comma and the stored condition. The default condition already
        // begins with a space, so the comma is followed by two.
        String weatherStringTemp = Launcher.prefs.getString(PrefKeys.weatherTempKey,"22°")+ " "+Launcher.prefs.getString(PrefKeys.weatherDegreeTempKey,"c") +", "+ Launcher.prefs.getString(PrefKeys.weatherConditionKey," Partly Cloudy");
        weatherSummary.setText(weatherStringTemp);

        // Runs before onCreateView() builds the weather row, which reads the WeatherStrings text fields.
        WeatherStrings.refresh();
        // AppConstants.panelOverlay must have a RelativeLayout as its first child. Its contents
        // are cleared and replaced on every tap.
        weatherCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout rootView=(RelativeLayout)AppConstants.panelOverlay.getChildAt(0);
                rootView.removeAllViews();
                rootView.addView(WeatherMenuPanel.createPanel(Launcher.appContext, Launcher.screenWidth, Launcher.screenHeight, Launcher.typeface));
                AppConstants.panelOverlay.setVisibility(View.VISIBLE);
            }
        });
        // 343 degrees is a 17-degree counter-clockwise tilt that follows the band's slope. The
        // weather row, counts card, music card and playback controls use the same value; the time
        // card uses 345, and the nav row is not rotated.
        weatherCard.setRotation(343);
        return weatherCard;
    }

    /**
     * Builds a W/3 by H/7 card: the "Time" heading, then a row with a DigitalClock and the weekday
     * label, then the date label. A tap opens the system set-alarm screen when some installed app
     * handles that intent.
     */
    private RelativeLayout buildTimeCard(){
        RelativeLayout timeCard = new RelativeLayout(context);
        timeCard.setLayoutParams(new RelativeLayout.LayoutParams(Launcher.screenWidth/3,Launcher.screenHeight/7));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        timeCard.addView(linearLayout);

        LinearLayout titleLL = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,Launcher.screenHeight/14);
        titleLL.setLayoutParams(lp);
        titleLL.setOrientation(LinearLayout.HORIZONTAL);
        // lp is already attached to titleLL, but setting its margins afterwards still takes
        // effect: the view keeps this same object and reads the margins at layout time.
        lp.setMargins(Launcher.screenWidth/30,0,0,0);
        titleLL.setGravity(Gravity.LEFT);
        linearLayout.addView(titleLL);

        timeTitle = new TextView(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT,1);
        timeTitle.setLayoutParams(param);
        timeTitle.setText("Time");
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/14,timeTitle,false,Launcher.typeface);
        timeTitle.setTypeface(Typeface.DEFAULT_BOLD);
        applyTextColor(timeTitle,Launcher.accentColor);
        titleLL.addView(timeTitle);


        LinearLayout dateTimeLL = new LinearLayout(context);
        lp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,Launcher.screenHeight/14);
        dateTimeLL.setLayoutParams(lp);
        dateTimeLL.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(dateTimeLL);

        LinearLayout dayClockLL = new LinearLayout(context);
        // The clock and day row is H/28 tall, half of the H/14 block, so the date label fits in
        // the other half below it.
        lp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,Launcher.screenHeight/28);
        dayClockLL.setLayoutParams(lp);
        dayClockLL.setOrientation(LinearLayout.HORIZONTAL);
        dateTimeLL.addView(dayClockLL);

        // DigitalClock keeps its own time. Only the day and date labels depend on the ticker
        // thread in onActivityCreated().
        clockView = new DigitalClock(context);
        // The clock and the weekday label each get W/6, so together they fill the W/3 card width.
        param = new LinearLayout.LayoutParams(Launcher.screenWidth/6,RelativeLayout.LayoutParams.WRAP_CONTENT);
        clockView.setLayoutParams(param);
        applyTextColor(clockView,Launcher.textColor);
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/25,clockView,true,Launcher.typeface);
        clockView.setGravity(Gravity.CENTER);
        dayClockLL.addView(clockView);

        dayLabel = new TextView(context);
        param = new LinearLayout.LayoutParams(Launcher.screenWidth/6,RelativeLayout.LayoutParams.WRAP_CONTENT);
        dayLabel.setLayoutParams(param);
        applyTextColor(dayLabel,Launcher.textColor);
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/25,dayLabel,true,Launcher.typeface);
        dayLabel.setGravity(Gravity.CENTER);
        dayClockLL.addView(dayLabel);

        // No layout params are set, so the vertical dateTimeLL supplies its default: full width
        // and wrap-content height, which centres the date across the card.
        dateLabel = new TextView(context);
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/25,dateLabel,true,Launcher.typeface);
        applyTextColor(dateLabel,Launcher.textColor);
        dateLabel.setGravity(Gravity.CENTER);
        dateTimeLL.addView(dateLabel);

        // The listener sits on the inner layout, which fills the card, so a tap anywhere on the
        // time card reaches it.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AlarmClock.ACTION_SET_ALARM);
                // resolveActivity returns null when no installed app handles ACTION_SET_ALARM.
                // Checking first means the tap then does nothing, instead of startActivity
                // throwing ActivityNotFoundException.
                if (Launcher.appContext.getPackageManager().resolveActivity(i, 0) != null) {
                    Launcher.appContext.startActivity(i);
                }
            }
        });

        timeCard.setRotation(345);
        return timeCard;
    }



    /**
     * Builds one full-width row W/14 tall, split into two W/2 halves: the missed-call label and
     * count aligned left, the message label and count aligned right. On a 1080x1920 screen it sits
     * at y = 640 + 480 + 43 = 1163. Both counts start at "0" and are exposed as static fields.
     */
    public static RelativeLayout buildMissedCallsCard(Context context){
        RelativeLayout missedCallsCard = new RelativeLayout(context);
        missedCallsCard.setX(0);
        missedCallsCard.setY(Launcher.screenHeight/3+Launcher.screenHeight/4+Launcher.screenWidth/25);
        missedCallsCard.setRotation(343);
        missedCallsCard.setLayoutParams(new RelativeLayout.LayoutParams(Launcher.screenWidth, Launcher.screenWidth / 14));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));

        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        missedCallsCard.addView(linearLayout);

        LinearLayout missedCallsHalf = new LinearLayout(context);
        missedCallsHalf.setLayoutParams(new LinearLayout.LayoutParams(Launcher.screenWidth/2,RelativeLayout.LayoutParams.MATCH_PARENT));

        missedCallsHalf.setOrientation(LinearLayout.HORIZONTAL);
        missedCallsHalf.setGravity(Gravity.LEFT);
        linearLayout.addView(missedCallsHalf);

        missedCallsLabel = new TextView(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // A W/100 left margin, about 10 px on a 1080-px screen, keeps the label off the screen
        // edge once the card is rotated.
        param.setMargins(Launcher.screenWidth/100,0,0,0);
        missedCallsLabel.setLayoutParams(param);
        missedCallsLabel.setText("Missed Calls : ");
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/22,missedCallsLabel,false,Launcher.typeface);
        missedCallsLabel.setTypeface(Typeface.DEFAULT_BOLD);
        applyTextColor(missedCallsLabel,Launcher.accentColor);
        missedCallsLabel.setEllipsize(TextUtils.TruncateAt.END);
        missedCallsLabel.setMaxLines(1);
        missedCallsLabel.setGravity(Gravity.CENTER);
        missedCallsHalf.addView(missedCallsLabel);

        missedCallsCount = new TextView(context);
        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(0,0,0,0);
        missedCallsCount.setLayoutParams(param);
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/22,missedCallsCount,true,Launcher.typeface);
        missedCallsCount.setText("0");
        missedCallsCount.setGravity(Gravity.LEFT);
        applyTextColor(missedCallsCount,Launcher.textColor);
        missedCallsHalf.addView(missedCallsCount);


        LinearLayout messagesHalf = new LinearLayout(context);
        // Unlike the missed-call half, this half wraps its content height. Right gravity pushes
        // its label and count to the screen's right edge.
        messagesHalf.setLayoutParams(new LinearLayout.LayoutParams(Launcher.screenWidth/2,RelativeLayout.LayoutParams.WRAP_CONTENT));

        messagesHalf.setOrientation(LinearLayout.HORIZONTAL);
        messagesHalf.setGravity(Gravity.RIGHT);
        linearLayout.addView(messagesHalf);
        messagesLabel = new TextView(context);
        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        messagesLabel.setLayoutParams(param);
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/22,messagesLabel,false,Launcher.typeface);
        messagesLabel.setText("Messages : ");
        messagesLabel.setTypeface(Typeface.DEFAULT_BOLD);
        applyTextColor(messagesLabel,Launcher.accentColor);
        messagesHalf.addView(messagesLabel);

        messagesCount = new TextView(context);
        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        messagesCount.setLayoutParams(param);
        // The margin is set after setLayoutParams on the same object, so it still applies. It
        // mirrors the missed-call label's left margin with a W/100 gap on the right.
        param.setMargins(0,0,Launcher.screenWidth/100,0);
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/22,messagesCount,true,Launcher.typeface);
        messagesCount.setText("0");
        applyTextColor(messagesCount,Launcher.textColor);
        messagesHalf.addView(messagesCount);
        return missedCallsCard;

    }

    /**
     * Builds the "Music Player" heading, the Song, Artist and Album rows and a row for the shared
     * progress bar. The card is H/6 + H/50 tall and placed at y = H/3 + H/4 + H/12, which is 1280
     * on a 1920-high screen. Taps on the heading, song title, artist value, album label and song
     * row share one routing rule. Long presses on those same five views open the music-player
     * chooser.
     */
    public static RelativeLayout buildMusicCard(Context context){
        RelativeLayout musicCard = new RelativeLayout(context);
        musicCard.setLayoutParams(new RelativeLayout.LayoutParams(Launcher.screenWidth,Launcher.screenHeight/6+Launcher.screenHeight/50));
        musicCard.setX(0);
        musicCard.setY(Launcher.screenHeight/3+Launcher.screenHeight/4+Launcher.screenHeight/12);
        musicCard.setBackgroundColor(Color.TRANSPARENT);
        musicCard.setRotation(343);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(Launcher.screenWidth,RelativeLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        musicCard.addView(linearLayout);

        LinearLayout musicTitleLL = new LinearLayout(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(Launcher.screenWidth,RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(Launcher.screenWidth/80,0,0,0);
        musicTitleLL.setLayoutParams(param);

        musicTitleLL.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(musicTitleLL);

        musicTitle = new TextView(context);
        param = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        musicTitle.setLayoutParams(param);
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/15,musicTitle,false,Launcher.typeface);
        musicTitle.setPadding(Launcher.screenWidth/20,0,0,Launcher.screenWidth/100);
        musicTitle.setText("Music Player");
        musicTitle.setTypeface(Typeface.DEFAULT_BOLD);
        applyTextColor(musicTitle,Launcher.accentColor);
        musicTitleLL.addView(musicTitle);
        musicTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored value other than "default" goes to LauncherUtils.launchTarget, which
                // opens that player instead. With "default", the built-in song list opens only if
                // storage access was recorded in prefs. Otherwise READ_EXTERNAL_STORAGE is
                // requested with Launcher.permissionRequestCode, and this tap does nothing more.
                String val = Launcher.prefs.getString("MUSIC_PLAYER_SELECTED","default");
                if(val.equals("default")){
                    if(Launcher.prefs.getBoolean(PrefKeys.readWritePermissionKey,false)) {
                        // musicPanel stays null until onCreateView has built the song list screen.
                        // Since this builder is static and public, the null check keeps a tap from
                        // failing when no panel exists yet.
                        if(musicPanel!=null)
                            musicPanel.setVisibility(View.VISIBLE);
                    }else{
                        ActivityCompat.requestPermissions(Launcher.currentActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Launcher.permissionRequestCode);
                    }
                }else{
                    LauncherUtils.launchTarget(Launcher.appContext,val);
                }
            }
        });
        // Returning true consumes the long press, so the click handler does not also fire. The
        // chooser is built from Launcher.musicPlayers and replaces whatever panel the overlay's
        // first child was showing.
        musicTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RelativeLayout rootView = (RelativeLayout)AppConstants.panelOverlay.getChildAt(0);
                rootView.removeAllViews();
                rootView.addView(MusicPlayerSettingsViews.createMusicPlayerLayout(Launcher.appContext,Launcher.screenWidth,Launcher.screenHeight,Launcher.typeface,Launcher.musicPlayers));
                AppConstants.panelOverlay.setVisibility(View.VISIBLE);
                return true;
            }
        });

        LinearLayout songWidgetLL = new LinearLayout(context);
        songWidgetLL.setLayoutParams(new LinearLayout.LayoutParams(Launcher.screenWidth,RelativeLayout.LayoutParams.WRAP_CONTENT));
        songWidgetLL.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(songWidgetLL);

        songLabel = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        songLabel.setLayoutParams(layoutParams);
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/24,songLabel,true,Launcher.typeface);
        songLabel.setText("Song : ");
        songLabel.setPadding(Launcher.screenWidth/20,0,0,0);
        songLabel.setEllipsize(TextUtils.TruncateAt.END);
        songLabel.setMaxLines(1);
        applyTextColor(songLabel,Launcher.textColor);
        songWidgetLL.addView(songLabel);

        songTitle = new TextView(context);
        layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        songTitle.setLayoutParams(layoutParams);
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/24,songTitle,true,Launcher.typeface);
        songTitle.setText("No songs to play");
        songTitle.setPadding(Launcher.screenWidth/160,0,0,0);
        // Marquee scrolling needs single-line text and a selected view. setSelected(true) starts
        // it without focus, and a repeat limit of -1 keeps it scrolling indefinitely, so long song
        // titles stay readable.
        songTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        songTitle.setMaxLines(1);
        songTitle.setSingleLine(true);
        songTitle.setFocusable(true);
        songTitle.setSelected(true);
        songTitle.setMarqueeRepeatLimit(-1);
        applyTextColor(songTitle,Launcher.textColor);
        songWidgetLL.addView(songTitle);
        songTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same routing as the heading tap: the external player if one is stored, otherwise
                // the built-in list or a permission request.
                String val = Launcher.prefs.getString("MUSIC_PLAYER_SELECTED","default");
                if(val.equals("default")){
                    if(Launcher.prefs.getBoolean(PrefKeys.readWritePermissionKey,false)){
                        if(musicPanel!=null)
                            musicPanel.setVisibility(View.VISIBLE);
                    }else{
                        ActivityCompat.requestPermissions(Launcher.currentActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Launcher.permissionRequestCode);
                    }
                }else{
                    LauncherUtils.launchTarget(Launcher.appContext,val);
                }
            }
        });
        songTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RelativeLayout rootView = (RelativeLayout)AppConstants.panelOverlay.getChildAt(0);
                rootView.removeAllViews();
                rootView.addView(MusicPlayerSettingsViews.createMusicPlayerLayout(Launcher.appContext,Launcher.screenWidth,Launcher.screenHeight,Launcher.typeface,Launcher.musicPlayers));
                AppConstants.panelOverlay.setVisibility(View.VISIBLE);
                return true;
            }
        });
        LinearLayout artistWidgetLL = new LinearLayout(context);
        artistWidgetLL.setLayoutParams(new LinearLayout.LayoutParams(Launcher.screenWidth,RelativeLayout.LayoutParams.WRAP_CONTENT));
        artistWidgetLL.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(artistWidgetLL);

        artistLabel = new TextView(context);
        layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        artistLabel.setLayoutParams(layoutParams);
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/24,artistLabel,true,Launcher.typeface);
        artistLabel.setText("Artist : ");
        artistLabel.setPadding(Launcher.screenWidth/20,0,0,0);
        artistLabel.setEllipsize(TextUtils.TruncateAt.END);
        artistLabel.setMaxLines(1);
        applyTextColor(artistLabel,Launcher.textColor);
        artistWidgetLL.addView(artistLabel);

        artistValue = new TextView(context);
        layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        artistValue.setLayoutParams(layoutParams);
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/24,artistValue,true,Launcher.typeface);
        // "No Artist" and "No Album", like "No songs to play", are the texts shown before any song
        // details are written to these static fields.
        artistValue.setText("No Artist");
        artistValue.setPadding(Launcher.screenWidth/160,0,0,0);
        artistValue.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        artistValue.setMaxLines(1);
        artistValue.setSingleLine(true);
        artistValue.setFocusable(true);
        artistValue.setSelected(true);
        artistValue.setMarqueeRepeatLimit(-1);
        applyTextColor(artistValue,Launcher.textColor);
        artistWidgetLL.addView(artistValue);
        artistValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same routing as the heading tap, attached here to the artist value rather than
                // to its "Artist : " label.
                String val = Launcher.prefs.getString("MUSIC_PLAYER_SELECTED","default");
                if(val.equals("default")){
                    if(Launcher.prefs.getBoolean(PrefKeys.readWritePermissionKey,false)) {
                        if(musicPanel!=null)
                            musicPanel.setVisibility(View.VISIBLE);
                    }else{
                        ActivityCompat.requestPermissions(Launcher.currentActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Launcher.permissionRequestCode);
                    }
                }else{
                    LauncherUtils.launchTarget(Launcher.appContext,val);
                }
            }
        });
        artistValue.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RelativeLayout rootView = (RelativeLayout)AppConstants.panelOverlay.getChildAt(0);
                rootView.removeAllViews();
                rootView.addView(MusicPlayerSettingsViews.createMusicPlayerLayout(Launcher.appContext,Launcher.screenWidth,Launcher.screenHeight,Launcher.typeface,Launcher.musicPlayers));
                AppConstants.panelOverlay.setVisibility(View.VISIBLE);
                return true;
            }
        });
        LinearLayout albumWidgetLL = new LinearLayout(context);
        albumWidgetLL.setLayoutParams(new LinearLayout.LayoutParams(Launcher.screenWidth,RelativeLayout.LayoutParams.WRAP_CONTENT));
        albumWidgetLL.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(albumWidgetLL);

        albumLabel = new TextView(context);
        layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        albumLabel.setLayoutParams(layoutParams);
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/24,albumLabel,true,Launcher.typeface);
        albumLabel.setText("Album : ");
        albumLabel.setPadding(Launcher.screenWidth/20,0,0,0);
        albumLabel.setEllipsize(TextUtils.TruncateAt.END);
        albumLabel.setMaxLines(1);
        applyTextColor(albumLabel,Launcher.textColor);
        albumWidgetLL.addView(albumLabel);

        albumValue = new TextView(context);
        layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        albumValue.setLayoutParams(layoutParams);
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/24,albumValue,true,Launcher.typeface);
        albumValue.setText("No Album");
        albumValue.setPadding(Launcher.screenWidth/160,0,0,0);
        albumValue.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        albumValue.setMaxLines(1);
        albumValue.setSingleLine(true);
        albumValue.setFocusable(true);
        albumValue.setSelected(true);
        albumValue.setMarqueeRepeatLimit(-1);
        applyTextColor(albumValue,Launcher.textColor);
        albumWidgetLL.addView(albumValue);
        albumLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This pair of handlers is attached to albumLabel, the "Album : " text, while
                // albumValue itself carries none.
                String val = Launcher.prefs.getString("MUSIC_PLAYER_SELECTED","default");
                if(val.equals("default")){
                    if(Launcher.prefs.getBoolean(PrefKeys.readWritePermissionKey,false)) {
                        if(musicPanel!=null)
                            musicPanel.setVisibility(View.VISIBLE);
                    }else{
                        ActivityCompat.requestPermissions(Launcher.currentActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Launcher.permissionRequestCode);
                    }
                }else{
                    LauncherUtils.launchTarget(Launcher.appContext,val);
                }
            }
        });
        albumLabel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RelativeLayout rootView = (RelativeLayout)AppConstants.panelOverlay.getChildAt(0);
                rootView.removeAllViews();
                rootView.addView(MusicPlayerSettingsViews.createMusicPlayerLayout(Launcher.appContext,Launcher.screenWidth,Launcher.screenHeight,Launcher.typeface,Launcher.musicPlayers));
                AppConstants.panelOverlay.setVisibility(View.VISIBLE);
                return true;
            }
        });

        LinearLayout progressRow = new LinearLayout(context);
        // On a 1080-px screen the progress row is 1080 - 270 - 108 = 702 px wide with a left
        // margin of 180 + 49 = 229 px. It is W/15 (72 px) tall, and the bar is vertically centred
        // in it.
        param = new LinearLayout.LayoutParams(Launcher.screenWidth-Launcher.screenWidth/4-Launcher.screenWidth/10,Launcher.screenWidth/15);
        param.setMargins(Launcher.screenWidth/6+Launcher.screenWidth/22,0,0,0);
        progressRow.setGravity(Gravity.CENTER_VERTICAL);
        progressRow.setLayoutParams(param);
        progressRow.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(progressRow);
        // the shared progress bar can only have one parent
        if(Launcher.songProgressBar.getParent()==null){
            progressRow.addView(Launcher.songProgressBar);
        }else{
            // An attached bar's parent is taken to be a LinearLayout whose child 0 is the bar, as
            // in an earlier progressRow where it was the only child. removeViewAt(0) detaches it;
            // without that, addView would throw IllegalStateException for a view that already has
            // a parent.
            LinearLayout parent = (LinearLayout)Launcher.songProgressBar.getParent();
            parent.removeViewAt(0);
            progressRow.addView(Launcher.songProgressBar);
        }

        // The bar is primed from the last saved playback position. songPosition is narrowed to int
        // because ProgressBar.setProgress takes an int.
        Launcher.songProgressBar.setProgress((int)Launcher.songPosition);


        songWidgetLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String val = Launcher.prefs.getString("MUSIC_PLAYER_SELECTED","default");
                if(val.equals("default")){
                    if(Launcher.prefs.getBoolean(PrefKeys.readWritePermissionKey,false)) {
                        if(musicPanel!=null)
                            musicPanel.setVisibility(View.VISIBLE);
                    }else{
                        ActivityCompat.requestPermissions(Launcher.currentActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Launcher.permissionRequestCode);
                    }
                }else{
                    LauncherUtils.launchTarget(Launcher.appContext,val);
                }
            }
        });
        songWidgetLL.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RelativeLayout rootView = (RelativeLayout)AppConstants.panelOverlay.getChildAt(0);
                rootView.removeAllViews();
                rootView.addView(MusicPlayerSettingsViews.createMusicPlayerLayout(Launcher.appContext,Launcher.screenWidth,Launcher.screenHeight,Launcher.typeface,Launcher.musicPlayers));
                AppConstants.panelOverlay.setVisibility(View.VISIBLE);
                return true;
            }
        });
        return musicCard;
    }

    /**
     * Builds the Back, Play, Next and repeat controls in one row. The row starts at x = W/5 + W/10
     * and y = H/3 + H/4 + H/10 + H/6, which is 324 and 1632 on a 1080x1920 screen. Every control
     * first applies the same player-choice and permission rule as the music card before touching
     * Launcher's player state.
     */
    public static RelativeLayout buildPlaybackControls(Context context) {
        RelativeLayout playbackControls = new RelativeLayout(context);
        playbackControls.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, Launcher.screenHeight / 10));
        playbackControls.setX(Launcher.screenWidth / 5 + Launcher.screenWidth / 10);
        playbackControls.setY(Launcher.screenHeight / 3 + Launcher.screenHeight / 4 + Launcher.screenHeight / 10 + Launcher.screenHeight / 6);
        playbackControls.setBackgroundColor(Color.TRANSPARENT);
        playbackControls.setRotation(343);

        // The song-completed flag is cleared in prefs every time these controls are built.
        Launcher.prefs.edit().putBoolean(PrefKeys.songCompletedKey, false).apply();

        // Created before the listeners so that Back and Next can switch its icon to white when
        // they turn repeat off. It is only added to the row after Next, which places it at the
        // right end.
        ImageView repeatImageButton = new ImageView(context);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        playbackControls.addView(linearLayout);

        LinearLayout controlsRow = new LinearLayout(context);
        controlsRow.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        controlsRow.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(controlsRow);

        backButton = new TextView(context);
        // Back and Next are each W/5 wide (216 px on a 1080-px screen). Play gets an extra W/30
        // (252 px) and a larger text size so it stands out between them.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(Launcher.screenWidth / 5, RelativeLayout.LayoutParams.WRAP_CONTENT);
        backButton.setLayoutParams(param);
        LauncherUtils.applyTextStyle(context, Launcher.screenWidth / 16, backButton, true, Launcher.typeface);
        backButton.setText("Back");
        backButton.setPadding(Launcher.screenWidth / 50, Launcher.screenWidth / 160, Launcher.screenWidth / 50, Launcher.screenWidth / 160);
        backButton.setEllipsize(TextUtils.TruncateAt.END);
        backButton.setMaxLines(1);
        backButton.setGravity(Gravity.CENTER_HORIZONTAL);
        applyTextColor(backButton, Launcher.textColor);
        controlsRow.addView(backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String val = Launcher.prefs.getString("MUSIC_PLAYER_SELECTED","default");
                if(val.equals("default")){
                    if(Launcher.prefs.getBoolean(PrefKeys.readWritePermissionKey,false)) {
                        // Steps back only when the new index stays in range. Example with five
                        // songs: songIndex 3 becomes 2, repeat turns off, the position resets to
                        // 0, the index is saved under songIndexKey and the song plays. At
                        // songIndex 0 only the "No previous song to play" toast appears. An empty
                        // list shows "No song to play".
                        if ((Launcher.songIndex - 1) >= 0) {
                            if (Launcher.songs.size() > 0 && (Launcher.songIndex - 1) < Launcher.songs.size()) {
                                Launcher.songIndex = Launcher.songIndex - 1;
                                Launcher.prefs.edit().putBoolean("IS_REPEAT_ON", false).apply();
                                repeatImageButton.setImageResource(R.drawable.repeat_white);
                                Launcher.songPosition = 0L;
                                Launcher.prefs.edit().putInt(PrefKeys.songIndexKey, Launcher.songIndex).apply();
                                Launcher.playSong(Launcher.songIndex, Launcher.songs);
                                HomeFragment.musicTitle.setText("Now Playing");

                            } else {
                                Toast.makeText(context,"No song to play",Toast.LENGTH_SHORT).show();
                                HomeFragment.musicTitle.setText("Music Player");
                            }
                        } else{
                            Toast.makeText(context,"No previous song to play",Toast.LENGTH_SHORT).show();
                            HomeFragment.musicTitle.setText("Music Player");
                        }

                    }else{
                        ActivityCompat.requestPermissions(Launcher.currentActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Launcher.permissionRequestCode);
                    }
                }else{
                    LauncherUtils.launchTarget(Launcher.appContext,val);
                }
            }
        });

        playButton = new TextView(context);
        param = new LinearLayout.LayoutParams(Launcher.screenWidth / 5 + Launcher.screenWidth / 30, RelativeLayout.LayoutParams.WRAP_CONTENT);
        playButton.setLayoutParams(param);
        LauncherUtils.applyTextStyle(context, Launcher.screenWidth / 12, playButton, true, Launcher.typeface);
        playButton.setText("Play");
        playButton.setPadding(0, Launcher.screenWidth / 160, 0, Launcher.screenWidth / 160);
        playButton.setEllipsize(TextUtils.TruncateAt.END);
        playButton.setMaxLines(1);
        playButton.setGravity(Gravity.CENTER);
        applyTextColor(playButton, Launcher.textColor);
        controlsRow.addView(playButton);
        playButton.setBackgroundColor(Color.TRANSPARENT);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String val = Launcher.prefs.getString("MUSIC_PLAYER_SELECTED","default");
                if(val.equals("default")){
                    if(Launcher.prefs.getBoolean(PrefKeys.readWritePermissionKey,false)) {
                        // The toggle decides from the player's live state, not from the button
                        // text. While playing, savePlaybackState runs and the labels revert to
                        // "Play" and "Music Player". Otherwise the current songIndex is played if
                        // it lies inside the song list, and a toast is shown if it does not.
                        if (Launcher.mediaPlayer.isPlaying()) {
                            Launcher.savePlaybackState();
                            playButton.setText("Play");
                            HomeFragment.musicTitle.setText("Music Player");
                        } else {
                            if (Launcher.songs.size() > 0 && Launcher.songIndex < Launcher.songs.size()) {
                                Launcher.playSong(Launcher.songIndex, Launcher.songs);
                                playButton.setText("Pause");
                                HomeFragment.musicTitle.setText("Now Playing");
                            } else{
                                Toast.makeText(context,"No song to play",Toast.LENGTH_SHORT).show();
                                HomeFragment.musicTitle.setText("Music Player");
                            }

                        }

                    }else{
                        ActivityCompat.requestPermissions(Launcher.currentActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Launcher.permissionRequestCode);
                    }
                }else{
                    LauncherUtils.launchTarget(Launcher.appContext,val);
                }
            }
        });


        LinearLayout buttonsLinearLayout = new LinearLayout(context);
        buttonsLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(Launcher.screenWidth / 2, RelativeLayout.LayoutParams.WRAP_CONTENT));
        buttonsLinearLayout.setOrientation(LinearLayout.HORIZONTAL);


        nextButton = new TextView(context);
        param = new LinearLayout.LayoutParams(Launcher.screenWidth / 5, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nextButton.setLayoutParams(param);
        LauncherUtils.applyTextStyle(context, Launcher.screenWidth / 16, nextButton, true, Launcher.typeface);
        nextButton.setText("Next");
        nextButton.setPadding(Launcher.screenWidth / 50, Launcher.screenWidth / 160, Launcher.screenWidth / 50, Launcher.screenWidth / 160);
        nextButton.setEllipsize(TextUtils.TruncateAt.END);
        nextButton.setMaxLines(1);
        nextButton.setGravity(Gravity.CENTER_HORIZONTAL);
        applyTextColor(nextButton, Launcher.textColor);
        controlsRow.addView(nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String val = Launcher.prefs.getString("MUSIC_PLAYER_SELECTED","default");
                if(val.equals("default")){
                    if(Launcher.prefs.getBoolean(PrefKeys.readWritePermissionKey,false)) {
                        // Advances while a next song exists. Example with five songs: index 2
                        // becomes 3, repeat turns off, the position resets to 0, the song plays
                        // and the button reads "Pause". At index 4 the else branch wraps around
                        // instead.
                        if ((Launcher.songIndex + 1) < Launcher.songs.size()) {
                            Launcher.prefs.edit().putBoolean("IS_REPEAT_ON", false).apply();
                            repeatImageButton.setImageResource(R.drawable.repeat_white);
                            Launcher.songIndex = Launcher.songIndex + 1;
                            Launcher.songPosition = 0;
                            if (Launcher.songs.size() > 0 && Launcher.songIndex < Launcher.songs.size()) {
                                Launcher.playSong(Launcher.songIndex, Launcher.songs);
                                HomeFragment.musicTitle.setText("Now Playing");
                            } else{
                                Toast.makeText(context,"No song to play next",Toast.LENGTH_SHORT).show();
                                HomeFragment.musicTitle.setText("Music Player");
                            }
                            playButton.setText("Pause");

                        } else{
                            // past the last song: wrap to the first one and leave it paused
                            if(Launcher.songs.size()>0) {
                                Launcher.songIndex = 0;
                                Launcher.prefs.edit().putBoolean("IS_REPEAT_ON", false).apply();
                                repeatImageButton.setImageResource(R.drawable.repeat_white);
                                Launcher.prefs.edit().putInt(PrefKeys.songIndexKey, Launcher.songIndex).apply();
                                Launcher.songPosition = 0L;
                                // Calling playSong and then pause at once loads the first song at
                                // position 0 but leaves it stopped, which is why the button goes
                                // back to "Play". The index is saved before this, so the wrap
                                // survives a restart.
                                Launcher.playSong(Launcher.songIndex, Launcher.songs);
                                Launcher.mediaPlayer.pause();
                                playButton.setText("Play");
                                HomeFragment.musicTitle.setText("Now Playing");
                            }else{
                                Toast.makeText(context,"No song to play next",Toast.LENGTH_SHORT).show();
                                HomeFragment.musicTitle.setText("Music Player");
                            }
                        }

                    }else{
                        ActivityCompat.requestPermissions(Launcher.currentActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Launcher.permissionRequestCode);
                    }
                }else{
                    LauncherUtils.launchTarget(Launcher.appContext,val);
                }
            }
        });
        // The repeat icon is a W/14 square (77 px on a 1080-px screen). A top margin of H/70 moves
        // it down within the text row.
        param = new LinearLayout.LayoutParams(Launcher.screenWidth / 14, Launcher.screenWidth / 14);
        param.setMargins(Launcher.screenWidth / 80, Launcher.screenHeight / 70, 10, 0);
        repeatImageButton.setLayoutParams(param);
        controlsRow.addView(repeatImageButton);

        // The starting icon mirrors the stored IS_REPEAT_ON flag: red when on, white when off.
        if (Launcher.prefs.getBoolean("IS_REPEAT_ON", false)) {
            repeatImageButton.setImageResource(R.drawable.repeat_red);
        } else {
            repeatImageButton.setImageResource(R.drawable.repeat_white);
        }
        repeatImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String val = Launcher.prefs.getString("MUSIC_PLAYER_SELECTED","default");
                if(val.equals("default")){
                    if(Launcher.prefs.getBoolean(PrefKeys.readWritePermissionKey,false)) {
                        // The handler flips IS_REPEAT_ON and the icon together, so the icon keeps
                        // matching the stored flag that Back and Next also reset.
                        if (Launcher.prefs.getBoolean("IS_REPEAT_ON", false)) {
                            repeatImageButton.setImageResource(R.drawable.repeat_white);
                            Launcher.prefs.edit().putBoolean("IS_REPEAT_ON", false).apply();
                        } else {
                            repeatImageButton.setImageResource(R.drawable.repeat_red);
                            Launcher.prefs.edit().putBoolean("IS_REPEAT_ON", true).apply();
                        }

                    }else{
                        ActivityCompat.requestPermissions(Launcher.currentActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Launcher.permissionRequestCode);
                    }
                }else{
                    LauncherUtils.launchTarget(Launcher.appContext,val);
                }
            }
        });

        return playbackControls;
    }

    /**
     * Builds a right-aligned row W/3 wide and W/9 tall in the right third of the screen, holding a
     * settings icon and a forward arrow. It is the only card left unrotated. On 1080x1920 it sits
     * at x = 720 and y = 640 + 960 + 120 = 1720.
     */
    public RelativeLayout buildNavRow(Context context){
        RelativeLayout navRow =new RelativeLayout(context);

        navRow.setLayoutParams(new RelativeLayout.LayoutParams(Launcher.screenWidth*1/3,Launcher.screenWidth*1/9));
        navRow.setX(Launcher.screenWidth*2/3);
        navRow.setY(Launcher.screenHeight/3+Launcher.screenHeight*2/4+Launcher.screenHeight/16);

        LinearLayout navRowLl = new LinearLayout(context);
        navRowLl.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));

        navRowLl.setGravity(Gravity.RIGHT);
        navRowLl.setOrientation(LinearLayout.HORIZONTAL);
        navRow.addView(navRowLl);

        // Both the container and the icon inside it open the same settings panel, so a tap on the
        // icon or on the padding around it reaches the panel.
        LinearLayout settingsClickeableContainer = new LinearLayout(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);

        settingsClickeableContainer.setLayoutParams(param);
        param.setMargins(0,0,Launcher.screenWidth/20,Launcher.screenWidth/50);
        settingsClickeableContainer.setOrientation(LinearLayout.HORIZONTAL);
        settingsClickeableContainer.setGravity(Gravity.CENTER);
        settingsClickeableContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout rootView=(RelativeLayout)AppConstants.panelOverlay.getChildAt(0);
                rootView.removeAllViews();
                rootView.addView(SettingsPanel.buildSettingsView(Launcher.appContext,Launcher.screenWidth,Launcher.screenHeight,Launcher.typeface));
                AppConstants.panelOverlay.setVisibility(View.VISIBLE);
            }
        });
        navRowLl.addView(settingsClickeableContainer);

        ImageView settingsIcon = new ImageView(context);
        // iconParam is reused by arrowIcon below, so both icons share one W/16 square, and any
        // edit to this object changes both.
        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(Launcher.screenWidth/16,Launcher.screenWidth/16);
        settingsIcon.setLayoutParams(iconParam);
        settingsIcon.setImageResource(R.drawable.settings);

        settingsClickeableContainer.addView(settingsIcon);
        settingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RelativeLayout rootView=(RelativeLayout)AppConstants.panelOverlay.getChildAt(0);
                rootView.removeAllViews();
                rootView.addView(SettingsPanel.buildSettingsView(Launcher.appContext,Launcher.screenWidth,Launcher.screenHeight,Launcher.typeface));
                AppConstants.panelOverlay.setVisibility(View.VISIBLE);
            }
        });

        LinearLayout arrowClickeableContainer = new LinearLayout(context);
        param = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        param.setMargins(0,0,Launcher.screenWidth/30,Launcher.screenWidth/50);
        arrowClickeableContainer.setLayoutParams(param);
        arrowClickeableContainer.setGravity(Gravity.CENTER);
        arrowClickeableContainer.setOrientation(LinearLayout.HORIZONTAL);
        navRowLl.addView(arrowClickeableContainer);


        ImageView arrowIcon = new ImageView(context);
        arrowIcon.setLayoutParams(iconParam);
        arrowIcon.setImageResource(R.drawable.arrow_right);
        arrowClickeableContainer.addView(arrowIcon);
        arrowClickeableContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the launcher's pager to page index 1; the pager animates to it by default.
                Launcher.pager.setCurrentItem(1);
            }
        });

        return navRow;
    }

    /**
     * Color.parseColor accepts #RRGGBB, #AARRGGBB and a set of colour names, and throws
     * IllegalArgumentException on anything else. Every colour preference passed here has to be in
     * one of those forms.
     */
    public static void applyTextColor(TextView textView,String colorValue){
        textView.setTextColor(Color.parseColor(colorValue));

    }

    /**
     * Builds five W/5 columns across the full width: condition and detail, high and low, humidity
     * and pressure, wind and visibility, sunrise and sunset, all read from WeatherStrings fields.
     * The row sits at y = H/6 + H/7 + W/100, that is 320 + 274 + 10 = 604 on 1080x1920. A tap
     * anywhere on it opens the weather panel.
     */
    public static RelativeLayout buildWeatherRow(Context context) {
        weatherRow = new RelativeLayout(context);
        RelativeLayout.LayoutParams rowParam = new RelativeLayout.LayoutParams(Launcher.screenWidth,Launcher.screenWidth / 8);
        weatherRow.setY(Launcher.screenHeight/6+Launcher.screenHeight/7+Launcher.screenWidth/100);
        weatherRow.setLayoutParams(rowParam);
        weatherRow.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout childLinearLayout = new LinearLayout(context);
        childLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));

        weatherRow.addView(childLinearLayout);
        childLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // One params object serves all five columns, so changing it resizes every column at once;
        // five times W/5 fills the row's width.
        LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(Launcher.screenWidth / 5,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout conditionColumn = new LinearLayout(context);
        conditionColumn.setLayoutParams(params);
        childLinearLayout.addView(conditionColumn);
        conditionColumn.setOrientation(LinearLayout.VERTICAL);
        weatherCondition =new TextView(context);
        // One params object serves all ten texts: full column width, wrap-content height and
        // weight 1. Each column's pair therefore splits the spare height equally, with the larger
        // top text above the smaller bottom one.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT,1);
        weatherCondition.setLayoutParams(param);
        weatherCondition.setText(WeatherStrings.conditionText);
        applyTextColor(weatherCondition,Launcher.textColor);
        weatherCondition.setGravity(Gravity.CENTER);
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/24,weatherCondition,true,Launcher.typeface);

        conditionColumn.addView(weatherCondition);

        weatherDetail = new TextView(context);
        weatherDetail.setLayoutParams(param);
        weatherDetail.setText(WeatherStrings.detailText);
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/26,weatherDetail,true,Launcher.typeface);
        weatherDetail.setGravity(Gravity.CENTER);
        applyTextColor(weatherDetail,Launcher.textColor);
        conditionColumn.addView(weatherDetail);

        LinearLayout temperatureColumn = new LinearLayout(context);
        temperatureColumn.setLayoutParams(params);
        childLinearLayout.addView(temperatureColumn);
        temperatureColumn.setOrientation(LinearLayout.VERTICAL);
        weatherHigh =new TextView(context);
        weatherHigh.setText(WeatherStrings.highText);
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/24,weatherHigh,true,Launcher.typeface);

        applyTextColor(weatherHigh,Launcher.textColor);
        weatherHigh.setLayoutParams(param);
        weatherHigh.setGravity(Gravity.CENTER);
        temperatureColumn.addView(weatherHigh);



        weatherLow = new TextView(context);
        weatherLow.setText(WeatherStrings.lowText);

        applyTextColor(weatherLow,Launcher.textColor);
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/26,weatherLow,true,Launcher.typeface);
        weatherLow.setLayoutParams(param);
        weatherLow.setGravity(Gravity.CENTER);
        temperatureColumn.addView(weatherLow);



        LinearLayout humidityColumn = new LinearLayout(context);
        humidityColumn.setLayoutParams(params);
        childLinearLayout.addView(humidityColumn);
        humidityColumn.setOrientation(LinearLayout.VERTICAL);
        weatherHumidity =new TextView(Launcher.appContext);
        weatherHumidity.setText(WeatherStrings.humidityText);
        weatherHumidity.setTypeface(Launcher.typeface);
        applyTextColor(weatherHumidity,Launcher.textColor);
        weatherHumidity.setLayoutParams(param);
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/24,weatherHumidity,true,Launcher.typeface);
        weatherHumidity.setGravity(Gravity.CENTER);
        humidityColumn.addView(weatherHumidity);



        weatherPressure = new TextView(Launcher.appContext);
        weatherPressure.setText(WeatherStrings.pressureText);
        weatherPressure.setLayoutParams(param);
        applyTextColor(weatherPressure,Launcher.textColor);
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/26,weatherPressure,true,Launcher.typeface);
        weatherPressure.setGravity(Gravity.CENTER);
        humidityColumn.addView(weatherPressure);


        LinearLayout windColumn = new LinearLayout(context);
        windColumn.setLayoutParams(params);
        childLinearLayout.addView(windColumn);
        windColumn.setOrientation(LinearLayout.VERTICAL);
        weatherWind =new TextView(Launcher.appContext);
        weatherWind.setText(WeatherStrings.windText);
        applyTextColor(weatherWind,Launcher.textColor);
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/24,weatherWind,true,Launcher.typeface);
        weatherWind.setGravity(Gravity.CENTER);
        weatherWind.setLayoutParams(param);
        windColumn.addView(weatherWind);


        // This runs after applyTextStyle on weatherWind, so 14 sp (TextView.setTextSize's default
        // unit) is the last size set on it.
        weatherWind.setTextSize(14);
        weatherVisibility = new TextView(Launcher.appContext);
        weatherVisibility.setText(WeatherStrings.visibilityText);
        applyTextColor(weatherVisibility,Launcher.textColor);

        weatherVisibility.setGravity(Gravity.CENTER);
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/26,weatherVisibility,true,Launcher.typeface);
        weatherVisibility.setLayoutParams(param);
        windColumn.addView(weatherVisibility);

        LinearLayout sunColumn = new LinearLayout(context);
        sunColumn.setLayoutParams(params);
        childLinearLayout.addView(sunColumn);
        sunColumn.setOrientation(LinearLayout.VERTICAL);

        weatherSunrise = new TextView(Launcher.appContext);
        weatherSunrise.setText(WeatherStrings.sunriseText);
        weatherSunrise.setLayoutParams(param);
        applyTextColor(weatherSunrise,Launcher.textColor);
        weatherSunrise.setGravity(Gravity.CENTER);
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/24,weatherSunrise,true,Launcher.typeface);
        sunColumn.addView(weatherSunrise);

        weatherSunset = new TextView(Launcher.appContext);
        weatherSunset.setLayoutParams(param);
        weatherSunset.setText(WeatherStrings.sunsetText);
        applyTextColor(weatherSunset,Launcher.textColor);

        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/26,weatherSunset,true,Launcher.typeface);
        weatherSunset.setGravity(Gravity.CENTER);
        sunColumn.addView(weatherSunset);

        // The listener sits on the row's single child layout, which fills the row, so every column
        // opens the same panel as the weather card.
        childLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout rootView=(RelativeLayout)AppConstants.panelOverlay.getChildAt(0);
                rootView.removeAllViews();
                rootView.addView(WeatherMenuPanel.createPanel(Launcher.appContext, Launcher.screenWidth, Launcher.screenHeight, Launcher.typeface));
                AppConstants.panelOverlay.setVisibility(View.VISIBLE);
            }
        });

        // The same 17-degree tilt as the weather card above keeps the row parallel to it.
        weatherRow.setRotation(343);
        return weatherRow;
    }

    /**
     * Re-reads the heading colour and applies it across the home and all-apps pages. Call it only
     * after onCreateView() has run: rootLayout and the title fields are null until then.
     */
    public static void refreshAccentColor(){
        String accentColorValue = Launcher.prefs.getString(PrefKeys.headingFontColorKey,"#00FFFF");
        Launcher.accentColor = accentColorValue;
        timeTitle.setTextColor(Color.parseColor(accentColorValue));
        weatherTitle.setTextColor(Color.parseColor(accentColorValue));
        missedCallsLabel.setTextColor(Color.parseColor(accentColorValue));
        messagesLabel.setTextColor(Color.parseColor(accentColorValue));
        musicTitle.setTextColor(Color.parseColor(accentColorValue));

        //all apps fragment
        if(AllAppsFragment.adapter!=null)
            AllAppsFragment.adapter.notifyDataSetChanged();
        // The song adapter is rebuilt rather than notified because the accent colour is passed to
        // its constructor. This happens only when songs exist and an adapter was already in place.
        if(Launcher.songs.size()>0) {
            if(songList!=null&&Launcher.songAdapter!=null) {
                songList.invalidate();
                Launcher.songAdapter = new SongListAdapter(Launcher.songs, Launcher.appContext, Launcher.accentColor, Launcher.colorDrawable, Launcher.typeface);
                songList.setAdapter(Launcher.songAdapter);
            }
        }

        // Both views exist only once onCreateView() has built the song list screen.
        if(allSongsTitle!=null&&letterBadge!=null) {
            // These two views recolour the song list's title bar and letter circle, mirroring how
            // onCreateView first built them.
            allSongsTitle.setBackgroundColor(Color.parseColor(accentColorValue));
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(Color.parseColor(accentColorValue));
            letterBadge.setBackgroundDrawable(drawable);
        }
        if(AllAppsFragment.sideIndexOverlay!=null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setStroke(1,Color.parseColor("#FFFFFF"));
            // The all-apps letter overlay is an accent-filled oval with a 1-px white outline. It
            // is only recoloured once that fragment has created it.
            drawable.setColor(Color.parseColor(accentColorValue));
            AllAppsFragment.sideIndexOverlay.setBackgroundDrawable(drawable);
        }
        // sideIndexDrawable is replaced with a new accent-coloured oval only when one already
        // exists.
        if(AllAppsFragment.sideIndexDrawable!=null){
            AllAppsFragment.sideIndexDrawable = new GradientDrawable();
            AllAppsFragment.sideIndexDrawable.setShape(GradientDrawable.OVAL);
            AllAppsFragment.sideIndexDrawable.setColor(Color.parseColor(accentColorValue));
        }

        // index 3 is the slanted background added in onCreateView()
        String accentShade = "#4D"+accentColorValue.substring(3);
        rootLayout.removeViewAt(3);
        // Re-inserting at index 3 keeps the band behind the counts, music, nav and playback views
        // that follow it, as in onCreateView. The new shade follows the #AARRGGBB rule, so the
        // stored heading colour must be nine characters.
        rootLayout.addView(buildBackground(accentShade),3);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.TRANSPARENT);
        // The search box border is a 5-px accent stroke with 5-px rounded corners over a
        // transparent fill, applied only when the all-apps search layout exists.
        gradientDrawable.setStroke(5, Color.parseColor(Launcher.accentColor));
        gradientDrawable.setCornerRadius(5);
        if(AllAppsFragment.searchLayout!=null)
            AllAppsFragment.searchLayout.setBackgroundDrawable(gradientDrawable);

    }

    /**
     * Re-reads the body text colour and applies it to every non-heading text on the home page.
     * Like refreshAccentColor, it needs onCreateView() to have built the views first.
     */
    public static void refreshTextColor(){

        // "#FFFFFF" is used when no body colour is stored; it also becomes Launcher.textColor for
        // views built later.
        String textColorValue = Launcher.prefs.getString(PrefKeys.otherFontColorKey,"#FFFFFF");
        Launcher.textColor = textColorValue;

        //HomeFragment
        clockView.setTextColor(Color.parseColor(textColorValue));
        dayLabel.setTextColor(Color.parseColor(textColorValue));
        dateLabel.setTextColor(Color.parseColor(textColorValue));
        weatherCondition.setTextColor(Color.parseColor(textColorValue));
        weatherDetail.setTextColor(Color.parseColor(textColorValue));
        weatherHigh.setTextColor(Color.parseColor(textColorValue));
        weatherLow.setTextColor(Color.parseColor(textColorValue));
        weatherHumidity.setTextColor(Color.parseColor(textColorValue));
        weatherPressure.setTextColor(Color.parseColor(textColorValue));
        weatherWind.setTextColor(Color.parseColor(textColorValue));
        weatherVisibility.setTextColor(Color.parseColor(textColorValue));
        weatherSunset.setTextColor(Color.parseColor(textColorValue));
        weatherSunrise.setTextColor(Color.parseColor(textColorValue));
        weatherSummary.setTextColor(Color.parseColor(textColorValue));
        weatherLocation.setTextColor(Color.parseColor(textColorValue));
        missedCallsCount.setTextColor(Color.parseColor(textColorValue));
        messagesCount.setTextColor(Color.parseColor(textColorValue));
        songLabel.setTextColor(Color.parseColor(textColorValue));
        songTitle.setTextColor(Color.parseColor(textColorValue));
        artistValue.setTextColor(Color.parseColor(textColorValue));
        artistLabel.setTextColor(Color.parseColor(textColorValue));
        albumLabel.setTextColor(Color.parseColor(textColorValue));
        albumValue.setTextColor(Color.parseColor(textColorValue));
        backButton.setTextColor(Color.parseColor(textColorValue));
        playButton.setTextColor(Color.parseColor(textColorValue));
        nextButton.setTextColor(Color.parseColor(textColorValue));

        //AllAppsFragment
        if(AllAppsFragment.adapter!=null)
            AllAppsFragment.adapter.notifyDataSetChanged();
        // The song list is rebuilt the same way as in refreshAccentColor, and only when there are
        // songs and an adapter was already set.
        if(Launcher.songs.size()>0) {
            if(songList!=null&&Launcher.songAdapter!=null) {
                songList.invalidate();
                Launcher.songAdapter = new SongListAdapter(Launcher.songs, Launcher.appContext, Launcher.accentColor, Launcher.colorDrawable, Launcher.typeface);
                songList.setAdapter(Launcher.songAdapter);
            }
        }

        // The all-apps side index is rebuilt only once that fragment's app list exists.
        if(AllAppsFragment.appList!=null) {
            AllAppsFragment.buildSideIndex();
        }
    }
}
