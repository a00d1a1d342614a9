/*
 * Binds the shared photo detail screen to Gallery136836's asset folder, photo file list and title.
 */
package com.pelrano.fnaffreddyshdwallPaper;

/**
 * The detail screen of Gallery136836.
 */
public class Gallery136836_Content extends PhotoContentActivity {
    public Gallery136836_Content() {
        super("Gallery136836/gallery_769065_611519_136836/", R.array.Gallery136836_photo_files, R.string.Gallery136836_activity_title);
    }
}
