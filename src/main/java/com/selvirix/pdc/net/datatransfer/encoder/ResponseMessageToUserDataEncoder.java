package com.selvirix.pdc.net.datatransfer.encoder;

import com.selvirix.pdc.util.CodecUtils;

public class ResponseMessageToUserDataEncoder {

    public static byte[] encode(String uuid, String message) {
        byte[][] components = new byte[5][];

        components[2] = CodecUtils.stringToArrayByte(uuid);
        components[1] = new byte[] {(byte) components[2].length};

        components[4] = CodecUtils.stringToArrayByte(message);
        // The message length uses int2ToByteArray rather than one byte, so the message is not held
        // to the 255-byte cap of the uuid prefix.
        components[3] = CodecUtils.int2ToByteArray(components[4].length);

        // Calculo el largo del cuerpo completo (o sea, el total -1)
        int bodyLength = 0;
        for(int i = 1; i <= 4; i++) bodyLength += components[i].length;

        // Lo guardo en el componente 0 (es decir, el header).
        components[0] = CodecUtils.int2ToByteArray(bodyLength);

        return CodecUtils.concatAll(components);
    }
}
