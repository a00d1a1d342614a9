/*
 * Binds the shared photo detail screen to Gallery136833's asset folder, photo file list and title.
 */
package com.pelrano.fnaffreddyshdwallPaper;

/**
 * The detail screen of Gallery136833.
 */
public class Gallery136833_Content extends PhotoContentActivity {
    public Gallery136833_Content() {
        super("Gallery136833/gallery_769065_611519_136833/", R.array.Gallery136833_photo_files, R.string.Gallery136833_activity_title);
    }
}
