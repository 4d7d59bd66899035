/*
 * Serializes one UserGameTrivial result as a length header followed by uuid, block id, score and
 * two counted lists of answer ids. A running index places each chunk after the fixed fields.
 */
package com.selvirix.pdc.net.datatransfer.encoder;

import com.selvirix.pdc.db.entity.UserGameTrivial;
import com.selvirix.pdc.util.CodecUtils;

public class UserGameTrivialDataEncoder {

    public static byte[] encode(UserGameTrivial data) {
        // There are seven fixed slots: header, uuid prefix, uuid, block id, score and the two
        // counts. Each answer id adds one slot.
        byte[][] components = new byte[7+data.correctAnswers.length+data.wrongAnswers.length][];
        int idx = 1;

        components[2] = CodecUtils.stringToArrayByte(data.installationUuid);
        components[1] = new byte[] {(byte) components[2].length};
        idx += 2;

        components[idx] = CodecUtils.int2ToByteArray(data.trivialBlockId);
        idx++;

        components[idx] = new byte[] {data.score};
        idx++;

        // The one-byte count lets a reader know how many ids follow before the wrong-answer count.
        components[idx] = new byte[] {(byte) data.correctAnswers.length};
        idx++;

        if(data.correctAnswers.length > 0) {
            for (int correctAnswer : data.correctAnswers) {
                components[idx] = CodecUtils.int4ToByteArray(correctAnswer);
                idx++;
            }
        }

        components[idx] = new byte[] {(byte) data.wrongAnswers.length};
        idx++;

        if(data.wrongAnswers.length > 0) {
            for (int wrongAnswer : data.wrongAnswers) {
                components[idx] = CodecUtils.int4ToByteArray(wrongAnswer);
                idx++;
            }
        }

        // Calculo el largo del cuerpo completo (o sea, el total -1)
        int bodyLength = 0;
        // For example, a 36-byte uuid with one correct id and no wrong ids totals 1+36+2+1+1+4+1 =
        // 46 body bytes, assuming 2- and 4-byte ints.
        for(int i = 1; i <= components.length-1; i++) bodyLength += components[i].length;
        // Lo guardo en el componente 0 (es decir, el header).
        components[0] = CodecUtils.int2ToByteArray(bodyLength);

        return CodecUtils.concatAll(components);
    }
}
