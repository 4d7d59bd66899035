/*
 * Reads and writes the email the user entered, as one string in a private preferences file whose
 * name and key come from string resources.
 */
package com.selvirix.pdc.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.selvirix.pdc.R;

/**
 * Almacena en el SharedPreferences el email que ha dado el usuario
 */
public class UserEmailDataManager {

    public static String getUserEmail(Context appContext) {
        Resources resources = appContext.getResources();
        SharedPreferences file = appContext.getSharedPreferences(resources.getString(R.string.preference_file_key_user_email_given), Context.MODE_PRIVATE);
        String userEmailKey = resources.getString(R.string.user_email_given_key);
        // Returns null when no email has been saved.
        return file.getString(userEmailKey, null);
    }

    /**
     * Guarda el email proporcionado por el usuario
     */
    public static void setUserEmail(Context appContext, String email) {
        Resources resources = appContext.getResources();
        SharedPreferences file = appContext.getSharedPreferences(resources.getString(R.string.preference_file_key_user_email_given), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = file.edit();
        String userEmailKey = resources.getString(R.string.user_email_given_key);
        // Passing null for email makes putString act like removing the key, so a later
        // getUserEmail returns null.
        editor.putString(userEmailKey, email);
        editor.commit();
    }
}
