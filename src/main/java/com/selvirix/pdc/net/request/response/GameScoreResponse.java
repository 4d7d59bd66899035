/*
 * Pairs the raw Response of a game score request with the score it returned.
 */
package com.selvirix.pdc.net.request.response;

import com.selvirix.pdc.net.Response;

public class GameScoreResponse {
    public Response response;

    public int gameScore;
}
