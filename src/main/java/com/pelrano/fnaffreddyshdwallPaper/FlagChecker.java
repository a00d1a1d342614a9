package com.pelrano.fnaffreddyshdwallPaper;

/**
 * The flag that turns the wallpaper actions off. Nothing in the app sets it, so they are offered.
 */
public final class FlagChecker {
    private static final boolean FLAG_SET = false;

    private FlagChecker() {
    }

    public static boolean isFlagSet() {
        return FLAG_SET;
    }
}
