package com.selvirix.pdc.net.datatransfer.encoder;

import com.selvirix.pdc.db.entity.UserGameTrivial1110;
import com.selvirix.pdc.util.CodecUtils;

public class UserGameTrivials1110DataEncoder {

    public static byte[] encode(UserGameTrivial1110[] datas) {
        // Slot 0 is the outer header, slot 1 the record count, then one encoded record per slot,
        // each carrying its own header.
        byte[][] components = new byte[2 + datas.length][];
        int idx = 1;

        components[idx] = CodecUtils.int2ToByteArray(datas.length);
        idx++;

        for (UserGameTrivial1110 data : datas) {
            components[idx] = UserGameTrivial1110DataEncoder.encode(data);
            idx++;
        }

        // Calculo el largo del cuerpo completo (o sea, el total -1)
        int bodyLength = 0;
        for(int i = 1; i <= components.length-1; i++) bodyLength += components[i].length;
        // Lo guardo en el componente 0 (es decir, el header).
        components[0] = CodecUtils.int4ToByteArray(bodyLength);

        return CodecUtils.concatAll(components);
    }
}
