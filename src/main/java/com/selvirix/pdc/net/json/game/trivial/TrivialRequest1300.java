/*
 * Request body for the trivial call, serialized by Gson with these private field names as JSON
 * keys: user uuid, name, country scope and both screen sides.
 */
package com.selvirix.pdc.net.json.game.trivial;

import com.selvirix.pdc.session.ScreenData;
import com.selvirix.pdc.session.UserData;

public class TrivialRequest1300
{
    private String userUuid;
    private String userName;
    private int userCountryGeoScope;
    /**
     * Longer and shorter screen sides in pixels, copied from ScreenData when create runs.
     */
    private int higherScreenSide;
    private int lowerScreenSide;


    /**
     * Fills every field at call time from the UserData singleton and ScreenData's static pixel
     * sizes; userUuid is set from the installation uuid.
     */
    public static TrivialRequest1300 create()
    {
        TrivialRequest1300 request = new TrivialRequest1300();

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
