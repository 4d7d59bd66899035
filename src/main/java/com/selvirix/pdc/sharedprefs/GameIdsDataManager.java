/*
 * Keeps two values for trivial block ids in one private preferences file: the time of the last id
 * request and the highest block id received. A lazily created singleton exposes the methods but
 * holds no fields of its own. Each call therefore looks up the file name and key in string
 * resources and reads or writes storage directly. The max-id setter only moves the value upward,
 * while the reset method forces it back to 0, the same value an empty file yields.
 */
package com.selvirix.pdc.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.selvirix.pdc.R;

public class GameIdsDataManager {

    private static GameIdsDataManager instance = null;

    /**
     * 24*60*60*1000 is 86,400,000 ms, one day; the product is computed in int, where it fits, and
     * is then widened to long.
     */
    public static final long TRIVIAL_BLOCK_IDS_REQUEST_FREQUENCY_IN_MILLIS = 24 * 60 * 60 * 1000; // Una vez al dia

    /**
     * synchronized makes concurrent first calls share a single instance.
     */
    synchronized public static GameIdsDataManager getInstance() {
        if (instance == null) {
            instance = new GameIdsDataManager();
        }
        return instance;
    }

    private GameIdsDataManager() {
    }

    public void setLastTrivialBlockIdsRequestDate(Context context, long timeInMillis) {
        Resources resources = context.getResources();
        SharedPreferences file = context.getSharedPreferences(resources.getString(R.string.preference_file_key_game_ids), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = file.edit();
        String lastRequestDateKey = resources.getString(R.string.last_trivial_block_ids_request_date);
        editor.putLong(lastRequestDateKey, timeInMillis);
        // commit writes to storage synchronously and returns whether it succeeded; that boolean is
        // dropped here.
        editor.commit();
    }

    public long getLastTrivialBlockIdsRequestDate(Context context) {
        Resources resources = context.getResources();
        SharedPreferences file = context.getSharedPreferences(resources.getString(R.string.preference_file_key_game_ids), Context.MODE_PRIVATE);
        String lastRequestDateKey = resources.getString(R.string.last_trivial_block_ids_request_date);
        // Returns 0, the epoch, when no request time has ever been stored.
        return file.getLong(lastRequestDateKey, 0);
    }

    public void setMaxTrivialBlockIdSaved(Context context, int maxTrivialBlockIdReceived) {
        Resources resources = context.getResources();
        int maxTrivialBlockIdReceivedPrevious = getMaxTrivialBlockIdSaved(context);
        // Only a strictly larger id is written: with 40 stored, 35 or 40 leaves 40 in place and 52
        // replaces it. Lowering the value needs resetMaxTrivialBlockIdSaved.
        if (maxTrivialBlockIdReceivedPrevious < maxTrivialBlockIdReceived) {
            SharedPreferences file = context.getSharedPreferences(
                    resources.getString(R.string.preference_file_key_game_ids), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = file.edit();
            String maxTrivialBlockIdReceivedKey = resources.getString(R.string.max_trivial_block_id_received);
            editor.putInt(maxTrivialBlockIdReceivedKey, maxTrivialBlockIdReceived);
            editor.commit();
        }
    }

    /**
     * Resetea el máximo id de bloque trivial en el sharedPrefs para que una vez borradas las
     * preguntas en base de datos, se vuelvan a pedir todas
     * @param context
     */
    public void resetMaxTrivialBlockIdSaved(Context context) {
        Resources resources = context.getResources();
        SharedPreferences file = context.getSharedPreferences(
                resources.getString(R.string.preference_file_key_game_ids), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = file.edit();
        String maxTrivialBlockIdReceivedKey = resources.getString(R.string.max_trivial_block_id_received);
        editor.putInt(maxTrivialBlockIdReceivedKey, 0);
        editor.commit();
    }

    public int getMaxTrivialBlockIdSaved(Context context) {
        Resources resources = context.getResources();
        SharedPreferences file = context.getSharedPreferences(
                resources.getString(R.string.preference_file_key_game_ids), Context.MODE_PRIVATE);
        String maxTrivialBlockIdReceivedKey = resources.getString(R.string.max_trivial_block_id_received);
        return file.getInt(maxTrivialBlockIdReceivedKey, 0);
    }
}
