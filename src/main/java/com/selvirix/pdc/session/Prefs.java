package com.selvirix.pdc.session;

/**
 * ClassName: Prefs
 * ClassDescription: Clase con los tipos de preferencias de la app y servicio.
 */
public class Prefs {

    /**
     * Each section is null until it is assigned.
     */
    public PrefsApp app;
    public PrefsDf df;
    public PrefsFaq faq;
    public PrefsAds ads;
}
