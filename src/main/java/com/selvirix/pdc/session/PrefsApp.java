package com.selvirix.pdc.session;

/**
 * ClassName: PrefsApp
 * ClassDescription: Clase con las preferencias de la app.
 */
public class PrefsApp {

    public int currentVersionNumber;
    public int minVersionNumber;
    public int appState;// Value of PrefsAppStateEnum
    public String appStateMsg;
    public String appUriOnMarket;


    public PrefsApp (){
        this.currentVersionNumber = 0;
        this.minVersionNumber = 0;
        // 0 is not a PrefsAppStateEnum value, so PrefsAppStateEnum.parse on this default throws.
        this.appState = 0;
        // appUriOnMarket is not set here, so it also starts as null.
        this.appStateMsg = null;
    }

}
