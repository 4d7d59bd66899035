package com.selvirix.pdc.db.entity;

public class TrivialScore {

    /**
     * Es el UUID de la instalación.
     */
    public String installationUuid;
    public int score;
}
