/*
 * Sends the result of one played trivial block to the server and, when that transfer fails, keeps
 * it in the local database flagged as not synchronized. The score, block id and game type come
 * from the intent extras, while time and answer counts are read from TrivialResultCache, so the
 * cached result must still hold this game when the intent is handled on the worker thread.
 */
package com.selvirix.pdc.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.selvirix.pdc.TrivialResultCache;
import com.selvirix.pdc.db.dao.game.TrivialBlock1110PlayedDao;
import com.selvirix.pdc.db.entity.UserGameTrivial1110;
import com.selvirix.pdc.db.entity.game.TrivialPlayed1110;
import com.selvirix.pdc.fragment.other.TransitionArguments;
import com.selvirix.pdc.net.Response;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.datatransfer.DataTransferManager;
import com.selvirix.pdc.util.Logging;

/**
 * Intent Service in charge of comunicate played trivials to sever
 */
public class TrivialPlayedService extends IntentService {

    /**
     * Variable used for log information
     */
    private static final String TAG = "TrivialPlayedService";


    /**
     * Default Constructor
     */
    public TrivialPlayedService() {
        // TAG doubles as the worker thread name.
        super(TrivialPlayedService.TAG);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // Get game score parameters
        Bundle bundle = intent.getExtras();
        int score = bundle.getInt(TransitionArguments.JUST_WON_SCORE);
        String installationUuid = bundle.getString(TransitionArguments.INSTALLATION_UUID);
        int trivialBlockId = bundle.getInt(TransitionArguments.TRIVIAL_BLOCK_ID);
        int gameTrivialType = bundle.getInt(TransitionArguments.GAME_TRIVIAL_TYPE);
        // Generate user object to send server
        UserGameTrivial1110 userGameTrivial = new UserGameTrivial1110();
        userGameTrivial.installationUuid = installationUuid;
        userGameTrivial.trivialBlockId = trivialBlockId;
        userGameTrivial.gameTrivialType = gameTrivialType;
        // The score is narrowed to a byte, so only values from -128 to 127 survive; for example
        // 200 would be sent as -56.
        userGameTrivial.score = (byte)score;
        userGameTrivial.timeInMillis = TrivialResultCache.getTrivialResultCached().trivialResult.timeConsumedAccInMillis;
        userGameTrivial.correctAnswers = TrivialResultCache.getTrivialResultCached().trivialResult.correctAnswers;
        userGameTrivial.wrongAnswers = TrivialResultCache.getTrivialResultCached().trivialResult.wrongAnswers;
        // Communicate with server
        Response response = DataTransferManager.syncTransferDataUserGameTrivial1110(new UserGameTrivial1110[]{userGameTrivial});
        boolean trivialScoreDataTransferredOK = (response.responseError == ResponseErrorEnum.OK);
        // If transferred occur error, store this trivial played in database
        if(!trivialScoreDataTransferredOK) {
            // Any response other than OK, whatever the error, leads to local storage, and the
            // stored row keeps the full int score rather than the byte that was sent.
            TrivialPlayed1110 trivialPlayed = new TrivialPlayed1110();
            trivialPlayed.trivialBlockId = trivialBlockId;
            trivialPlayed.gameTrivialType = gameTrivialType;
            trivialPlayed.score = score;
            trivialPlayed.timeInMillis = TrivialResultCache.getTrivialResultCached().trivialResult.timeConsumedAccInMillis;
            trivialPlayed.correctAnswers = TrivialResultCache.getTrivialResultCached().trivialResult.correctAnswers;
            trivialPlayed.wrongAnswers = TrivialResultCache.getTrivialResultCached().trivialResult.wrongAnswers;
            // serverSync false marks the row for the catch-up pass in InitialGameService, which
            // finds unsynchronized rows, deletes each one once the server accepts it and adds its
            // score.
            trivialPlayed.serverSync = false;
            // A failed save is only logged, so that result is not kept anywhere.
            if (!TrivialBlock1110PlayedDao.getInstance().saveTrivialPlayed(trivialPlayed)) {
                Logging.errorSaveInDatabase(TAG);
            }
        }
    }

}
