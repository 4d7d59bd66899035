/*
 * Fetches one trivia block from the server, decodes it, stores it in TrivialCache and removes its
 * id from the pool of available block ids. The entry point draws a random id from
 * AvailableTrivialBlockDao and, when the local pool is empty, refills it through
 * TrivialBlockIdsRequestManager before drawing again. Each block request passes through
 * syncRequestTrivialBlockAndManageResponse, which retries once on CRC, client decoding or server
 * errors and saves the block on success.
 */
package com.selvirix.pdc.net.request.manager;

import android.content.Context;

import com.selvirix.pdc.TrivialCache;
import com.selvirix.pdc.db.dao.game.AvailableTrivialBlockDao;
import com.selvirix.pdc.db.dao.game.NoAvailableTrivialBlockIdsInServerException;
import com.selvirix.pdc.db.dao.game.NoAvailableTrivialBlockIdsLocallyException;
import com.selvirix.pdc.net.ClientManager;
import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.Response;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.ServerErrorEnum;
import com.selvirix.pdc.net.request.TrivialRequest;
import com.selvirix.pdc.net.request.response.TrivialBlockIdsResponse;
import com.selvirix.pdc.net.request.response.TrivialResponse;
import com.selvirix.pdc.net.request.response.decoder.TrivialQuestionsDecoder;
import com.selvirix.pdc.sharedprefs.GameIdsDataManager;
import com.selvirix.pdc.util.Logging;

public class TrivialRequestManager {


    //------------------------------------------------------------------------
    // Private constants
    //------------------------------------------------------------------------
    private static final String TAG = "TrivialRequestManager";


    //------------------------------------------------------------------------
    // Public static functions
    //------------------------------------------------------------------------
    public static TrivialResponse syncRequestNewRandomTrivialBlockAndManageResponse(Context context, int geoScope)
            throws NoAvailableTrivialBlockIdsInServerException
    {
        // This object is returned with its default fields, so responseError null and trivial null,
        // only when ids were refilled and saved but the second draw still found none.
        TrivialResponse trivialResponse = new TrivialResponse();

        // Obtenemos un ID de los AvailableTrivialBlock de manera aleatoria y
        // pedimos el TrivialBlock correspondiente en geoScope en formato preguntas...
        // Si esto falla es que ya no quedan IDs de TrivialBlock y debemos pedirlos...
        try  {
            // A NoAvailableTrivialBlockIdsLocallyException from the draw skips the block request
            // and moves to the refill path below.
            trivialResponse = syncRequestTrivialBlockAndManageResponse(
                    AvailableTrivialBlockDao.getInstance().findNextRandomAvailableTrivialBlockId(),
                    geoScope,
                    true);
        } catch (NoAvailableTrivialBlockIdsLocallyException e) {
            TrivialBlockIdsResponse trivialBlockIdsResponse =
                    TrivialBlockIdsRequestManager.syncRequestTrivialBlockIdsAndManageResponse(
                            context,
                            geoScope,
                            true);
            if (trivialBlockIdsResponse.response.responseError == ResponseErrorEnum.OK) {
                // The last-request date is recorded only when the ids were also stored; a failed
                // save keeps the previous date and yields OK with savedOKInDatabase false and no
                // block.
                if (trivialBlockIdsResponse.savedOKInDatabase) {
                    // Anotamos la fecha correcta de la última request de IDs de TrivialBlock realizada
                    // en el scope correspondiente...
                    GameIdsDataManager.getInstance().setLastTrivialBlockIdsRequestDate(context, System.currentTimeMillis());

                    try {
                        trivialResponse = syncRequestTrivialBlockAndManageResponse(
                                AvailableTrivialBlockDao.getInstance().findNextRandomAvailableTrivialBlockId(),
                                geoScope,
                                true);
                    } catch(NoAvailableTrivialBlockIdsLocallyException e1) {
                        // Sin IDs disponibles tras guardarlos: se devuelve la respuesta tal cual...
                    }

                } else {
                    trivialResponse.responseError = ResponseErrorEnum.OK;
                    trivialResponse.savedOKInDatabase = false;
                }

            } else if (trivialBlockIdsResponse.response.responseError == ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER) {
                // Only the no-data server error leaves as an exception, so callers can tell an
                // exhausted server pool from other server errors, which are copied into the
                // response.
                if (trivialBlockIdsResponse.response.serverError ==
                        ServerErrorEnum.ERROR_NO_DATA_FOR_CURRENT_REQUEST) {
                    // El servidor ya no tiene IDs de TrivialBlock para el scope actual...
                    throw new NoAvailableTrivialBlockIdsInServerException();
                } else {
                    trivialResponse.responseError = ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER;
                    trivialResponse.serverError = trivialBlockIdsResponse.response.serverError;
                }

            } else {
                // Other errors from the id request are passed through without a serverError or a
                // block.
                trivialResponse.responseError = trivialBlockIdsResponse.response.responseError;
            }
        }

        return trivialResponse;
    }


    /**
     * Requests one block and stores it on OK. For example, a first call that gets
     * ERROR_RESPONSE_CRC recurses with isFirstAttempt false; if that try fails too, its result is
     * returned as-is, so at most two requests are made. Other error kinds return after one try,
     * and nothing is saved on failure.
     */
    public static TrivialResponse syncRequestTrivialBlockAndManageResponse(
            int trivialBlockId,
            int geoScope,
            boolean isFirstAttempt
    )
    {

        TrivialResponse trivialResponse = syncRequestTrivialBlock(trivialBlockId, geoScope);

        if (trivialResponse.responseError == ResponseErrorEnum.OK) {

            // Guardamos lo bueno en BD...
            saveInDatabase(trivialResponse, trivialBlockId);

        } else if ( (trivialResponse.responseError == ResponseErrorEnum.ERROR_RESPONSE_CRC ||
                        trivialResponse.responseError == ResponseErrorEnum.ERROR_RESPONSE_DATA_DECODING_IN_CLIENT ||
                        trivialResponse.responseError == ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER
                    ) && isFirstAttempt
                ) {
            // Request repetida por error de respuesta...
            trivialResponse = syncRequestTrivialBlockAndManageResponse(
                    trivialBlockId,
                    geoScope,
                    false);
        }
        return trivialResponse;
    }


    /**
     * Sends the message for this id and scope through the ClientManager singleton and copies its
     * status. serverError is parsed from the message's error field only for
     * ERROR_RESPONSE_FROM_SERVER, and trivial is filled only on OK.
     */
    public static TrivialResponse syncRequestTrivialBlock(int trivialBlockId, int geoScope)
    {
        Message requestMessage = TrivialRequest.getMessage(trivialBlockId, geoScope);

        Response response = ClientManager.getInstance().syncRequest(requestMessage);
        TrivialResponse trivialResponse = new TrivialResponse();

        trivialResponse.responseError = response.responseError;
        if (trivialResponse.responseError == ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER) {
            trivialResponse.serverError = ServerErrorEnum.parse(response.message.error);
        }

        if (response.responseError == ResponseErrorEnum.OK) {
            try {
                trivialResponse.trivial = TrivialQuestionsDecoder.decode(response.message.data);

            } catch (Exception e) {
                // Any exception while decoding turns an OK result into a client decoding error
                // with trivial left null, which the caller above treats as retryable.
                trivialResponse.responseError = ResponseErrorEnum.ERROR_RESPONSE_DATA_DECODING_IN_CLIENT;
                Logging.errorDataDecodingInClient(TAG);
            }
        }
        return trivialResponse;
    }

    /**
     * Caches the block before deleting its id from AvailableTrivialBlockDao, the store the random
     * draw reads from, taking the id from the decoded trivial itself; savedOKInDatabase is set
     * between the two steps.
     */
    private static void saveInDatabase(TrivialResponse trivialResponse, int trivialBlockId)
    {
        TrivialCache.save(trivialResponse.trivial);
        trivialResponse.savedOKInDatabase = true;
        AvailableTrivialBlockDao.getInstance().delete(trivialResponse.trivial.trivialBlockId);

    }
}
