package com.selvirix.pdc.net.datatransfer.encoder;

import com.selvirix.pdc.util.CodecUtils;
import com.google.android.gms.maps.model.LatLng;

public class LocationDataEncoder {

    public static byte[] encode(String uuid, LatLng location) {
        byte[][] components = new byte[5][];

        components[2] = CodecUtils.stringToArrayByte(uuid);
        // Prefix is the encoded byte count of slot 2, not the character count, and must fit in one
        // byte.
        components[1] = new byte[] {(byte) components[2].length};
        components[3] = CodecUtils.doubleToByteArray(location.latitude);
        components[4] = CodecUtils.doubleToByteArray(location.longitude);

        // Calculo el largo del cuerpo completo, (es decir, la suma de los componentes 1 al 4).
        int bodyLength = 0;
        for(int i = 1; i <= 4; i++) bodyLength += components[i].length;
        // Lo guardo en el componente 0 (es decir, el header).
        components[0] = new byte[] {(byte) bodyLength};

        return CodecUtils.concatAll(components);
    }
}
