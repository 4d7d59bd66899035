/*
 * Request body for the tematico data call: Sender turns it into JSON with Gson, whose keys are
 * these private field names, so renaming a field changes what the server receives.
 */
package com.selvirix.pdc.net.json.game.tematicos;

import com.selvirix.pdc.session.UserData;

public class TematicoDataRequest1300
{
    private String userUuid;
    private String userName;
    private int userCountryGeoScope;
    private int tagTematico;


    /**
     * Copies the installation uuid, user name and country scope from UserData at call time; later
     * changes to UserData do not reach a request already built.
     */
    public static TematicoDataRequest1300 create()
    {
        TematicoDataRequest1300 request = new TematicoDataRequest1300();

        request.setUserUuid( UserData.getInstance().getInstallationUuid() );
        request.setUserName( UserData.getInstance().getUserName() );
        request.setUserCountryGeoScope( UserData.getInstance().getCountryGeoScope() );
        // This factory always sends the tematico tag as 1.
        request.setTagTematico( 1 );

        return request;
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

    public int getTagTematico()
    {
        return tagTematico;
    }

    public void setTagTematico( int tagTematico )
    {
        this.tagTematico = tagTematico;
    }
}
