/*
 * Gson fills each public field from the tematico data reply by matching its name to a JSON key.
 */
package com.selvirix.pdc.net.json.game.tematicos;

import java.util.List;

public class TematicoData1300
{
    public int tag;
    public int currentBlockId;
    public String currentTematicoName;
    public boolean hasPlayedCurrent;
    public String nextTematicoName;
    public List<TematicoIdName> pastTematicos;
}
