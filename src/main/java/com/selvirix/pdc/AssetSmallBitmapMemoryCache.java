package com.selvirix.pdc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.selvirix.pdc.db.entity.ImageSize;
import com.selvirix.pdc.session.LayoutSessionData;
import com.selvirix.pdc.util.BitmapUtil;

/**
 * Memory cache
 * */
public class AssetSmallBitmapMemoryCache {

    /**
     * Shared by every caller in the process; created lazily on first get or add, and replaced with
     * an empty cache whenever initialize() runs.
     */
    private static LruCache<String, Bitmap> cache;


    /**
     * The cache gets 1/32 of the heap limit. For example, 262144 KB of max heap gives an 8192 KB
     * cache.
     */
    private static final int MEMORY_FRACTION_TO_USE_IN_CACHE = 32;


    public static void initialize() {
        int maxMemKB = (int) (Runtime.getRuntime().maxMemory() / 1024 );
        final int cacheSizeKB = maxMemKB / MEMORY_FRACTION_TO_USE_IN_CACHE;
        // The cache's max size is in KB, so sizeOf must also report KB or the limit would be
        // misread.
        cache = new LruCache<String, Bitmap > (cacheSizeKB) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return BitmapUtil.getSizeInKB(bitmap);
            }
        };
    }


    public static Bitmap getBitmapSquare(Context context, int dimResourceId, int assetNameResourceId) throws Exception {

        Resources resources = context.getResources();

        // getDimension returns float pixels; the cast truncates, so 48.6 px becomes 48.
        int width = (int)resources.getDimension(dimResourceId);

        String assetName = resources.getString(assetNameResourceId);


        // The key is the asset name followed by both pixel sizes, e.g. "logo" + 48 gives
        // "logo48x48". The same asset at another size, or sized by width alone ("logo48") or by
        // height alone ("logox48"), is a separate entry.
        String cacheKey = assetName + width + "x" + width;

        Bitmap bitmap = getBitmapFromMemCache(cacheKey);

        if (bitmap == null) {

            bitmap = LayoutSessionData.getBitmapFromSvgAsset(context, width, width, assetName);

            addBitmapToMemoryCache(cacheKey, bitmap);
        }

        return bitmap;
    }


    /**
     * Renders the SVG at the resource width and derives the height from the document's aspect
     * ratio.
     */
    public static Bitmap getBitmapGivenWidthInRes(Context context, int dimResourceId, int assetNameResourceId) throws Exception {

        Resources resources = context.getResources();

        int width = (int)resources.getDimension(dimResourceId);

        String assetName = resources.getString(assetNameResourceId);

        String cacheKey = assetName + width;

        Bitmap bitmap = getBitmapFromMemCache(cacheKey);

        if (bitmap == null) {


            ImageSize imageSize = LayoutSessionData.getSvgDocumentSize(context, assetName);

            // For example, width 100 with a 30x20 document gives a ratio of 3.333 and a height of
            // 66.67, rounded to 67.
            double ratio = (double) width / imageSize.width;

            int height = (int) Math.round(imageSize.height * ratio);

            bitmap = LayoutSessionData.getBitmapFromSvgAsset(context, width, height, assetName);

            addBitmapToMemoryCache(cacheKey, bitmap);
        }

        return bitmap;
    }

    public static Bitmap getBitmapGivenWidthInRes(Context context, int dimResourceId, String assetName) throws Exception {

        Resources resources = context.getResources();

        int width = (int)resources.getDimension(dimResourceId);

        String cacheKey = assetName + width;

        Bitmap bitmap = getBitmapFromMemCache(cacheKey);

        if (bitmap == null) {

            ImageSize imageSize = LayoutSessionData.getSvgDocumentSize(context, assetName);

            double ratio = (double) width / imageSize.width;

            int height = (int) Math.round(imageSize.height * ratio);

            bitmap = LayoutSessionData.getBitmapFromSvgAsset(context, width, height, assetName);

            addBitmapToMemoryCache(cacheKey, bitmap);
        }
        return bitmap;
    }

    public static Bitmap getBitmapGivenWidthInCode(Context context, int width, int assetNameResourceId) throws Exception {

        Resources resources = context.getResources();

        String assetName = resources.getString(assetNameResourceId);

        String cacheKey = assetName + width;

        Bitmap bitmap = getBitmapFromMemCache(cacheKey);

        if (bitmap == null) {

            ImageSize imageSize = LayoutSessionData.getSvgDocumentSize(context, assetName);

            double ratio = (double) width / imageSize.width;

            int height = (int) Math.round(imageSize.height * ratio);

            bitmap = LayoutSessionData.getBitmapFromSvgAsset(context, width, height, assetName);

            addBitmapToMemoryCache(cacheKey, bitmap);
        }
        return bitmap;
    }

    /**
     * Same as the width variant, but height is fixed and width follows the aspect ratio. For
     * example, height 80 with a 60x40 document gives width 120.
     */
    public static Bitmap getBitmapGivenHeightInRes(Context context, int dimResourceId, int assetNameResourceId) throws Exception {

        Resources resources = context.getResources();

        int height = (int)resources.getDimension(dimResourceId);

        String assetName = resources.getString(assetNameResourceId);

        String cacheKey = assetName + "x" + height;

        Bitmap bitmap = getBitmapFromMemCache(cacheKey);

        if (bitmap == null) {

            ImageSize imageSize = LayoutSessionData.getSvgDocumentSize(context, assetName);

            double ratio = (double) height / imageSize.height;

            int width = (int) Math.round(imageSize.width * ratio);

            bitmap = LayoutSessionData.getBitmapFromSvgAsset(context, width, height, assetName);

            addBitmapToMemoryCache(cacheKey, bitmap);
        }

        return bitmap;
    }

    public static Bitmap getBitmapGivenWInResHInPx(Context context, int dimResourceIdForWidth, int height, int assetNameResourceId) throws Exception {

        Resources resources = context.getResources();

        int width = (int)resources.getDimension(dimResourceIdForWidth);

        String assetName = resources.getString(assetNameResourceId);

        String cacheKey = assetName + width + "x" + height;

        Bitmap bitmap = getBitmapFromMemCache(cacheKey);

        if (bitmap == null) {

            bitmap = LayoutSessionData.getBitmapFromSvgAsset(context, width, height, assetName);

            addBitmapToMemoryCache(cacheKey, bitmap);
        }

        return bitmap;
    }



    /**
     * Keeps the first bitmap stored under a key and ignores later ones. The lookup also marks the
     * entry as recently used.
     */
    private static void addBitmapToMemoryCache(String cacheKey, Bitmap bitmap) {
        if (cache == null) {
            initialize();
        }
        if (cache.get(cacheKey) == null) {
            cache.put(cacheKey, bitmap);
        }
    }

    /**
     * Returns null when the key is absent or was evicted to stay under the KB limit.
     */
    private static Bitmap getBitmapFromMemCache(String cacheKey) {
        if (cache == null) {
            initialize();
        }
        return cache.get(cacheKey);
    }

}
