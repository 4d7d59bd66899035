/*
 * Receives the loaded GameScoreRanking through one success callback.
 */
package com.selvirix.pdc.task.game;

import com.selvirix.pdc.db.entity.game.GameScoreRanking;

public interface OnGetGameScoreRankingListener {
    void onGetGameScoreRankingOk(GameScoreRanking gameScoreRanking);
}
