/*
 * Starts with an empty Response so callers can copy error values straight into it.
 */
package com.selvirix.pdc.net.json.game.tematicos;

import com.selvirix.pdc.net.Response;

public class TematicoDataResponse1300
{
    public Response response;
    public TematicoData1300 tematicoData;

    public TematicoDataResponse1300()
    {
        this.response = new Response();
    }
}
