package com.alvaria.classiclauncher;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.classiclauncher.settings.FontPreviewFactory;

//font picker activity
public class FontStyleChangeActivity extends Activity
{
	/**
	 * These statics are filled in onCreate and read by the static buildLayout and its click
	 * handlers, so they must be set before buildLayout runs.
	 */
	static int screenWidth;
	static int screenHeight;
	static Context context;
	static SharedPreferences prefs;

	static String headerColor;
	public static RelativeLayout fontPickerLayout;
	public static Activity activity;

	static String gnFontPath;
	static String zyFontPath;
	static String otFontPath;
	static String zgFontPath;
	static String mgrFontPath;
	static String axFontPath;
	/**
	 * Holds the saved font as loaded in buildLayout. Every tile click passes it to the preview as
	 * the current font.
	 */
	static Typeface selectedTypeface;
	static String selectedFontPath;

	/**
	 * Order matters here: context, activity, prefs, headerColor and the font paths must all be
	 * assigned before buildLayout is called near the end.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		context = this;
		activity = this;
		prefs = getSharedPreferences("grayLauncherPref", MODE_PRIVATE);
		// Color.parseColor throws on a malformed stored string, here and again for the header
		// background.
		headerColor = prefs.getString(PrefKeys.headingFontColorKey, "#FF00FFFF");

		// setStatusBarColor exists only from Lollipop on, so older devices keep their default
		// status bar.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			getWindow().setStatusBarColor(Color.parseColor(prefs.getString(PrefKeys.statusBarColorKey,"#000000")));
		}

		// These strings must match the switch cases at the end of buildLayout character for
		// character, including the upper-case extension of zg.TTF. The saved preference value must
		// match them too.
		gnFontPath = "fonts/gn.ttf";
		zyFontPath = "fonts/zy.ttf";
		otFontPath = "fonts/ot.ttf";
		zgFontPath = "fonts/zg.TTF";
		mgrFontPath = "fonts/mgr.ttf";
		axFontPath = "fonts/ax.otf";


		rootLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams rootLayoutParam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(rootLayoutParam);
		rootLayout.setBackgroundColor(Color.DKGRAY);
		rootLayout.addView(buildLayout());
		setContentView(rootLayout);
	}

	public static RelativeLayout rootLayout;
	/**
	 * Builds two layers. The first is a column with a header and three rows of two font tiles. The
	 * second is a hidden full-screen overlay that shows a preview of the tapped font.
	 */
	public static RelativeLayout buildLayout()
	{
		RelativeLayout mainLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams mainLayoutParam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainLayoutParam);
		mainLayout.setBackgroundColor(Color.TRANSPARENT);

		/*font style for preview*/
		final Typeface gnTypeface = Typeface.createFromAsset(activity.getAssets(),gnFontPath);
		final Typeface zyTypeface = Typeface.createFromAsset(activity.getAssets(),zyFontPath);
		final Typeface otTypeface = Typeface.createFromAsset(activity.getAssets(),otFontPath);
		final Typeface zgTypeface = Typeface.createFromAsset(activity.getAssets(),zgFontPath);
		final Typeface mgrTypeface = Typeface.createFromAsset(activity.getAssets(),mgrFontPath);
		final Typeface axTypeface = Typeface.createFromAsset(activity.getAssets(),axFontPath);



		// A stored path with no matching asset makes createFromAsset fail, so only these six paths
		// should ever be saved under this key.
		selectedFontPath = prefs.getString("SELECTED_TYPEFACE","fonts/gn.ttf");
		selectedTypeface = Typeface.createFromAsset(activity.getAssets(),selectedFontPath);

		LinearLayout mainViewLayout = new LinearLayout(context);
		LinearLayout.LayoutParams mainViewLayoutParam = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		mainViewLayout.setLayoutParams(mainViewLayoutParam);
		mainViewLayout.setOrientation(LinearLayout.VERTICAL);
		mainViewLayout.setGravity(Gravity.TOP);
		mainLayout.addView(mainViewLayout);


		/**headers**/

		LinearLayout headerLayout = new LinearLayout(context);
		// The header takes a twelfth of the height, e.g. 1920 / 12 = 160 px.
		LinearLayout.LayoutParams headerLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,screenHeight / 12);
		headerLayout.setLayoutParams(headerLayoutParam);
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		headerLayout.setGravity(Gravity.CENTER);
		mainViewLayout.addView(headerLayout);
		headerLayout.setBackgroundColor(Color.parseColor(headerColor));

		TextView headerTextView = new TextView(context);
		LinearLayout.LayoutParams headerTextViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		headerTextView.setLayoutParams(headerTextViewParam);
		headerTextView.setGravity(Gravity.CENTER);
		headerLayout.addView(headerTextView);
		headerTextView.setText("Font Style");
		// Bold only lasts if the saved path matches no switch case below. A match replaces it with
		// the normal style of that font.
		headerTextView.setTypeface(Typeface.create(selectedTypeface, Typeface.BOLD));
		// Sizes are raw pixels from the screen width, e.g. 1080 / 12 = 90 px.
		headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 12);
		headerTextView.setTextColor(Color.WHITE);


		/********font picker layout********/
		fontPickerLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams sortLayoutParam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		sortLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		fontPickerLayout.setLayoutParams(sortLayoutParam);
		mainLayout.addView(fontPickerLayout);
		fontPickerLayout.setVisibility(View.GONE);
		fontPickerLayout.setGravity(Gravity.CENTER);
		// Half-transparent black dims the tiles behind the preview.
		fontPickerLayout.setBackgroundColor(Color.parseColor("#80000000"));
		// Tapping the dimmed backdrop closes the preview without changing the font.
		fontPickerLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				fontPickerLayout.setVisibility(View.GONE);
			}
		});

		/**main preference screen**/
		int cListHeight = screenHeight - screenHeight / 12;

		LinearLayout bodyLayout = new LinearLayout(context);
		LinearLayout.LayoutParams fontStyleLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,cListHeight / 5);
		fontStyleLayoutParam.setMargins(0,screenWidth / 30,0,screenWidth / 30);
		bodyLayout.setLayoutParams(fontStyleLayoutParam);
		bodyLayout.setOrientation(LinearLayout.HORIZONTAL);
		bodyLayout.setGravity(Gravity.CENTER);
		mainViewLayout.addView(bodyLayout);

		// Main Container
		RelativeLayout fontStyle = new RelativeLayout(context);
		// Tile width is half the screen less a twentieth, e.g. 540 - 54 = 486 px. Two tiles plus
		// the 36 px gap (1080 / 30) come to 1008 px and sit centred within 1080.
		LinearLayout.LayoutParams launcherParam = new LinearLayout.LayoutParams(screenWidth / 2 - screenWidth / 20,cListHeight / 5);
		launcherParam.setMargins(0,0,screenWidth / 30,0);
		fontStyle.setLayoutParams(launcherParam);
		fontStyle.setGravity(Gravity.CENTER);
		bodyLayout.addView(fontStyle);

		TextView defaultText = new TextView(context);
		// The label fills the whole tile, so a tap anywhere on it reaches this listener.
		LinearLayout.LayoutParams defaultTextParam = new LinearLayout.LayoutParams(screenWidth / 2 - screenWidth / 20,cListHeight / 5);
		defaultText.setLayoutParams(defaultTextParam);
		defaultText.setGravity(Gravity.CENTER);
		fontStyle.addView(defaultText);
		defaultText.setText("Style 1");
		defaultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 15);
		defaultText.setBackgroundColor(Color.LTGRAY);
		final TextView defaultFontPreview = defaultText;
		defaultFontPreview.setTypeface(Typeface.create(gnTypeface, Typeface.NORMAL));
		defaultText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Picking the font that is already saved only shows a toast and opens no preview.
				if(selectedFontPath.equals(gnFontPath))
				{
					Toast.makeText(context,"Already applied",Toast.LENGTH_SHORT).show();
				}
				else
				{
					// The overlay is cleared first so repeated taps never stack several previews.
					fontPickerLayout.removeAllViews();
					fontPickerLayout.addView(FontPreviewFactory.buildPreviewLayout(context, screenWidth, prefs, headerColor,gnFontPath,selectedTypeface));
					fontPickerLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		// Check
		final RelativeLayout defaultCheck = new RelativeLayout(context);
		// The check badge is a white circle pinned to the tile's top right corner. Its 10 px
		// margins are fixed pixels, not scaled.
		RelativeLayout.LayoutParams defaultCheckParam = new RelativeLayout.LayoutParams(screenWidth / 15,screenWidth / 15);
		defaultCheckParam.setMargins(0,10,10,0);
		defaultCheckParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		defaultCheckParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		defaultCheck.setLayoutParams(defaultCheckParam);
		defaultCheck.setGravity(Gravity.CENTER);
		fontStyle.addView(defaultCheck);
		// Hidden by default. The switch at the end shows only the badge of the saved font.
		defaultCheck.setVisibility(View.GONE);
		GradientDrawable dCheck = new GradientDrawable();
		dCheck.setShape(GradientDrawable.OVAL);
		dCheck.setColor(Color.WHITE);
		dCheck.setStroke(1,Color.BLACK);
		defaultCheck.setBackgroundDrawable(dCheck);

		ImageView defaultCheckImg = new ImageView(context);
		defaultCheckImg.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 20,screenWidth / 20));
		defaultCheckImg.setImageResource(R.drawable.right_black);
		defaultCheck.addView(defaultCheckImg);

		// Main Container
		RelativeLayout calendarLauncher = new RelativeLayout(context);
		calendarLauncher.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 2 - screenWidth / 20,cListHeight / 5));
		calendarLauncher.setGravity(Gravity.CENTER);
		bodyLayout.addView(calendarLauncher);

		TextView calendarText = new TextView(context);
		LinearLayout.LayoutParams calendarTextParam = new LinearLayout.LayoutParams(screenWidth / 2 - screenWidth / 20,cListHeight / 5);
		calendarText.setLayoutParams(calendarTextParam);
		calendarText.setGravity(Gravity.CENTER);
		calendarLauncher.addView(calendarText);
		calendarText.setText("Style 2");
		calendarText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 15);
		calendarText.setBackgroundColor(Color.LTGRAY);
		final TextView calendarFontPreview = calendarText;
		calendarFontPreview.setTypeface(Typeface.create(zyTypeface, Typeface.NORMAL));
		calendarText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(selectedFontPath.equals(zyFontPath))
				{
					Toast.makeText(context,"Already applied",Toast.LENGTH_SHORT).show();
				}
				else
				{
					fontPickerLayout.removeAllViews();
					fontPickerLayout.addView(FontPreviewFactory.buildPreviewLayout(context, screenWidth, prefs, headerColor,zyFontPath,selectedTypeface));
					fontPickerLayout.setVisibility(View.VISIBLE);
				}

			}
		});

		// Check
		final RelativeLayout calendarCheck = new RelativeLayout(context);
		RelativeLayout.LayoutParams calendarCheckParam = new RelativeLayout.LayoutParams(screenWidth / 15,screenWidth / 15);
		calendarCheckParam.setMargins(0,10,10,0);
		calendarCheckParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		calendarCheckParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		calendarCheck.setLayoutParams(calendarCheckParam);
		calendarCheck.setGravity(Gravity.CENTER);
		calendarLauncher.addView(calendarCheck);
		calendarCheck.setVisibility(View.GONE);
		GradientDrawable cCheck = new GradientDrawable();
		cCheck.setShape(GradientDrawable.OVAL);
		cCheck.setColor(Color.WHITE);
		cCheck.setStroke(1,Color.BLACK);
		calendarCheck.setBackgroundDrawable(cCheck);

		ImageView calendarCheckImg = new ImageView(context);
		calendarCheckImg.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 20,screenWidth / 20));
		calendarCheckImg.setImageResource(R.drawable.right_black);
		calendarCheck.addView(calendarCheckImg);

		/*second row*/
		LinearLayout bodyLayout2 = new LinearLayout(context);
		LinearLayout.LayoutParams fontStyle2LayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,cListHeight / 5);
		fontStyle2LayoutParam.setMargins(0,0,0,screenWidth / 30);

		bodyLayout2.setLayoutParams(fontStyle2LayoutParam);
		bodyLayout2.setOrientation(LinearLayout.HORIZONTAL);
		bodyLayout2.setGravity(Gravity.CENTER);
		mainViewLayout.addView(bodyLayout2);

		// Main Container
		RelativeLayout messageLauncher = new RelativeLayout(context);
		LinearLayout.LayoutParams messageLauncherParam = new LinearLayout.LayoutParams(screenWidth / 2 - screenWidth / 20,cListHeight / 5);
		messageLauncherParam.setMargins(0,0,screenWidth / 30,0);
		messageLauncher.setLayoutParams(messageLauncherParam);
		messageLauncher.setGravity(Gravity.CENTER);
		bodyLayout2.addView(messageLauncher);

		TextView messageText = new TextView(context);
		LinearLayout.LayoutParams messageTextParam = new LinearLayout.LayoutParams(screenWidth / 2 - screenWidth / 20,cListHeight / 5);
		messageText.setLayoutParams(messageTextParam);
		messageText.setGravity(Gravity.CENTER);
		messageLauncher.addView(messageText);
		messageText.setText("Style 3");
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 15);
		messageText.setBackgroundColor(Color.LTGRAY);
		final TextView messageFontPreview = messageText;
		messageFontPreview.setTypeface(Typeface.create(otTypeface, Typeface.NORMAL));
		messageText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(selectedFontPath.equals(otFontPath))
				{
					Toast.makeText(context,"Already applied",Toast.LENGTH_SHORT).show();
				}
				else
				{
					fontPickerLayout.removeAllViews();
					fontPickerLayout.addView(FontPreviewFactory.buildPreviewLayout(context, screenWidth, prefs, headerColor,otFontPath,selectedTypeface));
					fontPickerLayout.setVisibility(View.VISIBLE);
				}

			}
		});

		// Check
		final RelativeLayout messageCheck = new RelativeLayout(context);
		RelativeLayout.LayoutParams messageCheckParam = new RelativeLayout.LayoutParams(screenWidth / 15,screenWidth / 15);
		messageCheckParam.setMargins(0,10,10,0);
		messageCheckParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		messageCheckParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		messageCheck.setLayoutParams(messageCheckParam);
		messageCheck.setGravity(Gravity.CENTER);
		messageLauncher.addView(messageCheck);
		messageCheck.setVisibility(View.GONE);
		GradientDrawable mCheck = new GradientDrawable();
		mCheck.setShape(GradientDrawable.OVAL);
		mCheck.setColor(Color.WHITE);
		mCheck.setStroke(1,Color.BLACK);
		messageCheck.setBackgroundDrawable(mCheck);

		ImageView messageCheckImg = new ImageView(context);
		messageCheckImg.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 20,screenWidth / 20));
		messageCheckImg.setImageResource(R.drawable.right_black);
		messageCheck.addView(messageCheckImg);

		// Main Container
		RelativeLayout phoneLauncher = new RelativeLayout(context);
		phoneLauncher.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 2- screenWidth / 20,cListHeight / 5));
		phoneLauncher.setGravity(Gravity.CENTER);
		bodyLayout2.addView(phoneLauncher);

		TextView phoneText = new TextView(context);
		LinearLayout.LayoutParams phoneTextParam = new LinearLayout.LayoutParams(screenWidth / 2 - screenWidth / 20,cListHeight / 5);
		phoneText.setLayoutParams(phoneTextParam);
		phoneText.setGravity(Gravity.CENTER);
		phoneLauncher.addView(phoneText);
		phoneText.setText("Style 4");
		phoneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 15);
		phoneText.setBackgroundColor(Color.LTGRAY);
		final TextView phoneFontPreview = phoneText;
		phoneFontPreview.setTypeface(Typeface.create(zgTypeface, Typeface.NORMAL));
		phoneText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(selectedFontPath.equals(zgFontPath))
				{
					Toast.makeText(context,"Already applied",Toast.LENGTH_SHORT).show();
				}
				else
				{
					fontPickerLayout.removeAllViews();
					fontPickerLayout.addView(FontPreviewFactory.buildPreviewLayout(context, screenWidth, prefs, headerColor,zgFontPath,selectedTypeface));
					fontPickerLayout.setVisibility(View.VISIBLE);
				}

			}
		});

		// Check
		final RelativeLayout phoneCheck = new RelativeLayout(context);
		RelativeLayout.LayoutParams phoneCheckParam = new RelativeLayout.LayoutParams(screenWidth / 15,screenWidth / 15);
		phoneCheckParam.setMargins(0,10,10,0);
		phoneCheckParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		phoneCheckParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		phoneCheck.setLayoutParams(phoneCheckParam);
		phoneCheck.setGravity(Gravity.CENTER);
		phoneLauncher.addView(phoneCheck);
		phoneCheck.setVisibility(View.GONE);
		GradientDrawable pCheck = new GradientDrawable();
		pCheck.setShape(GradientDrawable.OVAL);
		pCheck.setColor(Color.WHITE);
		pCheck.setStroke(1,Color.BLACK);
		phoneCheck.setBackgroundDrawable(pCheck);

		ImageView phoneCheckImg = new ImageView(context);
		phoneCheckImg.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 20,screenWidth / 20));
		phoneCheckImg.setImageResource(R.drawable.right_black);
		phoneCheck.addView(phoneCheckImg);

		//third row
		LinearLayout bodyLayout3 = new LinearLayout(context);
		LinearLayout.LayoutParams fontStyle3LayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,cListHeight / 5);
		// The last row keeps a smaller bottom margin, a sixtieth of the width instead of a
		// thirtieth.
		fontStyle3LayoutParam.setMargins(0,0,0,screenWidth / 60);
		bodyLayout3.setLayoutParams(fontStyle3LayoutParam);
		bodyLayout3.setOrientation(LinearLayout.HORIZONTAL);
		bodyLayout3.setGravity(Gravity.CENTER);
		mainViewLayout.addView(bodyLayout3);

		// Main Container
		RelativeLayout appDrawerLauncher = new RelativeLayout(context);
		LinearLayout.LayoutParams appDrawerLauncherParam = new LinearLayout.LayoutParams(screenWidth / 2 - screenWidth / 20,cListHeight / 5);
		appDrawerLauncherParam.setMargins(0,0,screenWidth / 30,0);
		appDrawerLauncher.setLayoutParams(appDrawerLauncherParam);
		appDrawerLauncher.setGravity(Gravity.CENTER);
		bodyLayout3.addView(appDrawerLauncher);

		TextView appDrawerText = new TextView(context);
		RelativeLayout.LayoutParams appDrawerTextParam = new RelativeLayout.LayoutParams(screenWidth / 2 - screenWidth / 20,cListHeight / 5);
		appDrawerText.setLayoutParams(appDrawerTextParam);
		appDrawerText.setGravity(Gravity.CENTER);
		appDrawerLauncher.addView(appDrawerText);
		appDrawerText.setText("Style 5");
		appDrawerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 15);
		appDrawerText.setBackgroundColor(Color.LTGRAY);
		final TextView appFontPreview = appDrawerText;
		appFontPreview.setTypeface(Typeface.create(mgrTypeface, Typeface.NORMAL));
		appDrawerText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(selectedFontPath.equals(mgrFontPath))
				{
					Toast.makeText(context,"Already applied",Toast.LENGTH_SHORT).show();
				}
				else
				{
					fontPickerLayout.removeAllViews();
					fontPickerLayout.addView(FontPreviewFactory.buildPreviewLayout(context, screenWidth, prefs, headerColor,mgrFontPath,selectedTypeface));
					fontPickerLayout.setVisibility(View.VISIBLE);
				}

			}
		});

		// check
		final RelativeLayout appDrawerCheck = new RelativeLayout(context);
		RelativeLayout.LayoutParams appDrawerCheckParam = new RelativeLayout.LayoutParams(screenWidth / 15,screenWidth / 15);
		appDrawerCheckParam.setMargins(0,10,10,0);
		appDrawerCheckParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		appDrawerCheckParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		appDrawerCheck.setLayoutParams(appDrawerCheckParam);
		appDrawerCheck.setGravity(Gravity.CENTER);
		appDrawerLauncher.addView(appDrawerCheck);
		appDrawerCheck.setVisibility(View.GONE);
		GradientDrawable appCheck = new GradientDrawable();
		appCheck.setShape(GradientDrawable.OVAL);
		appCheck.setColor(Color.WHITE);
		appCheck.setStroke(1,Color.BLACK);
		appDrawerCheck.setBackgroundDrawable(appCheck);

		ImageView appDrawerCheckImg = new ImageView(context);
		appDrawerCheckImg.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 20,screenWidth / 20));
		appDrawerCheckImg.setImageResource(R.drawable.right_black);
		appDrawerCheck.addView(appDrawerCheckImg);

		// Main Container
		RelativeLayout weatherLauncher = new RelativeLayout(context);
		weatherLauncher.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 2 - screenWidth / 20,cListHeight / 5));
		weatherLauncher.setGravity(Gravity.CENTER);
		bodyLayout3.addView(weatherLauncher);

		TextView weatherText = new TextView(context);
		LinearLayout.LayoutParams weatherTextParam = new LinearLayout.LayoutParams(screenWidth / 2 - screenWidth / 20,cListHeight / 5);
		weatherText.setLayoutParams(weatherTextParam);
		weatherText.setGravity(Gravity.CENTER);
		weatherLauncher.addView(weatherText);
		weatherText.setText("Style 6");
		weatherText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 15);
		weatherText.setBackgroundColor(Color.LTGRAY);
		final TextView weatherFontPreview = weatherText;
		weatherFontPreview.setTypeface(Typeface.create(axTypeface, Typeface.NORMAL));
		weatherText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(selectedFontPath.equals(axFontPath))
				{
					Toast.makeText(context,"Already applied",Toast.LENGTH_SHORT).show();
				}
				else
				{
					fontPickerLayout.removeAllViews();
					fontPickerLayout.addView(FontPreviewFactory.buildPreviewLayout(context, screenWidth, prefs, headerColor,axFontPath,selectedTypeface));
					fontPickerLayout.setVisibility(View.VISIBLE);
				}

			}
		});

		// Check
		final RelativeLayout weatherCheck = new RelativeLayout(context);
		RelativeLayout.LayoutParams weatherCheckParam = new RelativeLayout.LayoutParams(screenWidth / 15,screenWidth / 15);
		weatherCheckParam.setMargins(0,10,10,0);
		weatherCheckParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		weatherCheckParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		weatherCheck.setLayoutParams(weatherCheckParam);
		weatherCheck.setGravity(Gravity.CENTER);
		weatherLauncher.addView(weatherCheck);
		weatherCheck.setVisibility(View.GONE);
		GradientDrawable wCheck = new GradientDrawable();
		wCheck.setShape(GradientDrawable.OVAL);
		wCheck.setColor(Color.WHITE);
		wCheck.setStroke(1,Color.BLACK);
		weatherCheck.setBackgroundDrawable(wCheck);

		ImageView weatherCheckImg = new ImageView(context);
		weatherCheckImg.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 20,screenWidth / 20));
		weatherCheckImg.setImageResource(R.drawable.right_black);
		weatherCheck.addView(weatherCheckImg);


		// At most one badge becomes visible. With no default case, an unknown path leaves every
		// badge hidden and keeps the bold header.
		switch(selectedFontPath)
		{
			/*show the check mark on the saved font and use it for the header*/
			case "fonts/gn.ttf":
				defaultCheck.setVisibility(View.VISIBLE);
				headerTextView.setTypeface(Typeface.create(gnTypeface, Typeface.NORMAL));
				break;
			case "fonts/zy.ttf":
				calendarCheck.setVisibility(View.VISIBLE);
				headerTextView.setTypeface(Typeface.create(zyTypeface, Typeface.NORMAL));
				break;
			case "fonts/ot.ttf":
				messageCheck.setVisibility(View.VISIBLE);
				headerTextView.setTypeface(Typeface.create(otTypeface, Typeface.NORMAL));
				break;
			case "fonts/zg.TTF":
				headerTextView.setTypeface(Typeface.create(zgTypeface, Typeface.NORMAL));
				phoneCheck.setVisibility(View.VISIBLE);
				break;
			case "fonts/mgr.ttf":
				headerTextView.setTypeface(Typeface.create(mgrTypeface, Typeface.NORMAL));
				appDrawerCheck.setVisibility(View.VISIBLE);
				break;
			case "fonts/ax.otf":
				headerTextView.setTypeface(Typeface.create(axTypeface, Typeface.NORMAL));
				weatherCheck.setVisibility(View.VISIBLE);
				break;
		}
		return mainLayout;
	}

	/**
	 * While the preview overlay is open, back closes it instead of leaving the activity.
	 */
	@Override
	public void onBackPressed()
	{
		if(fontPickerLayout != null && fontPickerLayout.getVisibility() == View.VISIBLE)
		{
			fontPickerLayout.setVisibility(View.GONE);
		}
		else
		{
			super.onBackPressed();
		}
	}
}
