/*
 * Maps a RegistrationData object to eight keys in a private preferences file and back.
 * setRegistrationData writes every field at once using the application context from AppSelviRix,
 * and setLocated changes only the located flag. readRegistrationData builds a new object from
 * whatever is stored, filling in defaults for missing keys. Both setters return the result of
 * commit, which is true when the values reached storage.
 */
package com.selvirix.pdc.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.selvirix.pdc.AppSelviRix;
import com.selvirix.pdc.R;
import com.selvirix.pdc.db.entity.RegistrationData;

/**
 * Permite leer y guardar la información de registro de la aplicación (que se guarda en el fichero de preferencias)
 */
public class RegistrationDataManager {

    public static boolean setRegistrationData(RegistrationData person) {
        // Takes the context from AppSelviRix rather than from a parameter, unlike the other
        // methods here.
        Context context = AppSelviRix.getAppContext();
        Resources resources = context.getResources();
        SharedPreferences file = context.getSharedPreferences(resources.getString(R.string.preference_file_key_ident), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = file.edit();
        // person must not be null: reading its first field would throw NullPointerException before
        // anything is written.
        editor.putString(resources.getString(R.string.user_name_key), person.userName);
        editor.putString(resources.getString(R.string.country_key), person.country);
        editor.putInt(resources.getString(R.string.country_geo_scope_key), person.countryGeoScope);
        editor.putBoolean(resources.getString(R.string.is_located_key), person.isLocated);
        editor.putString(resources.getString(R.string.installation_uuid_key), person.installationUuid);
        editor.putLong(resources.getString(R.string.installation_date_key), person.installationDateInClient);
        editor.putInt(resources.getString(R.string.android_os_build_version_key), person.androidOsBuildVersion);
        editor.putInt(resources.getString(R.string.app_version_number_key), person.appVersionNumber);
        // All eight fields go out in a single commit.
        return editor.commit();
    }

    public static boolean setLocated(Context context) {
        Resources resources = context.getResources();
        SharedPreferences file = context.getSharedPreferences(resources.getString(R.string.preference_file_key_ident), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = file.edit();
        // The other registration keys are left as they are.
        editor.putBoolean(resources.getString(R.string.is_located_key), true);
        return editor.commit();
    }

    public static RegistrationData readRegistrationData(Context context) {
        // Always returns a new object, never null, even when the file is empty.
        RegistrationData result = new RegistrationData();

        Resources resources = context.getResources();
        SharedPreferences file = context.getSharedPreferences(resources.getString(R.string.preference_file_key_ident), Context.MODE_PRIVATE);
        result.userName = file.getString(resources.getString(R.string.user_name_key), null);
        result.country = file.getString(resources.getString(R.string.country_key), null);
        // Missing keys give null for the strings, -1 for countryGeoScope, false for isLocated, and
        // 0 for the date and both version numbers.
        result.countryGeoScope = file.getInt(resources.getString(R.string.country_geo_scope_key), -1);
        result.isLocated = file.getBoolean(resources.getString(R.string.is_located_key), false);
        result.installationUuid = file.getString(resources.getString(R.string.installation_uuid_key), null);
        result.installationDateInClient = file.getLong(resources.getString(R.string.installation_date_key), 0);
        result.androidOsBuildVersion = file.getInt(resources.getString(R.string.android_os_build_version_key), 0);
        result.appVersionNumber = file.getInt(resources.getString(R.string.app_version_number_key), 0);
        return result;
    }
}
