/*
 * Decodes a FAQ entry into a FaqItem. A 2-byte length must match the rest of the array, and it is
 * followed by the question and the answer, each a UTF-8 string preceded by its own 2-byte length.
 */
package com.selvirix.pdc.net.request.response.decoder;

import com.selvirix.pdc.session.FaqItem;
import com.selvirix.pdc.util.CodecUtils;

import java.util.Arrays;

public class FaqItemDecoder {

    public static final int LENGTH_FIELD_SIZE = 2;

    public static FaqItem decode(final byte[] b) throws Exception {

        FaqItem faqItem = new FaqItem();
        byte[] bString;
        int len;

        int offset = 0;

        final short sLength = CodecUtils.byteArrayToShort(Arrays.copyOfRange(b, offset, offset += LENGTH_FIELD_SIZE));

        if (sLength != b.length - LENGTH_FIELD_SIZE) {

            throw new Exception();
        }

        // A length of 0 is not special-cased, so the question becomes an empty string; the answer
        // below behaves the same way.
        len = CodecUtils.byteArrayToInt(Arrays.copyOfRange(b, offset, offset += 2));

        // question: string
        bString = Arrays.copyOfRange(b, offset, offset += len);
        faqItem.question = new String(bString, "UTF-8");

        len = CodecUtils.byteArrayToInt(Arrays.copyOfRange(b, offset, offset += 2));

        // answer: string
        bString = Arrays.copyOfRange(b, offset, offset += len);
        faqItem.answer = new String(bString, "UTF-8");

        return faqItem;
    }

}
