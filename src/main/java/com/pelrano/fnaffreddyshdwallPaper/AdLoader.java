package com.pelrano.fnaffreddyshdwallPaper;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network: no ad network is linked, so the ad slot stays empty.
 */
public final class AdLoader {
    private AdLoader() {
    }

    public static void loadInto(Activity activity, LinearLayout adLayout) {
    }
}
