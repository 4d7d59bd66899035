/*
 * Builds a CODE_TRIVIAL_BLOCK_IDS request holding a trivial block id and a geo scope.
 */
package com.selvirix.pdc.net.request;

import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.util.CodecUtils;

public class TrivialBlockIdsRequest {

    public static Message getMessage(int trivialBlockId, int geoScope){

        Message message = new Message();
        message.type = NetProtocolCtes.TYPE_REQUEST;
        message.code = NetProtocolCtes.CODE_TRIVIAL_BLOCK_IDS;

        // Both values use the int4 encoding, and the block id comes first in the data.
        byte[][] dataFields = {
            CodecUtils.int4ToByteArray(trivialBlockId),
            CodecUtils.int4ToByteArray(geoScope)
        };

        message.data = CodecUtils.concatAll(dataFields);

        return message;
    }

}
