/*
 * Requests trivial questions: sends TrivialRequest1300 through Sender, copies the error state into
 * a fresh TrivialResponse1300, and on an OK reply decodes the question data and saves it to
 * TrivialCache.
 */
package com.selvirix.pdc.net.json.game.trivial;

import android.content.Context;

import com.selvirix.pdc.TrivialCache;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.Response;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.ServerErrorEnum;
import com.selvirix.pdc.net.json.Sender;
import com.selvirix.pdc.net.request.response.decoder.TrivialQuestionsDecoder;
import com.selvirix.pdc.util.Logging;

public class TrivialRM1300
{
    private static final String TAG = "TrivialRM1300";

    public static TrivialResponse1300 syncRequest( Context context )
    {
        Response response =
                Sender.send( TrivialRequest1300.create(), NetProtocolCtes.CODE_TRIVIAL_1300 );

        TrivialResponse1300 trivialResponse = new TrivialResponse1300();

        // Only the error enum is copied over; the reply's message is read directly below and is
        // not kept.
        trivialResponse.response.responseError = response.responseError;

        // A server-side error also carries a code in the reply message, which is turned here into
        // a ServerErrorEnum.
        if( trivialResponse.response.responseError == ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER )
        {
            trivialResponse.response.serverError = ServerErrorEnum.parse( response.message.error );
        }

        if( response.responseError == ResponseErrorEnum.OK )
        {
            try
            {
                trivialResponse.trivial = TrivialQuestionsDecoder.decode( response.message.data );
                // Saving runs after decoding, so if it throws, the decoded trivial is still set
                // while the error becomes the client decoding error.
                TrivialCache.save( trivialResponse.trivial );
            }
            catch( Exception e )
            {
                trivialResponse.response.responseError = ResponseErrorEnum.ERROR_RESPONSE_DATA_DECODING_IN_CLIENT;
                Logging.errorDataDecodingInClient( TAG );
            }
        }

        return trivialResponse;
    }
}
