/*
 * Holds the raw Response and the decoded tematicos, which are null unless the reply was OK and
 * decoded.
 */
package com.selvirix.pdc.net.json.game.tematicos;

import com.selvirix.pdc.net.Response;

public class GameTematicosUserResponse
{
    public Response response;
    public GameTematicosUser gameTematicosUser;
}
