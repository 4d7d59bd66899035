/*
 * Decodes an ad image message into an AdImage. A 4-byte total length is checked against the array,
 * then come an optional UTF-8 web string with a 2-byte length, a 4-byte image length and the image
 * bytes.
 */
package com.selvirix.pdc.net.request.response.decoder;

import com.selvirix.pdc.db.entity.AdImage;
import com.selvirix.pdc.util.CodecUtils;

import java.util.Arrays;

public class AdImageDecoder {

    public static final int LENGTH_FIELD_SIZE = 4;

    public static AdImage decode( final byte[] b ) throws Exception {

        AdImage adImage = new AdImage();
        byte[] bString;
        int len, imgLength;

        int offset = 0;

        final int messageLength = CodecUtils.byteArrayToInt(
                Arrays.copyOfRange(b, offset, offset += LENGTH_FIELD_SIZE));

        if ( messageLength != b.length - LENGTH_FIELD_SIZE )
            throw new Exception();

        // la web en forma de String
        bString = Arrays.copyOfRange(b, offset, offset += 2);
        len = CodecUtils.byteArrayToShort(bString);

        // A zero length skips the string, so web keeps whatever value AdImage gives it.
        if ( len > 0 ) {
            bString = Arrays.copyOfRange(b, offset, offset += len);
            adImage.web = new String(bString, "UTF-8");
        }

        // la imagen
        bString = Arrays.copyOfRange(b, offset, offset += 4);
        imgLength = CodecUtils.byteArrayToInt(bString);

        // The image is the last field, so offset is not advanced past it.
        adImage.imageContent = Arrays.copyOfRange(b, offset, offset + imgLength);

        return adImage;
    }

}
