package com.selvirix.pdc;

import android.support.v4.util.LruCache;

import com.selvirix.pdc.db.entity.game.GameTematicoScoreRanking;

/**
 * Memory cache
 * */
public class GameTematicoScoreRankingCache {


    private static final int CACHE_SIZE_IN_KB = 100;
    private static LruCache<Integer, GameTematicoScoreRanking> cache;


    public static void initialize() {
        // entries are sized in bytes, so the cache size is given in bytes too
        final int cacheSizeBytes = CACHE_SIZE_IN_KB * 1024;
        cache = new LruCache<Integer, GameTematicoScoreRanking > (cacheSizeBytes) {
            @Override
            protected int sizeOf(Integer key, GameTematicoScoreRanking rankingData) {
                return rankingData.getSizeInBytes();
            }
        };
    }



    /**
     * Unlike the bitmap caches, this replaces any ranking already stored for the block.
     */
    public static void addToMemoryCache(int blockId, GameTematicoScoreRanking rankingData) {
        if (cache == null) {
            initialize();
        }
        cache.put(blockId, rankingData);
    }

    /**
     * Returns null when the block has no entry or it was evicted.
     */
    public static GameTematicoScoreRanking getFromMemCache(int blockId) {
        if (cache == null) {
            initialize();
        }
        return cache.get(blockId);
    }

    public void clear() {
        if (cache != null) {
            cache.evictAll();
        }
    }

}
