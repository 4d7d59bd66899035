/*
 * Decodes a collaborator image message into a ColaboradorImage. After a 4-byte length that must
 * equal the rest of the array, all remaining bytes become its image content.
 */
package com.selvirix.pdc.net.request.response.decoder;

import com.selvirix.pdc.db.entity.ColaboradorImage;
import com.selvirix.pdc.util.CodecUtils;

import java.util.Arrays;

public class ColaboradorImageDecoder {

    public static final int LENGTH_FIELD_SIZE = 4;

    public static ColaboradorImage decode( byte[] b ) throws Exception {

        ColaboradorImage colaboradorImage = new ColaboradorImage();

        int offset = 0;

        final int messageLength = CodecUtils.byteArrayToInt(
                Arrays.copyOfRange(b, offset, offset += LENGTH_FIELD_SIZE));

        if ( messageLength != b.length - LENGTH_FIELD_SIZE )
            throw new Exception();

        // la imagen
        colaboradorImage.imageContent = Arrays.copyOfRange(b, offset, offset += messageLength);

        return colaboradorImage;
    }

}
