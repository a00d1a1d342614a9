package com.pelrano.fnaffreddyshdwallPaper;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen of this app from the screen that asks for it.
 */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
