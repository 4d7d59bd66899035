package com.selvirix.pdc.services;

import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.request.manager.AdRequestManager;
import com.selvirix.pdc.net.request.response.AdImageResponse;
import com.selvirix.pdc.session.AdManager;
import com.selvirix.pdc.session.ScreenData;
import com.selvirix.pdc.util.Logging;

/**
 * Execute all operations for request ad image
 */
public class AdRequestCommand {

    private static final String TAG = "AdRequestCommand";


    /**
     * Default constructor
     */
    public AdRequestCommand() {

    }


    /**
     * Execute AdRequestCommand
     */
    public void execute() {
        // A value of 0 or less means there is no ad to show.
        int currentAdId = AdManager.getInstance().getNextAdId();
        if (currentAdId > 0) {
            // Request current ad image
            AdImageResponse adImageResponse = AdRequestManager.syncRequestAdvertisementImage(currentAdId, ScreenData.higherScreenSidePx, ScreenData.lowerScreenSidePx);
            // On a failed response the current ad image in the ad manager is left unchanged.
            if (adImageResponse.responseError == ResponseErrorEnum.OK) {
                // If the ad image is correctly returned, set this ad image in the ad manager
                AdManager.getInstance().setCurrentAdImage(adImageResponse.adImage, currentAdId);
            } else {
                Logging.errorServiceResponse(TAG);
            }
        } else {
            // If ad id is not greater than 0, ad image will be set to null in ad manager
            AdManager.getInstance().setCurrentAdImage(null, currentAdId);
        }
    }

}
