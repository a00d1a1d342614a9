/*
 * Builds the home screen in code as a plain list of gallery titles read from string resources;
 * tapping row i starts the gallery class at index i of GALLERIES, so the two arrays must keep the
 * same length and order.
 */
package com.pelrano.fnaffreddyshdwallPaper;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The home screen: lists the galleries by their titles and opens the one tapped.
 */
public class HomeActivity extends AndromoActivity {
    /**
     * Index-matched with GALLERY_TITLES: row 1 of the list shows Gallery136836's title and opens
     * Gallery136836.
     */
    private static final Class<?>[] GALLERIES = {Gallery136833.class, Gallery136836.class, Gallery136838.class};
    private static final int[] GALLERY_TITLES = {R.string.Gallery136833_activity_title,
            R.string.Gallery136836_activity_title, R.string.Gallery136838_activity_title};

    @Override
    protected void setContentView() {
        String[] titles = new String[GALLERY_TITLES.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(GALLERY_TITLES[i]);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position comes straight from the adapter, which holds exactly one row per title.
                ActivityLauncher.launch(HomeActivity.this, new Intent(HomeActivity.this, GALLERIES[position]));
            }
        });
        setContentView(list);
    }
}
