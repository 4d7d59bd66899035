/*
 * Maps the numeric ad-availability ids to enum constants.
 */
package com.selvirix.pdc.session;

/**
 * Availability of ads in the app.
 */
public enum AdsAvailabilityEnum {
    DISABLED(1),
    ENABLED(2);

    /**
     * Cached once because values() builds a new array on each call.
     */
    private static final AdsAvailabilityEnum[] typeValues = values();
    public int id;

    AdsAvailabilityEnum(int typeId) {
        this.id = typeId;
    }

    /**
     * This is a linear search that returns null for an unknown id. For example, parse(3) gives
     * null, which never equals ENABLED.
     */
    static public AdsAvailabilityEnum parse (int id) {
        AdsAvailabilityEnum adsAvailabilityType = null;
        for (AdsAvailabilityEnum item : typeValues) {
            if (item.id == id) {
                adsAvailabilityType = item;
                break;
            }
        }
        return adsAvailabilityType;
    }
}
