/*
 * Links an ad id to an installation UUID and a new-user flag.
 */
package com.selvirix.pdc.db.entity;

public class UserAd {


    public int adId;
    public String installationUuid;
    public boolean newUser;

}
