/*
 * Parses a UserGameTematicoScore. It holds a 4-byte record length checked against the remaining
 * bytes, a 4-byte block id, a UTF-8 name with a one-byte length, and three 4-byte counters. It
 * ends with a nested UserGameScore record handed to UserGameScoreDecoder.decode. The nested record
 * is the last field, so its slice is cut from its own one-byte length.
 */
package com.selvirix.pdc.net.request.response.decoder;

import com.selvirix.pdc.db.entity.game.UserGameTematicoScore;
import com.selvirix.pdc.util.CodecUtils;

import java.util.Arrays;

public class UserGameTematicoScoreDecoder
{
    //size field for entire structure
    public static final int LENGTH_FIELD_SIZE = 4;

    public static UserGameTematicoScore decode(byte[] data) throws Exception
    {
        UserGameTematicoScore res = new UserGameTematicoScore();

        int index = 0;
        byte[] recLengthInBytes = Arrays.copyOfRange(data, index, index + LENGTH_FIELD_SIZE);
        int recLength = CodecUtils.byteArrayToInt(recLengthInBytes);
        if (recLength != (data.length - LENGTH_FIELD_SIZE)) {
            throw new Exception();
        }
        index += LENGTH_FIELD_SIZE;

        //4 bytes
        res.tematicoBlockId = CodecUtils.byteArrayToInt(Arrays.copyOfRange(data, index, index + 4));
        index += 4;

        //1 byte (tamanho para ler nome tematico)
        int tematicoNameLength = data[index] & 0xFF;
        index += 1;
        res.tematicoName = new String(Arrays.copyOfRange(data, index, index + tematicoNameLength), "UTF-8");
        index += tematicoNameLength;

        //4 bytes
        res.numberOfCorrectAnswers = CodecUtils.byteArrayToInt(Arrays.copyOfRange(data, index, index + 4));
        index += 4;

        //4 bytes
        res.timeInMillis = CodecUtils.byteArrayToInt(Arrays.copyOfRange(data, index, index + 4));
        index += 4;

        //4 bytes
        res.rankMetric = CodecUtils.byteArrayToInt(Arrays.copyOfRange(data, index, index + 4));
        index += 4;

        //1 byte (tamanho para ler o usergamescore)
        byte[] userGameScoreLengthBytes = Arrays.copyOfRange(data, index, index + 1);
        int userGameScoreLength = CodecUtils.byteArrayToInt(userGameScoreLengthBytes);
        // The slice includes the one-byte length so UserGameScoreDecoder can check it against the
        // slice size; for example, length 20 at index 30 copies bytes 30 to 50, 21 bytes in all.
        res.userGameScore = UserGameScoreDecoder.decode(Arrays.copyOfRange(data, index, index + 1 + userGameScoreLength));
        index += userGameScoreLength;

        return res;
    }
}
