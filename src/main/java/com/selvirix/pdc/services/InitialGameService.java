package com.selvirix.pdc.services;

import android.app.IntentService;
import android.content.Intent;

import com.selvirix.pdc.db.dao.game.TrivialBlock1110PlayedDao;
import com.selvirix.pdc.db.entity.UserGameTrivial1110;
import com.selvirix.pdc.db.entity.game.TrivialPlayed1110;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.Response;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.datatransfer.DataTransferManager;
import com.selvirix.pdc.net.json.Sender;
import com.selvirix.pdc.net.json.error.ErrorClient;
import com.selvirix.pdc.net.json.error.ErrorClientTypeEnum;
import com.selvirix.pdc.net.request.manager.GameScoreRequestManager;
import com.selvirix.pdc.net.request.response.GameScoreResponse;
import com.selvirix.pdc.session.GameScoreData;
import com.selvirix.pdc.session.UserData;

/**
 * Intent Service in charge of synchronizing the game score with the server
 */
public class InitialGameService extends IntentService {

    private static final String TAG = "InitialGameService";


    /**
     * Default Constructor with name of thread
     */
    public InitialGameService() {
        super("InitialGameService");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Order matters: the score is reset and loaded from the server first, then locally stored
     * scores are added. Reversing the calls would wipe the added scores.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Synchronize game score data with server
        syncRequestGameScore();
        // Manage game score
        manageGameScore();
    }


    /**
     * Sync request game score data with server
     */
    private void syncRequestGameScore() {
        // Reset first, so a missing uuid or failed request leaves the score at 0 and marked as not
        // synchronized.
        GameScoreData.gameScoreInitializedSyncServer = false;
        GameScoreData.gameScore = 0;
        if(UserData.getInstance().getInstallationUuid() != null) {
            GameScoreResponse gameScoreResponse = GameScoreRequestManager.syncRequestGameScore(UserData.getInstance().getInstallationUuid());
            if (gameScoreResponse.response.responseError == ResponseErrorEnum.OK) {
                GameScoreData.gameScore = gameScoreResponse.gameScore;
                GameScoreData.gameScoreInitializedSyncServer = true;
            }
        }
    }


    /**
     * Manage game score
     */
    private void manageGameScore() {
        // Get scores of trivials previously played not synchronized with server if no request
        // has been correctly performed.
        // Transfer score data to server and if it is correctly received delete row in database
        int sumScore = TrivialBlock1110PlayedDao.getInstance().getSumScore(false);
        // Skipped when the unsynchronized scores add up to 0 or less, even if such rows exist.
        if(sumScore > 0) {
            TrivialPlayed1110[] arrayTrivialPlayed = TrivialBlock1110PlayedDao.getInstance().findTrivialsPlayed(false);
            boolean trivialScoreDataTransferredOK;
            for (TrivialPlayed1110 trivialPlayed : arrayTrivialPlayed) {
                // Each trivial is sent in its own request, and exceptions are caught per row, so
                // one failure does not stop the rest.
                try {
                    UserGameTrivial1110 userGameTrivial = UserGameTrivial1110.createUserGameTrivial(trivialPlayed);
                    Response response = DataTransferManager.syncTransferDataUserGameTrivial1110(new UserGameTrivial1110[]{userGameTrivial});
                    trivialScoreDataTransferredOK = (response.responseError == ResponseErrorEnum.OK);
                    // Delete trivial played not synchronized with server
                    if (trivialScoreDataTransferredOK) {
                        // Rows are deleted only after the server accepts them, so failed ones stay
                        // stored and are retried on the next run.
                        TrivialBlock1110PlayedDao.getInstance().delete(userGameTrivial.trivialBlockId);
                        // Add score to game score in memory
                        GameScoreData.gameScore = GameScoreData.gameScore + userGameTrivial.score;
                    }
                } catch (Exception e) {
                    String msgToSend = "Exception while sending UserGameTrivial1110 atrasado.";
                    Sender.send(ErrorClient.getErrorClient(ErrorClientTypeEnum.ERROR.getId(), TAG, msgToSend), NetProtocolCtes.CODE_ERROR_IN_CLIENT);
                }
            }
        }
    }

}
