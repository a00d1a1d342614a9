/*
 * Loads grid thumbnails: a caller asks by asset path and gets the cached drawable at once or null,
 * while one background thread decodes the miss, stores it and posts it to the caller's callback on
 * the main thread. One instance per process is made lazily from the first context passed in, and
 * its target size is fixed from that context's screen width.
 */
package com.pelrano.fnaffreddyshdwallPaper;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thumbnails of the bundled photos, decoded scaled down to about a third of the screen width and
 * kept in memory by asset path.
 */
public final class ThumbnailCache {
    private static ThumbnailCache instance;

    private final Context context;
    private final int targetSize;
    /**
     * Default sizing counts each entry as one, so the cap is 64 thumbnails, not bytes.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(64);
    /**
     * A single thread runs decodes one at a time in request order.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThumbnailCache(Context context) {
        this.context = context.getApplicationContext();
        // Example: a 1080-pixel-wide screen gives a target of 360 pixels.
        this.targetSize = context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    public static synchronized ThumbnailCache getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailCache(context);
        }
        return instance;
    }

    /**
     * Returns the cached thumbnail at once; else returns null, decodes it off the main thread and
     * hands it to the callback on the main thread.
     */
    public BitmapDrawable loadThumbnail(final String assetPath, final ThumbnailCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // Two requests for the same uncached path both decode; the later put replaces the earlier
        // entry.
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                // A failed decode means the callback is never called for that request.
                if (drawable == null) {
                    return;
                }
                cache.put(assetPath, drawable);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onThumbnailLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        AssetManager assets = context.getAssets();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and consumes the stream, so the asset is
            // opened again for the real decode.
            options.inJustDecodeBounds = true;
            InputStream bounds = assets.open(assetPath);
            BitmapFactory.decodeStream(bounds, null, options);
            bounds.close();
            options.inSampleSize = 1;
            // Doubles the sample size while one more halving still leaves both sides at least
            // targetSize: a 4000x3000 photo with target 360 stops at 8 (500x375), since 16 would
            // give 250x187.
            while (options.outWidth / (options.inSampleSize * 2) >= targetSize
                    && options.outHeight / (options.inSampleSize * 2) >= targetSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            InputStream stream = assets.open(assetPath);
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(stream, null, options));
            stream.close();
            return drawable;
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
