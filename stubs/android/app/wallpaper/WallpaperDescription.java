/*
 * Host stand-in, on the test class path only: Robolectric 4.18.1's WallpaperManager shadow names this
 * SDK 36 class, which SDK 35's android-all lacks. An empty class lets the shadow load.
 */
package android.app.wallpaper;

public class WallpaperDescription {
}
