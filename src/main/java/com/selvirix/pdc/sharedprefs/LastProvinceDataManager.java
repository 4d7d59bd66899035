/*
 * Records the last province name together with the time it was saved, in a private preferences
 * file. Callers go through setLastProvinceIfNeeded, which reads the saved time and calls the
 * private setter only once more than a day has passed. Repeated calls within a day therefore keep
 * the first name.
 */
package com.selvirix.pdc.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.selvirix.pdc.R;

public class LastProvinceDataManager {

    public static final long PROVINCE_STORE_FREQUENCY_IN_MILLIS = 24 * 60 * 60 * 1000; // Una vez al día

    /**
     * Guarda ultima provincia si ha pasado ya el tiempo PROVINCE_STORE_FREQUENCY_IN_MILLIS desde la
     * última vez que se guardó
     */
    public static void setLastProvinceIfNeeded(Context context, String lastProvince) {
        long lastProvinceDate = getLastProvinceDate(context);
        long currentSystemTime = System.currentTimeMillis();
        // The elapsed time must be strictly greater than one day: saved at T, a call at
        // T+86,400,000 does nothing and one at T+86,400,001 writes. With nothing stored the date
        // is 0, so the first call writes. If the clock reads earlier than the saved time, the
        // difference is negative and nothing is written.
        if ((currentSystemTime - lastProvinceDate) > PROVINCE_STORE_FREQUENCY_IN_MILLIS) {
            setLastProvince(context, lastProvince, currentSystemTime);
        }
    }

    public static long getLastProvinceDate(Context context) {
        Resources resources = context.getResources();
        SharedPreferences file = context.getSharedPreferences(resources.getString(R.string.preference_file_key_last_province), Context.MODE_PRIVATE);
        String lastProvinceDateKey = resources.getString(R.string.last_province_date);
        return file.getLong(lastProvinceDateKey, 0);
    }

    public static String getLastProvince(Context context) {
        Resources resources = context.getResources();
        SharedPreferences file = context.getSharedPreferences(resources.getString(R.string.preference_file_key_last_province), Context.MODE_PRIVATE);
        String lastProvinceKey = resources.getString(R.string.last_province);
        // Returns null when no province has been saved.
        return file.getString(lastProvinceKey, null);
    }

    private static void setLastProvince(Context context, String lastProvince, long timeInMillis) {
        Resources resources = context.getResources();
        SharedPreferences file = context.getSharedPreferences(resources.getString(R.string.preference_file_key_last_province), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = file.edit();
        String lastProvinceDateKey = resources.getString(R.string.last_province_date);
        editor.putLong(lastProvinceDateKey, timeInMillis);
        String lastProvinceKey = resources.getString(R.string.last_province);
        editor.putString(lastProvinceKey, lastProvince);
        // Date and name share one commit, so both update together.
        editor.commit();
    }
}
