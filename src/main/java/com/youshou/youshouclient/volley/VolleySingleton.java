/*
 * Holds one Volley request queue and an image loader over it for the whole process. The loader
 * keeps decoded bitmaps in a small in-memory cache keyed by URL.
 */
package com.youshou.youshouclient.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One request queue and one image loader, with a memory cache, for the whole app.
 */
public class VolleySingleton {
    private static VolleySingleton mInstance = null;
    private final ImageLoader mImageLoader;

    /**
     * Uses the application context, so the queue built here does not keep the first caller's
     * activity alive.
     */
    private VolleySingleton(Context context) {
        RequestQueue requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        mImageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // With LruCache's default sizeOf of one per entry, this holds up to 50 bitmaps
            // whatever their size, dropping the least recently used.
            private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(50);

            public Bitmap getBitmap(String url) {
                return mCache.get(url);
            }

            public void putBitmap(String url, Bitmap bitmap) {
                mCache.put(url, bitmap);
            }
        });
    }

    /**
     * Builds the instance on the first call; later calls ignore their context and return the same
     * instance.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleySingleton(context);
        }
        return mInstance;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
