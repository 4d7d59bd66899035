package com.selvirix.pdc.net.datatransfer.encoder;

import com.selvirix.pdc.util.CodecUtils;

public class SugerenciaDataEncoder {

    public static byte[] encode(String uuid, String userName, String countryName, String suggestion) {
        byte[][] components = new byte[9][];

        components[2] = CodecUtils.stringToArrayByte(uuid);
        components[1] = new byte[] {(byte) components[2].length};

        components[4] = CodecUtils.stringToArrayByte(userName);
        components[3] = new byte[] {(byte) components[4].length};

        components[6] = CodecUtils.stringToArrayByte(countryName);
        // uuid, user name and country name each get a one-byte prefix, so each must encode to at
        // most 255 bytes.
        components[5] = new byte[] {(byte) components[6].length};

        components[8] = CodecUtils.stringToArrayByte(suggestion);
        // Only the suggestion text gets a wider length field, written with int2ToByteArray.
        components[7] = CodecUtils.int2ToByteArray(components[8].length);

        // Calculo el largo del cuerpo completo, (es decir, la suma de los componentes 1 al 8).
        int bodyLength = 0;
        for(int i = 1; i <= 8; i++) bodyLength += components[i].length;
        // Lo guardo en el componente 0 (es decir, el header).
        components[0] = CodecUtils.int2ToByteArray(bodyLength);

        return CodecUtils.concatAll(components);
    }
}
