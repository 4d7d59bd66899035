package com.selvirix.pdc.session;

/**
 * State of the app
 */
public enum PrefsAppStateEnum {
    
    NORMAL (1), /* App ok */
    INFO (2), /* App ok, but has informative message */
    NO_SERVICE (3); /* App can not get service data */
    
    public int value;
    private static final PrefsAppStateEnum[] typeValues = values();

    private PrefsAppStateEnum (int value) {
        this.value = value;
    }
    
    /**
     * Throws on an unknown value instead of returning null, unlike AdsAvailabilityEnum.parse.
     */
    static public PrefsAppStateEnum parse (int value) throws Exception {
        PrefsAppStateEnum item = null;
        for (PrefsAppStateEnum it : typeValues) {
            if (it.value == value) {
                item = it;
                break;
            }
        }
        if (item == null) {
            throw new Exception ("PrefsAppState value not valid: " + value);
        }
        return item;
    }

}
