package com.selvirix.pdc.session;

/**
 * Ad preferences obtained from the remote service.
 */
public class PrefsAds {

    /**
     * Global ads availability for the app.
     */
    public AdsAvailabilityEnum adsAvailabilityEnum;

    /**
     * Ad frequency in the ad list of cines
     */
    public int adFreqInCines;
    /**
     * Ad frequency in the ad list below to the current film
     */
    public int adFreqInFilmprofiles;
    /**
     * Ad frequency in the ad list of a cine
     */
    public int adFreqInCineBillboards;


}
