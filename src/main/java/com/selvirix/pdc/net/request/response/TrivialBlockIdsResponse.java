/*
 * Holds the Response of a TrivialBlock ids request, its ids and whether they were stored.
 */
package com.selvirix.pdc.net.request.response;

import com.selvirix.pdc.net.Response;

public class TrivialBlockIdsResponse {
    public Response response;

    public int[] ids;

    public boolean savedOKInDatabase;
}
