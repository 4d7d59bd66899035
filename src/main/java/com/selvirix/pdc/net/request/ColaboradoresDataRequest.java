/*
 * Builds a CODE_COLABORADORES_DATA request for one type id.
 */
package com.selvirix.pdc.net.request;

import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.util.CodecUtils;

public class ColaboradoresDataRequest {

    public static Message getMessage(int typeId){

        Message message = new Message();

        message.type = NetProtocolCtes.TYPE_REQUEST;
        message.code = NetProtocolCtes.CODE_COLABORADORES_DATA;
        // The whole payload is the int2 encoding of typeId, so no field array is needed.
        message.data = CodecUtils.int2ToByteArray(typeId);

        return message;
    }
}
