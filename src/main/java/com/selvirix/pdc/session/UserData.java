/*
 * Singleton that holds the current installation's registration data: user name, installation id,
 * country, geo scope and located flag. setData copies these from a RegistrationData and creates
 * the instance if needed. Until setData runs, the strings are null, the geo scope is -1 and
 * located is false.
 */
package com.selvirix.pdc.session;

import com.selvirix.pdc.db.entity.RegistrationData;

/**
 * ClassName: UserData
 * ClassDescription: Clase con datos-estáticos de usuario obtenidos de la sesión.
 * (Singleton)
 */
public class UserData {

    private static  UserData instance = null;

    private String installationUuid;
    private String userName;
    private String country;
    private int countryGeoScope = -1; // -1: inactive
    private boolean located = false;

    private UserData() {
    }

    public static synchronized UserData getInstance(){
        if(instance == null){
            instance = new UserData();
        }
        return instance;
    }

    /**
     * Synchronized on the class, the same lock as getInstance, so the instance is created only
     * once. The individual setters take no lock. A null registrationData throws
     * NullPointerException. Every field is overwritten, including with null values.
     */
    public static synchronized void setData(RegistrationData registrationData){
        if(instance == null){
            instance = new UserData();
        }
        instance.setUserName(registrationData.userName);
        instance.setInstallationUuid(registrationData.installationUuid);
        instance.setCountry(registrationData.country);
        instance.setCountryGeoScope(registrationData.countryGeoScope);
        instance.setLocated(registrationData.isLocated);
    }

    public String getInstallationUuid() {
        return installationUuid;
    }

    public void setInstallationUuid(String installationUuid) {
        this.installationUuid = installationUuid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getCountryGeoScope() {
        return countryGeoScope;
    }

    public void setCountryGeoScope(int countryGeoScope) {
        this.countryGeoScope = countryGeoScope;
    }

    public boolean isLocated() {
        return located;
    }

    public void setLocated(boolean located) {
        this.located = located;
    }
}
