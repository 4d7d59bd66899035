package com.selvirix.pdc.net.request.response.decoder;

import com.selvirix.pdc.session.PrefsApp;
import com.selvirix.pdc.util.CodecUtils;

import java.util.Arrays;

public class PrefsAppDecoder {

    public static final int LENGTH_FIELD_SIZE = 2;

    public static PrefsApp decode( final byte[] b ) throws Exception {

        PrefsApp prefsApp = new PrefsApp();
        byte[] bString;
        int len;

        int offset = 0;

        final short sLength = CodecUtils.byteArrayToShort(
                Arrays.copyOfRange(b, offset, offset += LENGTH_FIELD_SIZE));

        if ( sLength != b.length - LENGTH_FIELD_SIZE ) {
            throw new Exception();
        }

        // la versión actual de la app
        prefsApp.currentVersionNumber = CodecUtils.byteArrayToInt(
                Arrays.copyOfRange(b, offset, offset += 4));

        // la versión mínima permitida de la app: 4 bytes (int)
        prefsApp.minVersionNumber = CodecUtils.byteArrayToInt(
                Arrays.copyOfRange(b, offset, offset += 4));

        // appState: 4 bytes (int)
        prefsApp.appState = CodecUtils.byteArrayToInt(
                Arrays.copyOfRange(b, offset, offset += 4));

        // appStateMsg: 2 bytes (short) + # bytes por la longitud especificada en los 2 bytes
        len = CodecUtils.byteArrayToInt(Arrays.copyOfRange(b, offset, offset += 2));
        if ( len > 0 ) {
            bString = Arrays.copyOfRange(b, offset, offset += len);
            prefsApp.appStateMsg = new String(bString, "UTF-8");
        }

        // appUriOnMarket: 2 bytes (short) + # bytes por la longitud especificada en los 2 bytes
        len = CodecUtils.byteArrayToInt(Arrays.copyOfRange(b, offset, offset += 2));
        bString = Arrays.copyOfRange(b, offset, offset += len);
        prefsApp.appUriOnMarket = new String(bString, "UTF-8");

        return prefsApp;
    }

}
