/*
 * Binds the shared photo detail screen to Gallery136838's asset folder, photo file list and title.
 */
package com.pelrano.fnaffreddyshdwallPaper;

/**
 * The detail screen of Gallery136838.
 */
public class Gallery136838_Content extends PhotoContentActivity {
    public Gallery136838_Content() {
        super("Gallery136838/gallery_769065_611519_136838/", R.array.Gallery136838_photo_files, R.string.Gallery136838_activity_title);
    }
}
