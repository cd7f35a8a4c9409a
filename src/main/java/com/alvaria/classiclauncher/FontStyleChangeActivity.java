/*
 * Builds a font-style picker screen entirely in code, with six tiles in three rows, each labelled
 * in one bundled asset font. The saved choice is read from preference "SELECTED_TYPEFACE" (default
 * the gn path). It puts a check badge on the matching tile and sets the header typeface to that
 * font. Tapping the saved font's tile shows a toast. Tapping any other tile fills the dimmed
 * full-screen overlay fontPickerLayout with a preview from FontPreviewFactory and shows it.
 * Tapping the overlay or pressing back hides it. All shared state lives in static fields that
 * onCreate assigns, so buildLayout works only after onCreate has set context, activity, prefs, the
 * font paths and the screen size.
 */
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
	 * Screen size in pixels, read in onCreate; every size in buildLayout is a fraction of these.
	 * For a 1080 px wide screen, the header text is 90 px, tile labels 72 px, the check circle 72
	 * px and its image 54 px.
	 */
	static int screenWidth;
	static int screenHeight;
	/**
	 * Both context and activity point at the current instance; they are static so the static
	 * buildLayout and its click listeners can reach them, and each onCreate replaces them.
	 */
	static Context context;
	static SharedPreferences prefs;

	/**
	 * Colour string used for the header background and passed to the preview factory;
	 * Color.parseColor throws IllegalArgumentException if the stored value is not a parsable
	 * colour.
	 */
	static String headerColor;
	/**
	 * Overlay that hosts the preview; buildLayout creates a new one on every call, and the
	 * listeners read this static field, so they always act on the latest overlay.
	 */
	public static RelativeLayout fontPickerLayout;
	public static Activity activity;

	/**
	 * Asset paths of the six fonts; each tile compares its own path with selectedFontPath by
	 * equals, and the switch at the end of buildLayout repeats these exact strings, including the
	 * upper-case extension of the zg path, so the two must stay in step.
	 */
	static String gnFontPath;
	static String zyFontPath;
	static String otFontPath;
	static String zgFontPath;
	static String mgrFontPath;
	static String axFontPath;
	/**
	 * The saved font and its loaded typeface, filled in by buildLayout; the typeface is handed to
	 * the preview factory together with the candidate path.
	 */
	static Typeface selectedTypeface;
	static String selectedFontPath;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		context = this;
		activity = this;
		// Private preference file; it holds the colours read here and the saved font path.
		prefs = getSharedPreferences("grayLauncherPref", MODE_PRIVATE);
		headerColor = prefs.getString(PrefKeys.headingFontColorKey, "#FF00FFFF");

		// Window.setStatusBarColor exists only from API 21, so older devices keep their default
		// status bar; the stored colour defaults to black.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			getWindow().setStatusBarColor(Color.parseColor(prefs.getString(PrefKeys.statusBarColorKey,"#000000")));
		}

		// The paths must be set before buildLayout runs, because it loads every typeface from
		// them.
		gnFontPath = "fonts/gn.ttf";
		zyFontPath = "fonts/zy.ttf";
		otFontPath = "fonts/ot.ttf";
		zgFontPath = "fonts/zg.TTF";
		mgrFontPath = "fonts/mgr.ttf";
		axFontPath = "fonts/ax.otf";


		// Dark grey root; the layout from buildLayout has a transparent background, so this grey
		// shows behind the tiles.
		rootLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams rootLayoutParam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(rootLayoutParam);
		rootLayout.setBackgroundColor(Color.DKGRAY);
		rootLayout.addView(buildLayout());
		setContentView(rootLayout);
	}

	public static RelativeLayout rootLayout;
	/**
	 * Builds and returns the whole picker tree: a vertical column of header and three rows, with
	 * the overlay stacked above it in the same RelativeLayout. It reads the static fields, so it
	 * must run after onCreate has set them.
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



		// A saved value that matches none of the six switch labels leaves every check badge hidden
		// and the header in the bold style set below.
		selectedFontPath = prefs.getString("SELECTED_TYPEFACE","fonts/gn.ttf");
		selectedTypeface = Typeface.createFromAsset(activity.getAssets(),selectedFontPath);

		// Column that holds the header and then the three tile rows, top-aligned.
		LinearLayout mainViewLayout = new LinearLayout(context);
		LinearLayout.LayoutParams mainViewLayoutParam = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		mainViewLayout.setLayoutParams(mainViewLayoutParam);
		mainViewLayout.setOrientation(LinearLayout.VERTICAL);
		mainViewLayout.setGravity(Gravity.TOP);
		mainLayout.addView(mainViewLayout);


		/**headers**/

		LinearLayout headerLayout = new LinearLayout(context);
		// Header height is one twelfth of the screen height; at 1920 px it is 160 px.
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
		// Bold version of the saved font as a starting style; the switch at the end replaces it
		// with the NORMAL style of the matching font, so bold remains only when no case matches.
		headerTextView.setTypeface(Typeface.create(selectedTypeface, Typeface.BOLD));
		headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 12);
		headerTextView.setTextColor(Color.WHITE);


		/********font picker layout********/
		fontPickerLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams fontPickerLayoutParam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		fontPickerLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		fontPickerLayout.setLayoutParams(fontPickerLayoutParam);
		mainLayout.addView(fontPickerLayout);
		fontPickerLayout.setVisibility(View.GONE);
		fontPickerLayout.setGravity(Gravity.CENTER);
		fontPickerLayout.setBackgroundColor(Color.parseColor("#80000000"));
		// Tapping the dimmed area outside the preview closes the overlay without changing the
		// saved font.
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
		// Space of screenWidth/30 above and below the first row (36 px at 1080); the second row
		// adds only a bottom margin, because this bottom margin already separates them.
		fontStyleLayoutParam.setMargins(0,screenWidth / 30,0,screenWidth / 30);
		bodyLayout.setLayoutParams(fontStyleLayoutParam);
		bodyLayout.setOrientation(LinearLayout.HORIZONTAL);
		bodyLayout.setGravity(Gravity.CENTER);
		mainViewLayout.addView(bodyLayout);

		// Main Container
		RelativeLayout defaultTile = new RelativeLayout(context);
		// Each tile is half the width minus one twentieth: at 1080 px, 540 - 54 = 486. Two tiles
		// plus the 36 px right margin on the left tile give 1008 px, and the row's CENTER gravity
		// splits the remaining 72 px evenly.
		LinearLayout.LayoutParams defaultTileParam = new LinearLayout.LayoutParams(screenWidth / 2 - screenWidth / 20,cListHeight / 5);
		defaultTileParam.setMargins(0,0,screenWidth / 30,0);
		defaultTile.setLayoutParams(defaultTileParam);
		defaultTile.setGravity(Gravity.CENTER);
		bodyLayout.addView(defaultTile);

		TextView defaultText = new TextView(context);
		LinearLayout.LayoutParams defaultTextParam = new LinearLayout.LayoutParams(screenWidth / 2 - screenWidth / 20,cListHeight / 5);
		defaultText.setLayoutParams(defaultTextParam);
		defaultText.setGravity(Gravity.CENTER);
		defaultTile.addView(defaultText);
		defaultText.setText("Style 1");
		defaultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 15);
		defaultText.setBackgroundColor(Color.LTGRAY);
		defaultText.setTypeface(Typeface.create(gnTypeface, Typeface.NORMAL));
		// Compares against selectedFontPath as loaded when the layout was built. If the tile is
		// already applied, only a toast appears. Otherwise the overlay's old children are removed
		// first, so exactly one preview is shown at a time.
		defaultText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(selectedFontPath.equals(gnFontPath))
				{
					Toast.makeText(context,"Already applied",Toast.LENGTH_SHORT).show();
				}
				else
				{
					fontPickerLayout.removeAllViews();
					// Passes this tile's path as the candidate, along with the current header
					// colour and saved typeface.
					fontPickerLayout.addView(FontPreviewFactory.buildPreviewLayout(context, screenWidth, prefs, headerColor,gnFontPath,selectedTypeface));
					fontPickerLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		// Check
		final RelativeLayout defaultCheck = new RelativeLayout(context);
		// Badge size scales with screen width, but its 10 px top and right margins are raw pixels
		// and do not scale.
		RelativeLayout.LayoutParams defaultCheckParam = new RelativeLayout.LayoutParams(screenWidth / 15,screenWidth / 15);
		defaultCheckParam.setMargins(0,10,10,0);
		defaultCheckParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		defaultCheckParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		defaultCheck.setLayoutParams(defaultCheckParam);
		defaultCheck.setGravity(Gravity.CENTER);
		defaultTile.addView(defaultCheck);
		defaultCheck.setVisibility(View.GONE);
		GradientDrawable defaultCheckCircle = new GradientDrawable();
		defaultCheckCircle.setShape(GradientDrawable.OVAL);
		defaultCheckCircle.setColor(Color.WHITE);
		defaultCheckCircle.setStroke(1,Color.BLACK);
		defaultCheck.setBackgroundDrawable(defaultCheckCircle);

		ImageView defaultCheckImg = new ImageView(context);
		defaultCheckImg.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 20,screenWidth / 20));
		defaultCheckImg.setImageResource(R.drawable.right_black);
		defaultCheck.addView(defaultCheckImg);

		// Main Container
		RelativeLayout zyTile = new RelativeLayout(context);
		// The right-hand tile has no margin of its own; the gap between the two tiles comes from
		// the left tile's right margin.
		zyTile.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 2 - screenWidth / 20,cListHeight / 5));
		zyTile.setGravity(Gravity.CENTER);
		bodyLayout.addView(zyTile);

		TextView zyText = new TextView(context);
		LinearLayout.LayoutParams zyTextParam = new LinearLayout.LayoutParams(screenWidth / 2 - screenWidth / 20,cListHeight / 5);
		zyText.setLayoutParams(zyTextParam);
		zyText.setGravity(Gravity.CENTER);
		zyTile.addView(zyText);
		zyText.setText("Style 2");
		zyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 15);
		zyText.setBackgroundColor(Color.LTGRAY);
		zyText.setTypeface(Typeface.create(zyTypeface, Typeface.NORMAL));
		zyText.setOnClickListener(new View.OnClickListener()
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
		final RelativeLayout zyCheck = new RelativeLayout(context);
		RelativeLayout.LayoutParams zyCheckParam = new RelativeLayout.LayoutParams(screenWidth / 15,screenWidth / 15);
		zyCheckParam.setMargins(0,10,10,0);
		zyCheckParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		zyCheckParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		zyCheck.setLayoutParams(zyCheckParam);
		zyCheck.setGravity(Gravity.CENTER);
		zyTile.addView(zyCheck);
		zyCheck.setVisibility(View.GONE);
		GradientDrawable zyCheckCircle = new GradientDrawable();
		zyCheckCircle.setShape(GradientDrawable.OVAL);
		zyCheckCircle.setColor(Color.WHITE);
		zyCheckCircle.setStroke(1,Color.BLACK);
		zyCheck.setBackgroundDrawable(zyCheckCircle);

		ImageView zyCheckImg = new ImageView(context);
		zyCheckImg.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 20,screenWidth / 20));
		zyCheckImg.setImageResource(R.drawable.right_black);
		zyCheck.addView(zyCheckImg);

		/*second row*/
		LinearLayout bodyLayout2 = new LinearLayout(context);
		LinearLayout.LayoutParams fontStyle2LayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,cListHeight / 5);
		// No top margin is needed here, because the first row's bottom margin of screenWidth/30
		// already separates the rows.
		fontStyle2LayoutParam.setMargins(0,0,0,screenWidth / 30);

		bodyLayout2.setLayoutParams(fontStyle2LayoutParam);
		bodyLayout2.setOrientation(LinearLayout.HORIZONTAL);
		bodyLayout2.setGravity(Gravity.CENTER);
		mainViewLayout.addView(bodyLayout2);

		// Main Container
		RelativeLayout otTile = new RelativeLayout(context);
		LinearLayout.LayoutParams otTileParam = new LinearLayout.LayoutParams(screenWidth / 2 - screenWidth / 20,cListHeight / 5);
		otTileParam.setMargins(0,0,screenWidth / 30,0);
		otTile.setLayoutParams(otTileParam);
		otTile.setGravity(Gravity.CENTER);
		bodyLayout2.addView(otTile);

		TextView otText = new TextView(context);
		LinearLayout.LayoutParams otTextParam = new LinearLayout.LayoutParams(screenWidth / 2 - screenWidth / 20,cListHeight / 5);
		otText.setLayoutParams(otTextParam);
		otText.setGravity(Gravity.CENTER);
		otTile.addView(otText);
		otText.setText("Style 3");
		otText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 15);
		otText.setBackgroundColor(Color.LTGRAY);
		otText.setTypeface(Typeface.create(otTypeface, Typeface.NORMAL));
		otText.setOnClickListener(new View.OnClickListener()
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
		final RelativeLayout otCheck = new RelativeLayout(context);
		RelativeLayout.LayoutParams otCheckParam = new RelativeLayout.LayoutParams(screenWidth / 15,screenWidth / 15);
		otCheckParam.setMargins(0,10,10,0);
		otCheckParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		otCheckParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		otCheck.setLayoutParams(otCheckParam);
		otCheck.setGravity(Gravity.CENTER);
		otTile.addView(otCheck);
		otCheck.setVisibility(View.GONE);
		GradientDrawable otCheckCircle = new GradientDrawable();
		otCheckCircle.setShape(GradientDrawable.OVAL);
		otCheckCircle.setColor(Color.WHITE);
		otCheckCircle.setStroke(1,Color.BLACK);
		otCheck.setBackgroundDrawable(otCheckCircle);

		ImageView otCheckImg = new ImageView(context);
		otCheckImg.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 20,screenWidth / 20));
		otCheckImg.setImageResource(R.drawable.right_black);
		otCheck.addView(otCheckImg);

		// Main Container
		RelativeLayout zgTile = new RelativeLayout(context);
		zgTile.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 2- screenWidth / 20,cListHeight / 5));
		zgTile.setGravity(Gravity.CENTER);
		bodyLayout2.addView(zgTile);

		TextView zgText = new TextView(context);
		LinearLayout.LayoutParams zgTextParam = new LinearLayout.LayoutParams(screenWidth / 2 - screenWidth / 20,cListHeight / 5);
		zgText.setLayoutParams(zgTextParam);
		zgText.setGravity(Gravity.CENTER);
		zgTile.addView(zgText);
		zgText.setText("Style 4");
		zgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 15);
		zgText.setBackgroundColor(Color.LTGRAY);
		zgText.setTypeface(Typeface.create(zgTypeface, Typeface.NORMAL));
		zgText.setOnClickListener(new View.OnClickListener()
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
		final RelativeLayout zgCheck = new RelativeLayout(context);
		RelativeLayout.LayoutParams zgCheckParam = new RelativeLayout.LayoutParams(screenWidth / 15,screenWidth / 15);
		zgCheckParam.setMargins(0,10,10,0);
		zgCheckParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		zgCheckParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		zgCheck.setLayoutParams(zgCheckParam);
		zgCheck.setGravity(Gravity.CENTER);
		zgTile.addView(zgCheck);
		zgCheck.setVisibility(View.GONE);
		GradientDrawable zgCheckCircle = new GradientDrawable();
		zgCheckCircle.setShape(GradientDrawable.OVAL);
		zgCheckCircle.setColor(Color.WHITE);
		zgCheckCircle.setStroke(1,Color.BLACK);
		zgCheck.setBackgroundDrawable(zgCheckCircle);

		ImageView zgCheckImg = new ImageView(context);
		zgCheckImg.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 20,screenWidth / 20));
		zgCheckImg.setImageResource(R.drawable.right_black);
		zgCheck.addView(zgCheckImg);

		//third row
		LinearLayout bodyLayout3 = new LinearLayout(context);
		LinearLayout.LayoutParams fontStyle3LayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,cListHeight / 5);
		// The last row keeps a smaller bottom gap of screenWidth/60 (18 px at 1080).
		fontStyle3LayoutParam.setMargins(0,0,0,screenWidth / 60);
		bodyLayout3.setLayoutParams(fontStyle3LayoutParam);
		bodyLayout3.setOrientation(LinearLayout.HORIZONTAL);
		bodyLayout3.setGravity(Gravity.CENTER);
		mainViewLayout.addView(bodyLayout3);

		// Main Container
		RelativeLayout mgrTile = new RelativeLayout(context);
		LinearLayout.LayoutParams mgrTileParam = new LinearLayout.LayoutParams(screenWidth / 2 - screenWidth / 20,cListHeight / 5);
		mgrTileParam.setMargins(0,0,screenWidth / 30,0);
		mgrTile.setLayoutParams(mgrTileParam);
		mgrTile.setGravity(Gravity.CENTER);
		bodyLayout3.addView(mgrTile);

		TextView mgrText = new TextView(context);
		RelativeLayout.LayoutParams mgrTextParam = new RelativeLayout.LayoutParams(screenWidth / 2 - screenWidth / 20,cListHeight / 5);
		mgrText.setLayoutParams(mgrTextParam);
		mgrText.setGravity(Gravity.CENTER);
		mgrTile.addView(mgrText);
		mgrText.setText("Style 5");
		mgrText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 15);
		mgrText.setBackgroundColor(Color.LTGRAY);
		mgrText.setTypeface(Typeface.create(mgrTypeface, Typeface.NORMAL));
		mgrText.setOnClickListener(new View.OnClickListener()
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
		final RelativeLayout mgrCheck = new RelativeLayout(context);
		RelativeLayout.LayoutParams mgrCheckParam = new RelativeLayout.LayoutParams(screenWidth / 15,screenWidth / 15);
		mgrCheckParam.setMargins(0,10,10,0);
		mgrCheckParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mgrCheckParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mgrCheck.setLayoutParams(mgrCheckParam);
		mgrCheck.setGravity(Gravity.CENTER);
		mgrTile.addView(mgrCheck);
		mgrCheck.setVisibility(View.GONE);
		GradientDrawable mgrCheckCircle = new GradientDrawable();
		mgrCheckCircle.setShape(GradientDrawable.OVAL);
		mgrCheckCircle.setColor(Color.WHITE);
		mgrCheckCircle.setStroke(1,Color.BLACK);
		mgrCheck.setBackgroundDrawable(mgrCheckCircle);

		ImageView mgrCheckImg = new ImageView(context);
		mgrCheckImg.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 20,screenWidth / 20));
		mgrCheckImg.setImageResource(R.drawable.right_black);
		mgrCheck.addView(mgrCheckImg);

		// Main Container
		RelativeLayout axTile = new RelativeLayout(context);
		axTile.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 2 - screenWidth / 20,cListHeight / 5));
		axTile.setGravity(Gravity.CENTER);
		bodyLayout3.addView(axTile);

		TextView axText = new TextView(context);
		LinearLayout.LayoutParams axTextParam = new LinearLayout.LayoutParams(screenWidth / 2 - screenWidth / 20,cListHeight / 5);
		axText.setLayoutParams(axTextParam);
		axText.setGravity(Gravity.CENTER);
		axTile.addView(axText);
		axText.setText("Style 6");
		axText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 15);
		axText.setBackgroundColor(Color.LTGRAY);
		axText.setTypeface(Typeface.create(axTypeface, Typeface.NORMAL));
		axText.setOnClickListener(new View.OnClickListener()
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
		final RelativeLayout axCheck = new RelativeLayout(context);
		RelativeLayout.LayoutParams axCheckParam = new RelativeLayout.LayoutParams(screenWidth / 15,screenWidth / 15);
		axCheckParam.setMargins(0,10,10,0);
		axCheckParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		axCheckParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		axCheck.setLayoutParams(axCheckParam);
		axCheck.setGravity(Gravity.CENTER);
		axTile.addView(axCheck);
		axCheck.setVisibility(View.GONE);
		GradientDrawable axCheckCircle = new GradientDrawable();
		axCheckCircle.setShape(GradientDrawable.OVAL);
		axCheckCircle.setColor(Color.WHITE);
		axCheckCircle.setStroke(1,Color.BLACK);
		axCheck.setBackgroundDrawable(axCheckCircle);

		ImageView axCheckImg = new ImageView(context);
		axCheckImg.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 20,screenWidth / 20));
		axCheckImg.setImageResource(R.drawable.right_black);
		axCheck.addView(axCheckImg);


		// String switch, matched with equals against the literal paths: it shows the badge of the
		// saved font and sets the header to that font's NORMAL style. A path not listed here
		// matches no case and nothing changes.
		switch(selectedFontPath)
		{
			/*show the check mark on the saved font and use it for the header*/
			case "fonts/gn.ttf":
				defaultCheck.setVisibility(View.VISIBLE);
				headerTextView.setTypeface(Typeface.create(gnTypeface, Typeface.NORMAL));
				break;
			case "fonts/zy.ttf":
				zyCheck.setVisibility(View.VISIBLE);
				headerTextView.setTypeface(Typeface.create(zyTypeface, Typeface.NORMAL));
				break;
			case "fonts/ot.ttf":
				otCheck.setVisibility(View.VISIBLE);
				headerTextView.setTypeface(Typeface.create(otTypeface, Typeface.NORMAL));
				break;
			case "fonts/zg.TTF":
				headerTextView.setTypeface(Typeface.create(zgTypeface, Typeface.NORMAL));
				zgCheck.setVisibility(View.VISIBLE);
				break;
			case "fonts/mgr.ttf":
				headerTextView.setTypeface(Typeface.create(mgrTypeface, Typeface.NORMAL));
				mgrCheck.setVisibility(View.VISIBLE);
				break;
			case "fonts/ax.otf":
				headerTextView.setTypeface(Typeface.create(axTypeface, Typeface.NORMAL));
				axCheck.setVisibility(View.VISIBLE);
				break;
		}
		return mainLayout;
	}

	/**
	 * The first back press closes an open preview overlay; only when the overlay is absent or
	 * hidden does back fall through to the default behaviour. The null check covers a back press
	 * before buildLayout has assigned the overlay.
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
