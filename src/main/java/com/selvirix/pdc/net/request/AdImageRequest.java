/*
 * Builds a CODE_AD_IMAGE_114 request whose data is the advertisement id in int4 form, followed by
 * the higher and then the lower screen side in int2 form.
 */
package com.selvirix.pdc.net.request;

import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.util.CodecUtils;

public class AdImageRequest {

    public static Message getMessage(int advertisementId, int higherScreenSide, int lowerScreenSide) {

        byte[][] dataFields = new byte[3][];

        dataFields[0] = CodecUtils.int4ToByteArray(advertisementId);
        // Both sides use the int2 encoding, so screen dimensions must fit that encoding's range.
        dataFields[1] = CodecUtils.int2ToByteArray(higherScreenSide);
        dataFields[2] = CodecUtils.int2ToByteArray(lowerScreenSide);

        Message message = new Message();

        message.type = NetProtocolCtes.TYPE_REQUEST;
        message.code = NetProtocolCtes.CODE_AD_IMAGE_114;
        message.data = CodecUtils.concatAll(dataFields);

        return message;
    }

}
