package com.selvirix.pdc.net.json.game.tematicos;

import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.Response;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.json.Sender;
import com.selvirix.pdc.util.Logging;
import com.google.gson.Gson;

public class TematicoDataRM1300
{
    private static final String TAG = "TematicoDataRM1300";

    /**
     * Sends a code 314 request and decodes the data when the reply is OK. Only the error values
     * are copied into the fresh Response, so the reply's message is not kept.
     */
    public static TematicoDataResponse1300 syncRequestTematicoData()
    {
        Response response =
                Sender.send( TematicoDataRequest1300.create(), NetProtocolCtes.CODE_TEMATICO_DATA_1300 );

        TematicoDataResponse1300 tematicoDataResponse = new TematicoDataResponse1300();
        tematicoDataResponse.response.responseError = response.responseError;
        tematicoDataResponse.response.serverError = response.serverError;

        if( response.responseError == ResponseErrorEnum.OK )
        {
            try
            {
                String strData = new String( response.message.data, "utf-8" );
                tematicoDataResponse.tematicoData = new Gson().fromJson( strData, TematicoData1300.class );
            }
            catch( Exception e )
            {
                // Replaces OK so callers know tematicoData is null.
                tematicoDataResponse.response.responseError = ResponseErrorEnum.ERROR_RESPONSE_DATA_DECODING_IN_CLIENT;
                Logging.errorDataDecodingInClient( TAG );
            }
        }

        return tematicoDataResponse;
    }
}
