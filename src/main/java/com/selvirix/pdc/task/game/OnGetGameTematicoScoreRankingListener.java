/*
 * Receives the loaded GameTematicoScoreRanking entity through one success callback.
 */
package com.selvirix.pdc.task.game;

import com.selvirix.pdc.db.entity.game.GameTematicoScoreRanking;

public interface OnGetGameTematicoScoreRankingListener {
    void onGetGameTematicoScoreRankingOk(GameTematicoScoreRanking gameTematicoScoreRanking);
}
