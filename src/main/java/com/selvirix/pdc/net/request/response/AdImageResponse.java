/*
 * Holds the client status of an ad image request and the decoded image.
 */
package com.selvirix.pdc.net.request.response;

import com.selvirix.pdc.db.entity.AdImage;
import com.selvirix.pdc.net.ResponseErrorEnum;

public class AdImageResponse {
    public ResponseErrorEnum responseError;
    public AdImage adImage;
}
