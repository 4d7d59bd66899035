/*
 * Builds a CODE_LOCALITY_HAS request whose data is a username preceded by its encoded byte length.
 */
package com.selvirix.pdc.net.request;

import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.util.CodecUtils;

public class LocalityHasRequest {

    public static Message getMessage(String userName){

        byte[][] dataFields = new byte[2][];

        byte[] userNameBytes = CodecUtils.stringToArrayByte(userName);
        // The cast keeps only the low eight bits of the byte count.
        dataFields[0] = new byte[]{(byte)userNameBytes.length};
        dataFields[1] = userNameBytes;

        Message message = new Message();

        message.type = NetProtocolCtes.TYPE_REQUEST;
        message.code = NetProtocolCtes.CODE_LOCALITY_HAS;
        message.data = CodecUtils.concatAll(dataFields);

        return message;
    }
}
