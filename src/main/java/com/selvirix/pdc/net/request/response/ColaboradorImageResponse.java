/*
 * Holds the client status of a ColaboradorImage request and the received image.
 */
package com.selvirix.pdc.net.request.response;

import com.selvirix.pdc.db.entity.ColaboradorImage;
import com.selvirix.pdc.net.ResponseErrorEnum;

public class ColaboradorImageResponse {
    public ResponseErrorEnum responseError;
    public ColaboradorImage colaboradorImage;
}
