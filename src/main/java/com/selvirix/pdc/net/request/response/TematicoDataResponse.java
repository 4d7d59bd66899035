/*
 * Holds a TematicoData request's Response, its data and whether storing it succeeded.
 */
package com.selvirix.pdc.net.request.response;

import com.selvirix.pdc.db.entity.game.TematicoData;
import com.selvirix.pdc.net.Response;

public class TematicoDataResponse {
    public Response response;

    public TematicoData tematicoData;

    public boolean savedOKInDatabase;
}
