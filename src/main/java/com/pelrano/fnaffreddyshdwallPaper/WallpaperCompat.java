package com.pelrano.fnaffreddyshdwallPaper;

import android.app.Activity;
import android.content.Intent;

/**
 * What the wallpaper action may use besides the ATTACH_DATA chooser.
 */
public final class WallpaperCompat {
    private WallpaperCompat() {
    }

    /** Every device the app runs on offers the ATTACH_DATA chooser. */
    public static boolean isChooserSupported() {
        return true;
    }

    /**
     * No other wallpaper screen is used: when no app takes the chooser, the galleries set the
     * wallpaper directly through WallpaperManager.
     */
    public static boolean hasAlternative() {
        return false;
    }

    public static void launchAlternative(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
