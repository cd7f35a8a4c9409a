/*
 * Builds the long-press menu for an app entry as a view tree: a header with the label on the
 * accent colour and two rows, "Uninstall App" and "App Info". Both rows turn the target into a
 * package through LauncherUtils.resolveLaunchablePackage when clicked, not when built. Each then
 * hides AppConstants.panelOverlay when it is set. The uninstall row also sets
 * PrefKeys.uninstallRequested, even if no uninstall screen could be started.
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

public class UninstallMenuBuilder {
	
	public static LinearLayout buildUninstallMenu(final Context context, int screenWidth, String label, final String target, Typeface typeface) {

		// Sizes scale with screen width. For 720 the left padding is (720-36)/100 = 6, the menu is
		// 576 wide, rows are 102 tall, header text size is 48 and row text size is 36.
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

		// This will be the uninstall menu
		TextView uninstallAppItem = new TextView(context);
		uninstallAppItem.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth - padSize, screenWidth/7));
		uninstallAppItem.setText("Uninstall App");
		LauncherUtils.applyTextStyle(context, screenWidth/20, uninstallAppItem, true, typeface);
		uninstallAppItem.setTextColor(Color.BLACK);
		uninstallAppItem.setPadding(appMenuTextSize,0,0,0);
		uninstallAppItem.setGravity(Gravity.CENTER);
		appMenuLayout.addView(uninstallAppItem);

		uninstallAppItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resolve the package name to uninstall
				Uri packageUri = Uri.parse("package:"+LauncherUtils.resolveLaunchablePackage(context, target));
				Intent unInstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
				try {
					context.startActivity(unInstallIntent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				// startActivity returns before the user confirms or cancels, so this flag records
				// a request, not a finished uninstall.
				PrefKeys.uninstallRequested = true;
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
				openAppDetails(LauncherUtils.resolveLaunchablePackage(context, target), context);
				if(AppConstants.panelOverlay != null) { AppConstants.panelOverlay.setVisibility(View.GONE); }
			}
		});

		return menuLayout;
	}

	/**
	 * Unlike AppMenuBuilder's version, this adds CATEGORY_DEFAULT and does nothing when no
	 * activity handles the intent. Note that packageName comes first in the parameter list.
	 */
	private static void openAppDetails(String packageName, Context context) {
		Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setData(Uri.parse("package:" + packageName));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException exp) {
		}
	}
}
