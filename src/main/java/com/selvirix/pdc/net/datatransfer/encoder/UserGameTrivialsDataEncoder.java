package com.selvirix.pdc.net.datatransfer.encoder;

import com.selvirix.pdc.db.entity.UserGameTrivial;
import com.selvirix.pdc.util.CodecUtils;

public class UserGameTrivialsDataEncoder {

    public static byte[] encode(UserGameTrivial[] datas) {
        // An empty array still yields a count of 0 and a body holding only that count.
        byte[][] components = new byte[2 + datas.length][];
        int idx = 1;

        components[idx] = CodecUtils.int2ToByteArray(datas.length);
        idx++;

        for (UserGameTrivial data : datas) {
            components[idx] = UserGameTrivialDataEncoder.encode(data);
            idx++;
        }

        // Calculo el largo del cuerpo completo (o sea, el total -1)
        int bodyLength = 0;
        // The outer length uses int4ToByteArray, wider than each record's own header.
        for(int i = 1; i <= components.length-1; i++) bodyLength += components[i].length;
        // Lo guardo en el componente 0 (es decir, el header).
        components[0] = CodecUtils.int4ToByteArray(bodyLength);

        return CodecUtils.concatAll(components);
    }
}
