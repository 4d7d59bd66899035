/*
 * Builds the same data-transfer Message as Sender, a JSON body plus the caller's code, but hands
 * it to ClientManager's syncRequest1300 instead of syncRequest.
 */
package com.selvirix.pdc.net.json;

import android.util.Log;

import com.selvirix.pdc.net.ClientManager;
import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.Response;

public class Sender1300
{
    private static final String TAG = "Sender1300";

    public static Response send( Object requestObjectData, short netCode )
    {
        Response response = null;
        try
        {
            byte[] byteData = JsonEncoder.encode( requestObjectData );

            Message message = new Message();
            message.type = NetProtocolCtes.TYPE_DATA_TRANSFER;
            message.code = netCode;
            message.data = byteData;

            response = ClientManager.getInstance().syncRequest1300( message );
        }
        catch( Exception e )
        {
            // Any exception is logged with the code and swallowed, so the returned Response is
            // then null.
            Log.e( TAG, "Error sending with code: " + netCode );
        }
        return response;
    }
}
