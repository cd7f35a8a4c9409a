/*
 * Wraps one launchable activity for the app list. It holds the application and resolve info, loads
 * a display label, and derives a one-letter section for grouping. updateSection must run before
 * getLabel returns anything, and loadActivityName must run before getActivityName. Both read the
 * ResolveInfo passed to the constructor.
 */
package com.alvaria.classiclauncher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import java.io.File;

public class AppItem
{
    private ApplicationInfo appInfo;
    private String customName;
    private Context context;
    private ResolveInfo resolveInfo;
    private String label;
    private String activityName;
    private File sourceFile;
    private boolean labelLoaded;
    private String section;
	private String sectionKey;

    public AppItem(Context ctx, ApplicationInfo appInfo, ResolveInfo resolveInfo)
    {
        this.context = ctx;
        this.appInfo = appInfo;
        this.resolveInfo = resolveInfo;
        // The APK path is kept as a File so updateSection can check that the package's code is
        // still present before asking the PackageManager for a label.
        sourceFile = new File(appInfo.sourceDir);
    }

    public void setCustomName(String custom)
    {
        customName = custom;
    }

    public ApplicationInfo getAppInfo()
    {
        return appInfo;
    }

    public String getPackageName()
    {
        return getAppInfo().packageName;
    }

    public String getLabel()
    {
        return label;
    }

    public void updateSection()
    {
        // When labelLoaded is set and label is non-null, the loaded label is reused. The empty
        // branch skips the reload, but the section below is still recomputed.
        if((label != null || sectionKey != null) && labelLoaded) {}
        else
        if(!sourceFile.exists())
        {
            // If the APK is gone, the package name becomes the label and labelLoaded stays false,
            // so a later call tries the PackageManager again.
            labelLoaded = false;
            label = appInfo.packageName;
        } else
        {
            labelLoaded = true;
            CharSequence c = resolveInfo.activityInfo.loadLabel(context.getPackageManager());
            if(c != null)
                label = c.toString();
            else
                label = appInfo.packageName;
        }
		// Example: "chrome" gives "C". "1Weather" gives "1", which fails the [A-Z] test and goes
		// to "#".
		String sectioned = null;
		if(label != null && !label.isEmpty()) { 
            if(label.length() == 1) {
				sectioned = label.toUpperCase();
			} else if(label.length() > 1) {	 
				sectioned = label.substring(0, 1).toUpperCase();
			}
		}
		if(sectioned != null && sectioned.matches("[A-Z]")) {
			setSection(sectioned.toUpperCase());
		} else {
			// Set group of all non-english alphabet apps to "#"
			setSection("#");
		}
    }

    public String getActivityName()
    {
        return activityName;
    }

    public void loadActivityName()
    {
        activityName = resolveInfo.activityInfo.name;
    }

    public void setSection(String section)
    {
        this.section = section;
    }
}
