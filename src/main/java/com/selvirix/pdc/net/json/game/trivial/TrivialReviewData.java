/*
 * Request body for the trivial review call, with the same five fields as TrivialRequest1300; Gson
 * writes each private field under its own name.
 */
package com.selvirix.pdc.net.json.game.trivial;

import com.selvirix.pdc.session.ScreenData;
import com.selvirix.pdc.session.UserData;

public class TrivialReviewData
{
    private String userUuid;
    private String userName;
    private int userCountryGeoScope;

    /**
     * Screen sizes in pixels, the longer side then the shorter, taken from ScreenData.
     */
    private int higherScreenSide;
    private int lowerScreenSide;


    /**
     * Reads UserData and ScreenData when called, so a review request carries the user data and
     * screen sizes of that moment; the uuid sent is the installation uuid.
     */
    public static TrivialReviewData create()
    {
        TrivialReviewData request = new TrivialReviewData();

        request.setUserUuid( UserData.getInstance().getInstallationUuid() );
        request.setUserName( UserData.getInstance().getUserName() );
        request.setUserCountryGeoScope( UserData.getInstance().getCountryGeoScope() );
        request.setHigherScreenSide( ScreenData.higherScreenSidePx );
        request.setLowerScreenSide( ScreenData.lowerScreenSidePx );

        return request;
    }

    public int getHigherScreenSide()
    {
        return higherScreenSide;
    }

    public void setHigherScreenSide( int higherScreenSide )
    {
        this.higherScreenSide = higherScreenSide;
    }

    public int getLowerScreenSide()
    {
        return lowerScreenSide;
    }

    public void setLowerScreenSide( int lowerScreenSide )
    {
        this.lowerScreenSide = lowerScreenSide;
    }

    public String getUserUuid()
    {
        return userUuid;
    }

    public void setUserUuid( String userUuid )
    {
        this.userUuid = userUuid;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName( String userName )
    {
        this.userName = userName;
    }

    public int getUserCountryGeoScope()
    {
        return userCountryGeoScope;
    }

    public void setUserCountryGeoScope( int userCountryGeoScope )
    {
        this.userCountryGeoScope = userCountryGeoScope;
    }
}
