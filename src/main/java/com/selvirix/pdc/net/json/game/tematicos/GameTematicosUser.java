/*
 * Decoded reply listing the tematicos the user has scored, plus a played count that stays 0 unless
 * set or decoded.
 */
package com.selvirix.pdc.net.json.game.tematicos;

import java.util.ArrayList;
import java.util.List;

public class GameTematicosUser
{
    private List<GameTematicoUser> tematicosScored;
    private int countAllTematicosPlayed;

    /**
     * The empty list lets add work at once; Gson uses this constructor too, so a reply without the
     * list keeps it empty.
     */
    public GameTematicosUser()
    {
        tematicosScored = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, so add changes that list, and a null argument makes add
     * throw.
     */
    public GameTematicosUser( List<GameTematicoUser> tematicos )
    {
        tematicosScored = tematicos;
    }

    public void add( GameTematicoUser gameTematicoUser )
    {
        tematicosScored.add( gameTematicoUser );
    }

    public List<GameTematicoUser> getTematicosScored()
    {
        return tematicosScored;
    }

    public void setTematicosScored( List<GameTematicoUser> tematicosScored )
    {
        this.tematicosScored = tematicosScored;
    }

    public int getCountAllTematicosPlayed()
    {
        return countAllTematicosPlayed;
    }

    public void setCountAllTematicosPlayed( int countAllTematicosPlayed )
    {
        this.countAllTematicosPlayed = countAllTematicosPlayed;
    }
}
