/*
 * Shows one bundled photo full size: the base onCreate calls setContentView to inflate the layout,
 * then this screen sets its title, picks the file name at the intent's index from the subclass's
 * string array and decodes the asset at photoFolder plus that name into the photo view.
 */
package com.pelrano.fnaffreddyshdwallPaper;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The detail screen of a gallery: shows the photo at index_position of the gallery's photo_files
 * array full size, under the gallery's title.
 */
public abstract class PhotoContentActivity extends AndromoActivity {
    private final String photoFolder;
    private final int photoFilesArrayId;
    private final int titleId;

    /**
     * photoFolder must end with a slash, since the file name is appended to it directly.
     */
    protected PhotoContentActivity(String photoFolder, int photoFilesArrayId, int titleId) {
        this.photoFolder = photoFolder;
        this.photoFilesArrayId = photoFilesArrayId;
        this.titleId = titleId;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleId);
        // A missing extra selects the first photo; an index past the end of the array throws
        // ArrayIndexOutOfBoundsException before any asset is opened.
        int index = getIntent().getIntExtra("index_position", 0);
        String[] photoFiles = getResources().getStringArray(photoFilesArrayId);
        try {
            InputStream stream = getAssets().open(photoFolder + photoFiles[index]);
            ((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(stream));
            stream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
