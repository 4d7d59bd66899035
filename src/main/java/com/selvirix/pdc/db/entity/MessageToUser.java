package com.selvirix.pdc.db.entity;

/**
 * Mensaje para el usuario.
 */
public class MessageToUser {

    /**
     * Defaults to no message and no reply allowed.
     */
    public String message=null;
    public boolean responsePermitted=false;

}
