package com.selvirix.pdc;

import android.support.v4.util.LruCache;

import com.selvirix.pdc.task.bitmap.BitmapCacheKeyData;

/**
 * Memory cache for bitmap byte arrays
 * */
public class BitmapByteArrayMemoryCache {

    /**
     * Entries and the limit are both counted in KB; created lazily on first use.
     */
    private static LruCache<String, byte[]> bitmapCache;


    private static final int MEMORY_FRACTION_TO_USE_IN_CACHE = 32;


    public static void initialize() {
        int maxMemKB = (int) (Runtime.getRuntime().maxMemory() / 1024 );
        final int cacheSizeKB = maxMemKB / MEMORY_FRACTION_TO_USE_IN_CACHE;
        bitmapCache = new LruCache<String, byte[]>(cacheSizeKB) {
            @Override
            protected int sizeOf(String key, byte[] bitmapByteArray) {
                // size in KB, rounded to the nearest unit
                double sizeInKB = (1.0 * bitmapByteArray.length / 1024 ) + 0.5;
                return (int) sizeInKB;
            }
        };
    }



    /**
     * An existing entry for the same key is kept; the new array is dropped.
     */
    public static void addBitmapToMemoryCache(BitmapCacheKeyData bitmapCacheKeyData, byte[] bitmapByteArray) {
        if (bitmapCache == null) {
            initialize();
        }
        if (bitmapCache.get(bitmapCacheKeyData.cacheKey) == null) {
            bitmapCache.put(bitmapCacheKeyData.cacheKey, bitmapByteArray);
        }
    }

    public static byte[] getBitmapFromMemCache(BitmapCacheKeyData bitmapCacheKeyData) {
        if (bitmapCache == null) {
            initialize();
        }
        return bitmapCache.get(bitmapCacheKeyData.cacheKey);
    }

}
