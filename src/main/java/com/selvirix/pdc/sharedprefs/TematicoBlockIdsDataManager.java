/*
 * Tracks the highest thematic trivial block id in its own private preferences file. A lazily
 * created singleton provides the methods but keeps no state, so each call reads or writes storage
 * through keys looked up in string resources. The setter only raises the stored id, and the reset
 * method sets it back to 0, which matches the value read when nothing is stored.
 */
package com.selvirix.pdc.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.selvirix.pdc.R;

public class TematicoBlockIdsDataManager {

    private static TematicoBlockIdsDataManager instance = null;

    /**
     * synchronized ensures that concurrent first callers get the same instance.
     */
    synchronized public static TematicoBlockIdsDataManager getInstance() {
        if (instance == null) {
            instance = new TematicoBlockIdsDataManager();
        }
        return instance;
    }

    private TematicoBlockIdsDataManager() {
    }

    public void setMaxTematicoTrivialBlockId(Context context, int maxtematicoTrivialBlockId) {
        Resources resources = context.getResources();
        int maxtematicoTrivialBlockIdPrevious = getMaxTematicoTrivialBlockId(context);
        // Only a larger id replaces the stored one. With 0 or nothing stored, 12 is written but 0
        // or a negative id is not; with 30 stored, 25 is ignored.
        if (maxtematicoTrivialBlockId > maxtematicoTrivialBlockIdPrevious) {
            SharedPreferences file = context.getSharedPreferences(
                    resources.getString(R.string.preference_file_key_tematico_block_ids), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = file.edit();
            String maxtematicoTrivialBlockIdKey = resources.getString(R.string.max_tematico_trivial_block_id);
            editor.putInt(maxtematicoTrivialBlockIdKey, maxtematicoTrivialBlockId);
            editor.commit();
        }
    }

    public int getMaxTematicoTrivialBlockId(Context context) {
        Resources resources = context.getResources();
        SharedPreferences file = context.getSharedPreferences(
                resources.getString(R.string.preference_file_key_tematico_block_ids), Context.MODE_PRIVATE);
        String maxtematicoTrivialBlockIdKey = resources.getString(R.string.max_tematico_trivial_block_id);
        return file.getInt(maxtematicoTrivialBlockIdKey, 0);
    }

    /**
     * Resetea el máximo id de bloque trivial temático en el sharedPrefs para que una vez reseteadas
     * las preguntas se pidan todas
     * @param context
     */
    public void resetMaxTematicoTrivialBlockId(Context context) {

        Resources resources = context.getResources();
        SharedPreferences file = context.getSharedPreferences(
                resources.getString(R.string.preference_file_key_tematico_block_ids), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = file.edit();
        String maxtematicoTrivialBlockIdKey = resources.getString(R.string.max_tematico_trivial_block_id);
        editor.putInt(maxtematicoTrivialBlockIdKey, 0);
        // commit writes synchronously; its boolean result is dropped.
        editor.commit();

    }
}
