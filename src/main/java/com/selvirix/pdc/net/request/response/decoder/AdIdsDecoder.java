/*
 * Turns a length-prefixed byte message into an array of ad ids. The message holds a 4-byte total
 * length, then a 4-byte count, then one 4-byte int per id, all read in order with a running
 * offset.
 */
package com.selvirix.pdc.net.request.response.decoder;

import com.selvirix.pdc.util.CodecUtils;

import java.util.Arrays;

public class AdIdsDecoder {

    public static final int LENGTH_FIELD_SIZE = 4;

    public static int[] decode( final byte[] b ) throws Exception {

        byte[] bIds;
        int numberOfIds, id;
        int[] adsIds;

        int offset = 0;

        final int messageLength = CodecUtils.byteArrayToInt(
                Arrays.copyOfRange(b, offset, offset += LENGTH_FIELD_SIZE));

        if ( messageLength != b.length - LENGTH_FIELD_SIZE ) {
            throw new Exception();
        }

        bIds = Arrays.copyOfRange(b, offset, offset += 4);
        numberOfIds = CodecUtils.byteArrayToInt(bIds);

        // Each id needs 4 bytes, so the count may not exceed the remaining bytes divided by 4;
        // with 16 bytes in b and offset 8, at most 2 ids pass.
        if ( numberOfIds < 0 || numberOfIds > (b.length - offset) / 4 ) {
            throw new Exception();
        }

        adsIds = new int[numberOfIds];

        for (int i = 0; i < numberOfIds; i++) {
            bIds = Arrays.copyOfRange(b, offset, offset += 4);
            id = CodecUtils.byteArrayToInt(bIds);

            adsIds[i] = id;
        }

        return adsIds;
    }

}
