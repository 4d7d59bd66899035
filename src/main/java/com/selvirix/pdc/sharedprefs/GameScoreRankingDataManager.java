/*
 * Persists the user's last ranking position and a day count as integers in a private preferences
 * file. Static getters and setters each look up the file name and key in string resources. The two
 * values are independent keys written by separate commits, so setting one never touches the other.
 */
package com.selvirix.pdc.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.selvirix.pdc.R;

// Permite guardar la última posición obtenida por el usuario en la clasificación
// Se guarda como entero porque basta para reflejar la posición obtenida

public class GameScoreRankingDataManager {

    public static final int NO_LAST_POSITION_VALUE_STORED = 0;
    /**
     * -1 rather than 0 lets a stored count of 0 days be told apart from a key that was never
     * written.
     */
    public static final int NO_LAST_TIME_IN_DAYS_SINCE_INSTALLATION_VALUE_STORED = -1;

    public static int getLastPosition(Context context) {
        Resources resources = context.getResources();
        SharedPreferences file = context.getSharedPreferences(resources.getString(R.string.preference_file_key_last_ranking), Context.MODE_PRIVATE);
        String lastPositionKey = resources.getString(R.string.last_game_score_ranking_position);
        // A position of 0 comes back both when nothing is stored and when 0 was stored explicitly.
        return file.getInt(lastPositionKey, NO_LAST_POSITION_VALUE_STORED);
    }

    public static void setLastPosition(Context context, int lastPosition) {
        Resources resources = context.getResources();
        SharedPreferences file = context.getSharedPreferences(resources.getString(R.string.preference_file_key_last_ranking), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = file.edit();
        String lastPositionKey = resources.getString(R.string.last_game_score_ranking_position);
        editor.putInt(lastPositionKey, lastPosition);
        editor.commit();
    }

    public static int getLastTimeInDays(Context context) {
        Resources resources = context.getResources();
        SharedPreferences file = context.getSharedPreferences(resources.getString(R.string.preference_file_key_last_ranking), Context.MODE_PRIVATE);
        String lastTimeInDaysKey = resources.getString(R.string.last_age_in_days);
        // Returns -1 until setLastTimeInDays has run at least once.
        return file.getInt(lastTimeInDaysKey, NO_LAST_TIME_IN_DAYS_SINCE_INSTALLATION_VALUE_STORED);
    }

    public static void setLastTimeInDays(Context context, int timeInDays) {
        Resources resources = context.getResources();
        SharedPreferences file = context.getSharedPreferences(resources.getString(R.string.preference_file_key_last_ranking), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = file.edit();
        String lastTimeInDaysKey = resources.getString(R.string.last_age_in_days);
        editor.putInt(lastTimeInDaysKey, timeInDays);
        // commit blocks until written; its result is ignored.
        editor.commit();
    }
}
