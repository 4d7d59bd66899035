package com.selvirix.pdc.net.request;

import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.util.CodecUtils;

public class ColaboradoresDataRequest {

    public static Message getMessage(int typeId){

        Message message = new Message();

        message.type = 1;
        message.code = 300;
        // The whole payload is the type id alone, with no length prefix or other field.
        message.data = CodecUtils.int2ToByteArray(typeId);

        return message;
    }
}
