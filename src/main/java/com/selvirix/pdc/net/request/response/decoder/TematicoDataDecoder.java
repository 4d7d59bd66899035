/*
 * Parses TematicoData. It starts with a 2-byte total length checked against the remaining bytes,
 * then the current and next names as 2-byte-length-prefixed UTF-8 strings, each passed through
 * CodecUtils.splitNNN. Next come a one-byte played flag, a 4-byte currentBlockId, a 4-byte tag and
 * a 2-byte count of past entries. Each past entry is a 4-byte block id plus a length-prefixed
 * name, wrapped in a PastTematicoTrivialBlock. Every offset follows from the lengths before it, so
 * the fields must stay in this order.
 */
package com.selvirix.pdc.net.request.response.decoder;

import com.selvirix.pdc.db.entity.game.PastTematicoTrivialBlock;
import com.selvirix.pdc.db.entity.game.TematicoData;
import com.selvirix.pdc.util.CodecUtils;

import java.util.Arrays;

public class TematicoDataDecoder
{
    //size field for entire structure
    public static final int LENGTH_FIELD_SIZE = 2;

    public static TematicoData decode(byte[] data) throws Exception
    {
        TematicoData res = new TematicoData();

        int index = 0;
        byte[] recLengthInBytes = Arrays.copyOfRange(data, index, index + LENGTH_FIELD_SIZE);
        int recLength = CodecUtils.byteArrayToShort(recLengthInBytes);
        if (recLength != (data.length - LENGTH_FIELD_SIZE)) {
            throw new Exception();
        }
        index += LENGTH_FIELD_SIZE;

        // A zero length yields an empty string, which still goes through splitNNN, and the index
        // moves only past the two length bytes.
        int currentTematicoNameLength = CodecUtils.byteArrayToShort(Arrays.copyOfRange(data, index, index + 2));
        index += 2;

        res.currentTematicoName = new String(Arrays.copyOfRange(data, index, index + currentTematicoNameLength), "UTF-8");
        index += currentTematicoNameLength;
        // splitNNN runs after the index has already moved past the raw name bytes, so any change
        // it makes to the string does not affect later offsets.
        res.currentTematicoName = CodecUtils.splitNNN(res.currentTematicoName);

        int nextTematicoNameLength = CodecUtils.byteArrayToShort(Arrays.copyOfRange(data, index, index + 2));
        index += 2;

        res.nextTematicoName = new String(Arrays.copyOfRange(data, index, index + nextTematicoNameLength), "UTF-8");
        index += nextTematicoNameLength;
        res.nextTematicoName = CodecUtils.splitNNN(res.nextTematicoName);

        byte isCompletedFlag = data[index];
        // Only the exact value 1 counts as played; 0, 2 or any other byte leaves hasPlayedCurrent
        // false.
        res.hasPlayedCurrent = isCompletedFlag == 1;
        index += 1;

        res.currentBlockId = CodecUtils.byteArrayToInt(Arrays.copyOfRange(data, index, index + 4));
        index += 4;

        res.tag = CodecUtils.byteArrayToInt(Arrays.copyOfRange(data, index, index + 4));
        index += 4;

        int numberOfPast = CodecUtils.byteArrayToShort(Arrays.copyOfRange(data, index, index + 2));
        index += 2;

        // With a count of zero or less, pastTematicos is not assigned here and keeps whatever
        // value a new TematicoData gives it.
        if (numberOfPast > 0) {
            res.pastTematicos = new PastTematicoTrivialBlock[numberOfPast];
            for (int i = 0; i < numberOfPast; i++) {
                int blockId = CodecUtils.byteArrayToInt(Arrays.copyOfRange(data, index, index + 4));
                index += 4;

                // Past names use the same layout as the current name, so for example a 6-byte name
                // after a block id at index 20 occupies bytes 26 to 31, and the next entry starts
                // at 32.
                int pastTematicoNameLength = CodecUtils.byteArrayToShort(Arrays.copyOfRange(data, index, index + 2));
                index += 2;
                String pastTematicoName = new String(Arrays.copyOfRange(data, index, index + pastTematicoNameLength), "UTF-8");
                index += pastTematicoNameLength;
                pastTematicoName = CodecUtils.splitNNN(pastTematicoName);

                PastTematicoTrivialBlock item = new PastTematicoTrivialBlock(blockId, pastTematicoName);
                res.pastTematicos[i] = item;
            }
        }

        return res;
    }
}
