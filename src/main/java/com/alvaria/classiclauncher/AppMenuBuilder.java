/*
 * Builds the long-press menu for a home-screen tile as a view tree. A header shows the tile's
 * label on the accent colour. Below it are two rows: one starts BindAppActivity to pick another
 * app, and one opens the system app-details screen. The target may hold several
 * "activity##package" choices separated by "|", and only the first choice's package is used for
 * app details. Each row's click hides AppConstants.panelOverlay when it is set.
 */
package com.alvaria.classiclauncher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AppMenuBuilder {
	
	public static LinearLayout buildMenu(final Context context, int screenWidth, String label, String target, Typeface typeface) {
		// Example:
		// "com.android.settings.Settings##com.android.settings|com.android.settings.MainSettings##com.android.settings"
		// keeps the part before "|" and splits it on "##", giving "com.android.settings". A target
		// with no "##" in its first part, like "com.android.chrome", is kept whole.
		if(target.split("\\|")[0].contains("##")) {
			String packInfo[] = target.split("\\|")[0].split("##");
			if(packInfo.length > 1) {
				target = packInfo[1];
			} else {
				target = packInfo[0];
			}
		}
		final String packageName = target;
		// Sizes scale with screen width. For 1080 the left padding is (1080-54)/100 = 10, the menu
		// is 864 wide, rows are 154 tall, header text size is 72 and row text size is 54.
		int appMenuTextSize = (screenWidth - screenWidth/20)/100;
		int padSize = screenWidth/5;
		
		// This will be the root layout menu
		LinearLayout menuLayout = new LinearLayout(context);
		menuLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - padSize, LinearLayout.LayoutParams.WRAP_CONTENT));
		menuLayout.setOrientation(LinearLayout.VERTICAL);
		
		GradientDrawable background = new GradientDrawable();
		background.setCornerRadius(0);
		background.setColor(Color.parseColor("#D7D7D7"));
		
		// This will be the header layout for the root menu
		LinearLayout headerLayout = new LinearLayout(context);
		headerLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - padSize, LinearLayout.LayoutParams.WRAP_CONTENT));
		headerLayout.setGravity(Gravity.CENTER);
		// Launcher.accentColor must be a string Color.parseColor accepts, otherwise it throws
		// IllegalArgumentException.
		headerLayout.setBackgroundColor(Color.parseColor(Launcher.accentColor));
		menuLayout.addView(headerLayout);
		
		// This will be the TextView displayed in header layout for the root menu
		TextView headerText = new TextView(context);	
		headerText.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth - padSize, LinearLayout.LayoutParams.WRAP_CONTENT));
		headerText.setPadding(0, 15, 0, 15);
		headerText.setText(label);
		LauncherUtils.applyTextStyle(context, screenWidth/15, headerText, true, typeface);
		headerText.setTextColor(Color.WHITE);
		headerText.setGravity(Gravity.CENTER);
		headerLayout.addView(headerText);
		menuLayout.setBackgroundDrawable(background);
		
		// This will be the child layout for the root menu
		LinearLayout appMenuLayout = new LinearLayout(context);
		appMenuLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - padSize, LinearLayout.LayoutParams.WRAP_CONTENT));
		appMenuLayout.setOrientation(LinearLayout.VERTICAL);
		menuLayout.addView(appMenuLayout);
		
		// This will be the change app menu
		TextView editAppItem = new TextView(context);
		editAppItem.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth - padSize, screenWidth/7));
		editAppItem.setText("Change App");
		LauncherUtils.applyTextStyle(context, screenWidth/20, editAppItem, true, typeface);
		editAppItem.setTextColor(Color.BLACK);
		editAppItem.setPadding(appMenuTextSize,0,0,0);
		editAppItem.setGravity(Gravity.CENTER);
		appMenuLayout.addView(editAppItem);
		
		editAppItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening intent to rebind the app
				Intent bindApp = new Intent(context, BindAppActivity.class);
				context.startActivity(bindApp);
				if(AppConstants.panelOverlay != null) { AppConstants.panelOverlay.setVisibility(View.GONE); }
			}
		});
		
		// Separator line; it is created but not added to the menu
		TextView separatorView = new TextView(context);
		separatorView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - padSize, 2));
		separatorView.setBackgroundColor(Color.GRAY);
		
		// This will be the app info menu
		TextView appDetail = new TextView(context);
		appDetail.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth - padSize, screenWidth/7));
		appDetail.setText("App Info");
		LauncherUtils.applyTextStyle(context, screenWidth/20, appDetail, true, typeface);
		appDetail.setTextColor(Color.BLACK);
		appDetail.setPadding(appMenuTextSize,0,0,0);
		appDetail.setGravity(Gravity.CENTER);
		appMenuLayout.addView(appDetail);
		
		appDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening package details via intent
				openAppDetails(context, packageName);
				if(AppConstants.panelOverlay != null) { AppConstants.panelOverlay.setVisibility(View.GONE); }
			}
		});
		
		return menuLayout;
	}
	
	/**
	 * Falls back to the general app-management screen when no activity handles the details action.
	 * An exception from that fallback start reaches the caller.
	 */
	private static void openAppDetails(Context context, String packageName) {
		try {
			Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// Example data: "package:com.android.chrome".
			intent.setData(Uri.parse("package:" + packageName));
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
		}
	}
}
