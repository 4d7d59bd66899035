/*
 * Decodes a message for the user into a MessageToUser. A 2-byte length must match the rest of the
 * array, and it is followed by a one-byte flag, then the UTF-8 message text preceded by its own
 * 2-byte length.
 */
package com.selvirix.pdc.net.request.response.decoder;

import com.selvirix.pdc.db.entity.MessageToUser;
import com.selvirix.pdc.util.CodecUtils;

import java.util.Arrays;

public class MessageToUserDecoder {

    public static final int LENGTH_FIELD_SIZE = 2;

    public static MessageToUser decode( final byte[] b ) throws Exception {

        MessageToUser messageToUser = new MessageToUser();
        byte[] bString;
        int len;

        int offset = 0;

        final short sLength = CodecUtils.byteArrayToShort(
                Arrays.copyOfRange(b, offset, offset += LENGTH_FIELD_SIZE));

        if ( sLength != b.length - LENGTH_FIELD_SIZE ) {
            throw new Exception();
        }

        // Only the byte value 1 sets responsePermitted; 0 or any other value leaves it false.
        messageToUser.responsePermitted = b[offset++] == 1;

        // A length of 0 skips the text, so message keeps whatever value MessageToUser gives it.
        len = CodecUtils.byteArrayToShort(Arrays.copyOfRange(b, offset, offset += 2));

        // message
        if ( len > 0 ) {
            bString = Arrays.copyOfRange(b, offset, offset += len);
            messageToUser.message = new String(bString, "UTF-8");
        }

        return messageToUser;
    }

}
