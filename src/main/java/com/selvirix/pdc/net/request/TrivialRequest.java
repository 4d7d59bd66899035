/*
 * Builds a CODE_TRIVIAL_1206 request from the screen size, the installation uuid and a block id
 * with its geo scope. Screen size and uuid come from session state, not from the arguments.
 */
package com.selvirix.pdc.net.request;

import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.session.ScreenData;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.util.CodecUtils;

public class TrivialRequest {

    public static Message getMessage(int trivialBlockId, int geoScope){

        byte[][] dataFields = new byte[6][];

        // The installation uuid comes from the UserData singleton, so the session must hold it
        // before this call.
        byte[] installationUuidBytes = CodecUtils.stringToArrayByte(UserData.getInstance().getInstallationUuid());

        // Each field assignment increments pos, so adding a field means growing the array from six
        // as well.
        int pos = 0;

        // Higher then lower screen side, both int2, taken from static ScreenData fields.
        dataFields[pos++] = CodecUtils.int2ToByteArray(ScreenData.higherScreenSidePx);
        dataFields[pos++] = CodecUtils.int2ToByteArray(ScreenData.lowerScreenSidePx);
        dataFields[pos++] = new byte[]{(byte)installationUuidBytes.length};
        dataFields[pos++] = installationUuidBytes;
        dataFields[pos++] = CodecUtils.int4ToByteArray(trivialBlockId);
        dataFields[pos++] = CodecUtils.int4ToByteArray(geoScope);

        Message message = new Message();

        message.type = NetProtocolCtes.TYPE_REQUEST;
        message.code = NetProtocolCtes.CODE_TRIVIAL_1206;
        message.data = CodecUtils.concatAll(dataFields);

        return message;
    }
}
