package com.selvirix.pdc.session;

/**
 * ClassName: PrefsFaq
 * ClassDescription: Clase con las preferencias de la AppFaq.
 */
public class PrefsFaq {

    /**
     * May be null until it is assigned.
     */
    public FaqItem[] faqItems;

}
