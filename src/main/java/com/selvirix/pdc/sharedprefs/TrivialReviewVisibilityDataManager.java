/*
 * Keeps one boolean in a private preferences file: whether the last launched review was visible. A
 * static getter and setter look up the file name and key in string resources.
 */
package com.selvirix.pdc.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.selvirix.pdc.R;

// Dice si el ultimo repaso que se lanzó era o no visible
public class TrivialReviewVisibilityDataManager {

    public static boolean isTrivialReviewVisible(Context context) {
        Resources resources = context.getResources();
        SharedPreferences file = context.getSharedPreferences(resources.getString(R.string.preference_file_key_trivial_review_visibility), Context.MODE_PRIVATE);
        String isTrivialReviewVisibleKey = resources.getString(R.string.trivial_review_visibility_key);
        // Reports false until a value has been stored, so an absent key reads as not visible.
        return file.getBoolean(isTrivialReviewVisibleKey, false);
    }

    public static void setTrivialReviewVisibility(Context context, boolean trivialReviewVisibility) {
        Resources resources = context.getResources();
        SharedPreferences file = context.getSharedPreferences(resources.getString(R.string.preference_file_key_trivial_review_visibility), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = file.edit();
        String isTrivialReviewVisibleKey = resources.getString(R.string.trivial_review_visibility_key);
        editor.putBoolean(isTrivialReviewVisibleKey, trivialReviewVisibility);
        // commit writes synchronously, and its result is ignored.
        editor.commit();
    }
}
