package com.selvirix.pdc.session;

/**
 * ClassName: FontSizeSessionData
 * ClassDescription: Clase con datos estáticos de los tamaños de las fuentes vinculados a la sesión de usuario.
 */
public class FontSizeSessionData {

    /**
     * A compile-time constant, so its value is copied into the classes that use it; they must be
     * recompiled after a change.
     */
    public final static int NO_FILM_COVER_TEXT_SIZE = 22; // Text size for cine details and profile when there is no cover.

}
