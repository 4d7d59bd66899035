/*
 * Parses a PrefsFaq record: a 2-byte length prefix checked against the remaining bytes, a one-byte
 * item count, then that many FAQ items. Each item is handed, together with its own 2-byte length,
 * to FaqItemDecoder.decode.
 */
package com.selvirix.pdc.net.request.response.decoder;

import com.selvirix.pdc.session.FaqItem;
import com.selvirix.pdc.session.PrefsFaq;
import com.selvirix.pdc.util.CodecUtils;

import java.util.Arrays;

public class PrefsFaqDecoder
{
    public static final int LENGTH_FIELD_SIZE = 2;

    public static PrefsFaq decode(byte[] data) throws Exception {
        PrefsFaq res = new PrefsFaq();

        int index = 0;
        byte[] recLengthInBytes = Arrays.copyOfRange(data, index, index + LENGTH_FIELD_SIZE);
        int recLength = CodecUtils.byteArrayToInt(recLengthInBytes);
        if (recLength != (data.length - LENGTH_FIELD_SIZE)) {
            throw new Exception();
        }
        index += LENGTH_FIELD_SIZE;

        // The count is a signed Java byte, so stored values of 128 to 255 read as negative and the
        // array allocation below throws NegativeArraySizeException.
        int numberOfFaqItems = data[index];
        index += 1;
        res.faqItems = new FaqItem[numberOfFaqItems];

        for (int i = 0; i < numberOfFaqItems; i++) {
            int len = CodecUtils.byteArrayToInt(Arrays.copyOfRange(data, index, index + 2));
            // The slice keeps the 2-byte prefix in front of the item's len bytes; for example, len
            // 10 at index 3 copies bytes 3 to 14, and the next item starts at 15.
            byte[] bytes = Arrays.copyOfRange(data, index, index + 2 + len);
            FaqItem item = FaqItemDecoder.decode(bytes);
            res.faqItems[i] = item;
            index = index + 2 + len;
        }

        return res;
    }

}
