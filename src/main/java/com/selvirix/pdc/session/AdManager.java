/*
 * Keeps one shared ad rotation state: a list of ad ids, a cursor into that list, and the ad image
 * that is loaded now. Callers set the list with initialize, read the id to load with getNextAdId,
 * and store the loaded image with setCurrentAdImage, which moves the cursor on. goToAdFragment
 * then decides whether to show that ad before running the next command. Only getInstance is
 * synchronized.
 */
package com.selvirix.pdc.session;

import android.content.Context;

import com.selvirix.pdc.AppSelviRix;
import com.selvirix.pdc.a.OnCommonActionListener;
import com.selvirix.pdc.db.entity.AdImage;
import com.selvirix.pdc.fragment.other.Command;
import com.selvirix.pdc.task.other.GetPreferencesTask;
import com.selvirix.pdc.task.other.OnGetPreferencesListener;

/**
 * ClassName: AdManager
 * ClassDescription: Clase con datos-estáticos de publicidad de la sesión de usuario.
 * (Singleton)
 */
public class AdManager implements OnGetPreferencesListener {

    private static AdManager instance = null;

    private AdImage currentAdImage = null;
    private int currentAdId = 0;
    private int []ids = null;
    private int nextIdIndex = 0;

    private AdManager() {
    }

    public static synchronized AdManager getInstance(){
        if(instance == null){
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * A null or empty array is ignored, so the previous list, cursor and current image all stay. A
     * valid array replaces the list and clears the cursor and the current ad.
     */
    public void initialize(int [] idValues) {
        if ( (idValues != null) && (idValues.length > 0) ) {
            ids = idValues;
            nextIdIndex = 0;
            currentAdImage = null;
            currentAdId  = 0;
        }
    }

    /**
     * Does not move the cursor, so repeated calls return the same id until setCurrentAdImage is
     * called. With ids {7, 9} it returns 7, then 9 after one set, then 0 after a second set, and 0
     * when no list was given.
     */
    public int getNextAdId() {
        int id = 0;
        if ( (ids != null) && (nextIdIndex < ids.length) ) {
            id = ids[nextIdIndex];
        }
        return id;
    }

    public void setCurrentAdImage (AdImage adImage, int adId) {
        currentAdImage = adImage;
        currentAdId = adId;
        // The cursor advances on every call, even when the image passed is null.
        nextIdIndex++;
    }

    public AdImage getCurrentAdImage ( ) {
        return currentAdImage;
    }

    public int getCurrentAdId ( ) {
        return currentAdId;
    }

    /**
     * The ad is shown only when preferences are loaded, ads are ENABLED and an image is stored. In
     * every other branch, including any exception, nextCommand runs directly.
     */
    public void goToAdFragment(Context context, OnCommonActionListener listener, Command nextCommand, boolean addToBackStack) {
        // Trap error like something not initialized
        try {
            if (PrefsData.preferences != null) {
                if (PrefsData.preferences.ads.adsAvailabilityEnum == AdsAvailabilityEnum.ENABLED) {
                    if (getCurrentAdImage() != null) {
                        listener.onGoToAdvertisement(nextCommand, addToBackStack);
                    }
                    else {
                        nextCommand.execute();
                    }
                } else {
                    nextCommand.execute();
                }
            } else {
                // Preferences not loaded yet: request them again and go on without ad.
                GetPreferencesTask task = new GetPreferencesTask(true);
                task.setContext(AppSelviRix.getAppContext());
                task.setOnGetPreferencesListener(this);
                task.execute();

                // Navigation goes on at once and does not wait for the preferences request.
                nextCommand.execute();
            }
        } catch (Exception e) {
            nextCommand.execute();
        }
    }

    /*
     * OnGetPreferencesListener implementation
     */
    @Override
    public void onGetPreferences() {
    }

    /**
     * Errors from the preferences request are ignored, because navigation has already gone on
     * without an ad.
     */
    @Override
    public void onErrorCommUnknownInGetPreferencesTask() {
    }

    @Override
    public void onErrorCommNoClientConn() {
    }

    @Override
    public void onErrorCrcOrDecodingInClient() {
    }

    @Override
    public void onErrorUnknownInServer() {
    }
    /*
     * End- OnGetPreferencesListener implementation
     */
}
