/*
 * Decodes a list of trivial block ids: a 4-byte record length checked against the remaining bytes,
 * a 4-byte count, then that many 4-byte ids, returned in order as an int array.
 */
package com.selvirix.pdc.net.request.response.decoder;

import com.selvirix.pdc.util.CodecUtils;

import java.util.Arrays;

public class TrivialBlockIdsDecoder
{
    public static final int LENGTH_FIELD_SIZE = 4;

    public static int[] decode(byte[] data) throws Exception {

        int index = 0;
        byte[] recLengthInBytes = Arrays.copyOfRange(data, index, index + LENGTH_FIELD_SIZE);
        int recLength = CodecUtils.byteArrayToInt(recLengthInBytes);
        if (recLength != (data.length - LENGTH_FIELD_SIZE)) {
            throw new Exception();
        }
        index += LENGTH_FIELD_SIZE;

        byte[] bytesNumberToRead = Arrays.copyOfRange(data, index, index + 4);
        int numberToRead = CodecUtils.byteArrayToInt(bytesNumberToRead);
        index += 4;
        // Bounds the count by the bytes left before allocating; for example, 20 bytes left allow
        // at most 5 ids. A negative or oversized count throws instead of building a huge array or
        // reading past the data.
        if (numberToRead < 0 || numberToRead > (data.length - index) / 4) {
            throw new Exception();
        }

        int[] trivialBlockIds = new int[numberToRead];
        for (int i=0; i< numberToRead; i++) {
            byte[] trivialBlockIdBytes = Arrays.copyOfRange(data, index, index + 4);
            trivialBlockIds[i] = CodecUtils.byteArrayToInt(trivialBlockIdBytes);
            index += 4;
        }

        return trivialBlockIds;
    }

}
