/*
 * Serializes one UserGameTrivial1110 result as a length header followed by uuid, game type, block
 * id, score, elapsed time and two counted lists of answer ids. A running index places each chunk,
 * so the list sizes decide where later fields land.
 */
package com.selvirix.pdc.net.datatransfer.encoder;

import com.selvirix.pdc.db.entity.UserGameTrivial1110;
import com.selvirix.pdc.util.CodecUtils;

public class UserGameTrivial1110DataEncoder {

    public static byte[] encode(UserGameTrivial1110 data) {
        // There are nine fixed slots: header, uuid prefix, uuid, type, block id, score, time and
        // the two counts. Each answer id takes one more slot.
        byte[][] components = new byte[9+data.correctAnswers.length+data.wrongAnswers.length][];
        int idx = 1;

        components[2] = CodecUtils.stringToArrayByte(data.installationUuid);
        components[1] = new byte[] {(byte) components[2].length};
        idx += 2;

        components[idx] = new byte[] {(byte) data.gameTrivialType};
        idx++;

        components[idx] = CodecUtils.int2ToByteArray(data.trivialBlockId);
        idx++;

        components[idx] = new byte[] {data.score};
        idx++;

        components[idx] = CodecUtils.int4ToByteArray(data.timeInMillis);
        idx++;

        // Each count is a single byte, so it is written just before its ids and tells a reader how
        // many to consume.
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
        // The loop bound follows the array size because the slot count varies. For example, a
        // 36-byte uuid with two correct ids and one wrong id gives 59 body bytes, assuming 2- and
        // 4-byte ints.
        for(int i = 1; i <= components.length-1; i++) bodyLength += components[i].length;
        // Lo guardo en el componente 0 (es decir, el header).
        components[0] = CodecUtils.int2ToByteArray(bodyLength);

        return CodecUtils.concatAll(components);
    }
}
