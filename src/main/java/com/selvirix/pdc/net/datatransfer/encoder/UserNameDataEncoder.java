package com.selvirix.pdc.net.datatransfer.encoder;

import com.selvirix.pdc.util.CodecUtils;

public class UserNameDataEncoder {

    public static byte[] encode(String userName) {
        byte[][] components = new byte[3][];

        components[2] = CodecUtils.stringToArrayByte(userName);
        components[1] = new byte[] {(byte) components[2].length};

        // Calculo el largo del cuerpo completo (o sea, el total -1)
        int bodyLength = 0;
        // Body is the one-byte prefix plus the name bytes, so a name encoding to 5 bytes gives 6.
        for(int i = 1; i <= 2; i++) bodyLength += components[i].length;
        // Lo guardo en el componente 0 (es decir, el header).
        components[0] = CodecUtils.int2ToByteArray(bodyLength);

        return CodecUtils.concatAll(components);
    }
}
