/*
 * Parses a length-prefixed PrefsDf record. The record has a 4-byte record length, a 4-byte length
 * followed by the cryptodfDf bytes, a fixed 16-byte trivialDfk, and a 4-byte length followed by
 * the trivialDfe bytes. A running index reads them in that order, so each offset depends on every
 * length read before it.
 */
package com.selvirix.pdc.net.request.response.decoder;

import com.selvirix.pdc.session.PrefsDf;
import com.selvirix.pdc.util.CodecUtils;

import java.util.Arrays;

public class PrefsDfDecoder
{
    public static final int LENGTH_FIELD_SIZE = 4;

    public static PrefsDf decode(byte[] data) throws Exception {
        PrefsDf res = new PrefsDf();

        int index = 0;
        byte[] recLengthInBytes = Arrays.copyOfRange(data, index, index + LENGTH_FIELD_SIZE);
        int recLength = CodecUtils.byteArrayToShort(recLengthInBytes);
        // The prefix must equal the number of bytes after it; for example, a 40-byte array needs a
        // prefix of 36, or the decode fails before any field is read.
        if (recLength != (data.length - LENGTH_FIELD_SIZE)) {
            throw new Exception();
        }
        index += LENGTH_FIELD_SIZE;

        int cryptoDfDfLength = CodecUtils.byteArrayToInt(Arrays.copyOfRange(data, index, index + 4));
        index += 4;
        // A zero or negative length leaves cryptodfDf unset and consumes no value bytes, so the
        // 16-byte trivialDfk starts right after the length field.
        if (cryptoDfDfLength > 0) {
            //read value
            res.cryptodfDf = Arrays.copyOfRange(data, index, index + cryptoDfDfLength);
            index += cryptoDfDfLength;
        }

        // trivialDfk has no length field of its own: it is always exactly 16 bytes at the current
        // index.
        res.trivialDfk = Arrays.copyOfRange(data, index, index + 16);
        index += 16;

        int trivialDfeLength = CodecUtils.byteArrayToInt(Arrays.copyOfRange(data, index, index + 4));
        index += 4;
        if (trivialDfeLength > 0) {
            //read value
            res.trivialDfe = Arrays.copyOfRange(data, index, index + trivialDfeLength);
            index += trivialDfeLength;
        }

        return res;
}

}
