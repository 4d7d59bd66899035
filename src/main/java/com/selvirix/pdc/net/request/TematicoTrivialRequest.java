/*
 * Builds a CODE_TEMATICO_TRIVIAL_1206 request. Its payload layout matches TrivialRequest; only the
 * message code differs. It combines screen size from ScreenData, the installation uuid from
 * UserData, and the block id and geo scope passed in.
 */
package com.selvirix.pdc.net.request;

import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.session.ScreenData;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.util.CodecUtils;

public class TematicoTrivialRequest {

    public static Message getMessage(int trivialBlockId, int geoScope){

        byte[][] dataFields = new byte[6][];

        // The uuid is encoded up front because its byte count is needed for the prefix field.
        byte[] installationUuidBytes = CodecUtils.stringToArrayByte(UserData.getInstance().getInstallationUuid());

        // pos advances once per assignment and ends at 6, which matches the array size.
        int pos = 0;

        // Screen sides are read from static ScreenData fields, so they must be set before this is
        // called.
        dataFields[pos++] = CodecUtils.int2ToByteArray(ScreenData.higherScreenSidePx);
        dataFields[pos++] = CodecUtils.int2ToByteArray(ScreenData.lowerScreenSidePx);
        dataFields[pos++] = new byte[]{(byte)installationUuidBytes.length};
        dataFields[pos++] = installationUuidBytes;
        // The int4 block id and geo scope follow the variable-length uuid.
        dataFields[pos++] = CodecUtils.int4ToByteArray(trivialBlockId);
        dataFields[pos++] = CodecUtils.int4ToByteArray(geoScope);

        Message message = new Message();

        message.type = NetProtocolCtes.TYPE_REQUEST;
        message.code = NetProtocolCtes.CODE_TEMATICO_TRIVIAL_1206;
        message.data = CodecUtils.concatAll(dataFields);

        return message;
    }
}
