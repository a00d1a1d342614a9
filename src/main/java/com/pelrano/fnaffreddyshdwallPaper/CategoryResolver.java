package com.pelrano.fnaffreddyshdwallPaper;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Finds the theme a screen runs with: its own from the manifest, else the application's.
 */
public final class CategoryResolver {
    private CategoryResolver() {
    }

    public static int resolveThemeId(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        }
        catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
