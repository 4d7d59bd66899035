/*
 * One scored tematico, a block id and a name, held in GameTematicosUser's list; Gson fills its
 * fields by name when a reply is decoded, so the field names are the JSON keys.
 */
package com.selvirix.pdc.net.json.game.tematicos;

public class GameTematicoUser
{
    private int tematicoBlockId;
    private String tematicoName;

    public GameTematicoUser( int tematicoBlockId, String tematicoName )
    {
        this.tematicoBlockId = tematicoBlockId;
        this.tematicoName = tematicoName;
    }

    public int getTematicoBlockId()
    {
        return tematicoBlockId;
    }

    public void setTematicoBlockId( int tematicoBlockId )
    {
        this.tematicoBlockId = tematicoBlockId;
    }

    public String getTematicoName()
    {
        return tematicoName;
    }

    public void setTematicoName( String tematicoName )
    {
        this.tematicoName = tematicoName;
    }
}
