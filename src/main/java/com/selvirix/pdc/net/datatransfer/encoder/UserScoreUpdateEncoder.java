package com.selvirix.pdc.net.datatransfer.encoder;

import com.selvirix.pdc.db.entity.UserScoreUpdate;
import com.selvirix.pdc.util.CodecUtils;

public class UserScoreUpdateEncoder {

    public static byte[] encode(UserScoreUpdate data) {
        byte[][] components = new byte[4][];

        components[2] = CodecUtils.stringToArrayByte(data.installationUuid);
        components[1] = new byte[] {(byte) components[2].length};

        // The score is fixed width, so it needs no length prefix.
        components[3] = CodecUtils.int4ToByteArray(data.score);

        // Calculo el largo del cuerpo completo (o sea, el total -1)
        int bodyLength = 0;
        // Body is the uuid prefix, the uuid bytes and the score bytes; the header excludes itself.
        for(int i = 1; i <= 3; i++) bodyLength += components[i].length;
        // Lo guardo en el componente 0 (es decir, el header).
        components[0] = CodecUtils.int2ToByteArray(bodyLength);

        return CodecUtils.concatAll(components);
    }
}
