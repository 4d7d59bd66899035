/*
 * Sends the tematicos-by-user request for an installation uuid and wraps the server's Response in
 * a GameTematicosUserResponse. Only an OK reply is decoded, from UTF-8 JSON into
 * GameTematicosUser; every other outcome leaves that field null.
 */
package com.selvirix.pdc.net.json.game.tematicos;

import com.selvirix.pdc.net.ClientManager;
import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.Response;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.util.Logging;
import com.google.gson.Gson;

public class GameTematicosUserRM
{
    private static final String TAG = "GameTematicosUserRM";


    public static GameTematicosUserResponse syncRequest( String installationUuid ) throws Exception
    {
        Message requestMessage = GameTematicosUserRequest.getMessage( installationUuid );

        Response response = ClientManager.getInstance().syncRequest( requestMessage );

        GameTematicosUserResponse gameTematicosByUserResponse = new GameTematicosUserResponse();
        // The same Response object is kept, so the error rewrite below also changes the one
        // ClientManager returned.
        gameTematicosByUserResponse.response = response;

        if( response.responseError == ResponseErrorEnum.OK )
        {
            try
            {
                String strData = new String( response.message.data, "utf-8" );
                gameTematicosByUserResponse.gameTematicosUser = new Gson().fromJson( strData, GameTematicosUser.class );
            }
            catch( Exception e )
            {
                // A bad charset or malformed JSON turns the OK into a client-side decoding error,
                // which is logged rather than thrown.
                gameTematicosByUserResponse.response.responseError = ResponseErrorEnum.ERROR_RESPONSE_DATA_DECODING_IN_CLIENT;
                Logging.errorDataDecodingInClient( TAG );
            }
        }

        return gameTematicosByUserResponse;
    }
}
