/*
 * Builds a CODE_USERNAME_AVAILABILITY request whose data is a username preceded by its encoded
 * byte length.
 */
package com.selvirix.pdc.net.request;

import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.util.CodecUtils;

public class UserNameAvailabilityRequest {

    public static Message getMessage(String userName){

        byte[][] dataFields = new byte[2][];

        byte[] userNameBytes = CodecUtils.stringToArrayByte(userName);
        // The prefix counts encoded bytes, not characters, and the cast keeps only the low eight
        // bits.
        dataFields[0] = new byte[]{(byte)userNameBytes.length};
        dataFields[1] = userNameBytes;

        Message message = new Message();

        message.type = NetProtocolCtes.TYPE_REQUEST;
        message.code = NetProtocolCtes.CODE_USERNAME_AVAILABILITY;
        message.data = CodecUtils.concatAll(dataFields);

        return message;
    }
}
