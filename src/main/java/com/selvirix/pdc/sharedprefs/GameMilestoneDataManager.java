/*
 * Stores two game progress counters as integers in a private preferences file: the last game
 * milestone reached and a curiosity milestone number. Every method is static and looks up the file
 * name and keys in string resources on each call, so nothing is cached between calls. Unset values
 * read as 0 for the game milestone and as 1 for the curiosity number.
 */
package com.selvirix.pdc.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.selvirix.pdc.R;

public class GameMilestoneDataManager {

    public static final int NO_LAST_GAME_MILESTONE_VALUE_STORED = 0;
    public static final int INITIAL_CURIOSITY_MILESTONE_NUMBER = 1;

    public static int getLastGameMilestone(Context context) {
        Resources resources = context.getResources();
        SharedPreferences file = context.getSharedPreferences(resources.getString(R.string.preference_file_key_milestone), Context.MODE_PRIVATE);
        String gameMilestoneKey = resources.getString(R.string.last_game_milestone);
        // Returns NO_LAST_GAME_MILESTONE_VALUE_STORED (0) when nothing has been written.
        return file.getInt(gameMilestoneKey, NO_LAST_GAME_MILESTONE_VALUE_STORED);
    }

    public static void setLastGameMilestone(Context context, int gameMilestone) {
        Resources resources = context.getResources();
        SharedPreferences file = context.getSharedPreferences(resources.getString(R.string.preference_file_key_milestone), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = file.edit();
        String gameMilestoneKey = resources.getString(R.string.last_game_milestone);
        editor.putInt(gameMilestoneKey, gameMilestone);
        // commit blocks until the value is written; its boolean result is ignored.
        editor.commit();
    }

    public static int getCuriosityMilestoneNumber(Context context) {
        Resources resources = context.getResources();
        SharedPreferences file = context.getSharedPreferences(resources.getString(R.string.preference_file_key_milestone), Context.MODE_PRIVATE);
        String curiosityMilestoneKey = resources.getString(R.string.curiosity_milestone_number);
        // Falls back to INITIAL_CURIOSITY_MILESTONE_NUMBER, so counting starts at 1 rather than 0.
        return file.getInt(curiosityMilestoneKey, INITIAL_CURIOSITY_MILESTONE_NUMBER);
    }

    public static void incCuriosityMilestoneNumber(Context context) {
        // Reads and then writes in two separate steps: with nothing stored the read yields 1 and
        // the write stores 2; with 5 stored it stores 6.
        int curiosityMilestoneNumber = getCuriosityMilestoneNumber(context);
        curiosityMilestoneNumber++;
        Resources resources = context.getResources();
        SharedPreferences file = context.getSharedPreferences(resources.getString(R.string.preference_file_key_milestone), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = file.edit();
        String curiosityMilestoneKey = resources.getString(R.string.curiosity_milestone_number);
        editor.putInt(curiosityMilestoneKey, curiosityMilestoneNumber);
        editor.commit();
    }
}
