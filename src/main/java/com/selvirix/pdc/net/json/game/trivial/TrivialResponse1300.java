/*
 * Starts with an empty Response for the caller to fill; trivial stays null unless decoding
 * succeeds.
 */
package com.selvirix.pdc.net.json.game.trivial;

import com.selvirix.pdc.db.entity.Trivial;
import com.selvirix.pdc.net.Response;

public class TrivialResponse1300
{
    public Response response;
    public Trivial trivial;

    public TrivialResponse1300()
    {
        this.response = new Response();
    }
}
