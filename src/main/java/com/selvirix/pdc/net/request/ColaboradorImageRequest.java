/*
 * Builds a CODE_COLABORADOR_IMAGE request from a colaborador id and the image width wanted.
 */
package com.selvirix.pdc.net.request;

import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.util.CodecUtils;

public class ColaboradorImageRequest {

    public static Message getMessage(int colaboradorId, int widthRequired){

        byte[][] dataFields = new byte[2][];
        // COLABORADOR ID
        dataFields[0] = CodecUtils.int4ToByteArray(colaboradorId);
        // WIDTH
        dataFields[1] = CodecUtils.int2ToByteArray(widthRequired);

        Message message = new Message();

        message.type = NetProtocolCtes.TYPE_REQUEST;
        message.code = NetProtocolCtes.CODE_COLABORADOR_IMAGE;
        // The id bytes are followed directly by the width bytes with no length prefix, so the
        // receiver splits them by each field's encoding size.
        message.data = CodecUtils.concatAll(dataFields);

        return message;
    }
}
