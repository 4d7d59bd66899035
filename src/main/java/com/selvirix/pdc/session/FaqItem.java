package com.selvirix.pdc.session;

/**
 * ClassName: FaqItem
 * ClassDescription: Clase con un ítem de las FAQs.
 */
public class FaqItem {

    /**
     * Both fields are null until assigned.
     */
    public String question;
    public String answer;

}
