package com.selvirix.pdc.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.selvirix.pdc.R;

/**
 * Keeps the server version number that was last synchronized.
 */
public class VersionNumberSyncDataManager{

    /**
     * Devuelve el número de versión del servidor que se tiene sincronizado o 0 si no se ha
     * sincronizado nunca
     */
    public static int getVersionNumberSync(Context context) {

        Resources resources = context.getResources();
        SharedPreferences file = context.getSharedPreferences(
                resources.getString(R.string.preference_file_key_version_number_sync), Context.MODE_PRIVATE);
        String maxVersionNumberKey = resources.getString(R.string.version_number_sync);
        // 0 is the default, which means no sync has happened yet.
        return file.getInt(maxVersionNumberKey, 0);
    }

    /**
     * Guarda el número de versión del servidor que se tiene sincronizado
     */

    public static void setVersionNumberSync(Context context, int versionNumber) {

        Resources resources = context.getResources();
        SharedPreferences file = context.getSharedPreferences(
                resources.getString(R.string.preference_file_key_version_number_sync), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = file.edit();
        String maxVersionNumberKey = resources.getString(R.string.version_number_sync);
        // The number is overwritten without comparison, so unlike the block ids it can go down.
        editor.putInt(maxVersionNumberKey, versionNumber);
        editor.commit();
    }
}
