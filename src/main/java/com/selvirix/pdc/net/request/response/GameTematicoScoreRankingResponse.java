/*
 * Pairs the raw Response of a GameTematicoScoreRanking request with the ranking it carries.
 */
package com.selvirix.pdc.net.request.response;

import com.selvirix.pdc.db.entity.game.GameTematicoScoreRanking;
import com.selvirix.pdc.net.Response;

public class GameTematicoScoreRankingResponse {
    public Response response;

    public GameTematicoScoreRanking gameTematicoScoreRanking;
}
