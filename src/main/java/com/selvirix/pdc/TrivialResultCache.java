package com.selvirix.pdc;

import com.selvirix.pdc.db.entity.CachedTrivialResult;

public class TrivialResultCache {

    /**
     * Single slot holding the latest result; null until set, and setting null empties it.
     */
    private static CachedTrivialResult trivialResultCached = null;


    public static void setTrivialResultCached(CachedTrivialResult trivialResultCached) {
        TrivialResultCache.trivialResultCached = trivialResultCached;
    }

    public static CachedTrivialResult getTrivialResultCached() {
        return TrivialResultCache.trivialResultCached;
    }
}
