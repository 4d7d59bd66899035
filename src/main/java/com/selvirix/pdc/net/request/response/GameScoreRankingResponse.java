/*
 * Pairs the raw Response of a game score ranking request with the ranking it carries.
 */
package com.selvirix.pdc.net.request.response;

import com.selvirix.pdc.db.entity.game.GameScoreRanking;
import com.selvirix.pdc.net.Response;

public class GameScoreRankingResponse {
    public Response response;

    public GameScoreRanking gameScoreRanking;
}
