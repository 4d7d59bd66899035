/*
 * Holds the Response of a message-to-user request and the decoded MessageToUser, which is null if
 * decoding failed.
 */
package com.selvirix.pdc.net.request.response;

import com.selvirix.pdc.db.entity.MessageToUser;
import com.selvirix.pdc.net.Response;

public class MessageToUserResponse {
    public Response response;
    public MessageToUser messageToUser;
}
