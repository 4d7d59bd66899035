/*
 * Builds a CODE_MESSAGE_TO_USER request carrying a length-prefixed installation uuid.
 */
package com.selvirix.pdc.net.request;

import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.util.CodecUtils;

public class MessageToUserRequest {

    public static Message getMessage(String installationUuid){

        Message message = new Message();

        message.type = NetProtocolCtes.TYPE_REQUEST;
        message.code = NetProtocolCtes.CODE_MESSAGE_TO_USER;

        byte[][] dataFields = new byte[2][];

        byte[] installationUuidBytes = CodecUtils.stringToArrayByte(installationUuid);
        dataFields[0] = new byte[]{(byte)installationUuidBytes.length};
        dataFields[1] = installationUuidBytes;

        // Data is assigned last, after type and code. These fields are independent, so the order
        // of the assignments does not change the message.
        message.data = CodecUtils.concatAll(dataFields);

        return message;
    }
}
