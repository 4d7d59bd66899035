/*
 * Asks for trivial review questions the same way TrivialRM1300 asks for new ones: sends
 * TrivialReviewData through Sender under the review code, copies the error state into a fresh
 * TrivialReviewResponse, and on OK decodes and caches the questions.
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

public class TrivialReviewRM
{
    private static final String TAG = "TrivialReviewRM";


    public static TrivialReviewResponse syncRequest( Context context )
    {
        Response response =
                Sender.send( TrivialReviewData.create(), NetProtocolCtes.CODE_TRIVIAL_REVIEW );

        TrivialReviewResponse trivialReviewResponse = new TrivialReviewResponse();

        // Only the error enum is carried over; for a server error the code is read from the reply
        // message next.
        trivialReviewResponse.response.responseError = response.responseError;

        if( trivialReviewResponse.response.responseError == ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER )
        {
            trivialReviewResponse.response.serverError = ServerErrorEnum.parse( response.message.error );
        }

        if( response.responseError == ResponseErrorEnum.OK )
        {
            try
            {
                trivialReviewResponse.trivial = TrivialQuestionsDecoder.decode( response.message.data );
                // Decoded review questions go to the same TrivialCache as regular trivial
                // requests; a throw from decoding or saving turns the result into a client
                // decoding error.
                TrivialCache.save( trivialReviewResponse.trivial );
            }
            catch( Exception e )
            {
                trivialReviewResponse.response.responseError = ResponseErrorEnum.ERROR_RESPONSE_DATA_DECODING_IN_CLIENT;
                Logging.errorDataDecodingInClient( TAG );
            }
        }

        return trivialReviewResponse;
    }
}
