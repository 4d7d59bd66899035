package com.selvirix.pdc.net.datatransfer.encoder;

import com.selvirix.pdc.db.entity.UserAd;
import com.selvirix.pdc.util.CodecUtils;

public class UserAdDataEncoder {

    public static byte[] encode(UserAd data) {
        byte[][] components = new byte[5][];

        components[2] = CodecUtils.stringToArrayByte(data.installationUuid);
        components[1] = new byte[] {(byte) components[2].length};

        // The ad id is fixed width and needs no prefix; the uuid is the only variable-length
        // field.
        components[3] = CodecUtils.int4ToByteArray(data.adId);

        byte newUser = (byte) (data.newUser ? 1 : 0);
        // One byte: 1 when newUser, else 0.
        components[4] = new byte[] { newUser };

        // Calculo el largo del cuerpo completo (o sea, el total -1)
        int bodyLength = 0;
        for(int i = 1; i <= 4; i++) bodyLength += components[i].length;
        // Lo guardo en el componente 0 (es decir, el header).
        components[0] = CodecUtils.int2ToByteArray(bodyLength);

        return CodecUtils.concatAll(components);
    }
}
