/*
 * Builds a request-type Message for the tematicos-by-user code whose body is a UTF-8 JSON object
 * with one key, installationUuid, set to the given value.
 */
package com.selvirix.pdc.net.json.game.tematicos;

import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;

import org.json.JSONObject;

public class GameTematicosUserRequest
{
    public static Message getMessage( String installationUuid ) throws Exception
    {
        JSONObject jsonData = new JSONObject();

        jsonData.put( "installationUuid", installationUuid );

        byte[] dataByte = jsonData.toString().getBytes( "utf-8" );

        Message message = new Message();
        message.type = NetProtocolCtes.TYPE_REQUEST;
        message.code = NetProtocolCtes.CODE_GAME_TEMATICOS_BY_USER;
        message.data = dataByte;

        return message;
    }
}
