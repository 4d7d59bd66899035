package com.selvirix.pdc.session;

/**
 * ClassName: PrefsData
 * ClassDescription: Clase con datos-estáticos de sesión para preferencias.
 */
public class PrefsData {

    /**
     * Null means not loaded yet. AdManager then asks for the preferences again and skips the ad.
     */
    public static Prefs preferences = null;
}
