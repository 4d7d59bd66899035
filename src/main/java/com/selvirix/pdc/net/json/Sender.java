/*
 * Encodes a request object as UTF-8 JSON, wraps it in a data-transfer Message carrying the
 * caller's code, and sends it through the shared ClientManager instance with syncRequest.
 */
package com.selvirix.pdc.net.json;

import android.util.Log;

import com.selvirix.pdc.net.ClientManager;
import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.Response;

public class Sender
{
    private static final String TAG = "Sender";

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

            response = ClientManager.getInstance().syncRequest( message );
        }
        catch( Exception e )
        {
            // Encoding or sending failures are only logged, so send then returns null rather than
            // throwing.
            Log.e( TAG, "Error sending with code: " + netCode );
        }
        return response;
    }
}
