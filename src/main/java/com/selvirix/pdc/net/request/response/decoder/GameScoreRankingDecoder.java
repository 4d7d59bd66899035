/*
 * Decodes a GameScoreRanking from a 4-byte length that must match the rest of the array, four
 * 4-byte ints (scoreInServer, position, timeInDaysSinceInstallation, countUsers) and a 4-byte
 * field with the number of listed scores. That many variable-size entries follow, each sliced
 * together with its 1-byte length prefix and decoded by UserGameScoreDecoder.decode into
 * bestNGameScores in order.
 */
package com.selvirix.pdc.net.request.response.decoder;

import com.selvirix.pdc.db.entity.game.GameScoreRanking;
import com.selvirix.pdc.db.entity.game.UserGameScore;
import com.selvirix.pdc.util.CodecUtils;

import java.util.Arrays;

public class GameScoreRankingDecoder {

    public static final int LENGTH_FIELD_SIZE = 4;

    public static GameScoreRanking decode(byte[] b) throws Exception {

        byte[] bUserGameScoreLength;
        byte[] bUserGameScore;
        int userGameScoreLength;
        int offset;
        int messageLength;
        int countFirstNGameScores;
        UserGameScore userGameScore;
        GameScoreRanking gameScoreRanking;

        gameScoreRanking = new GameScoreRanking();
        offset = 0;

        messageLength = CodecUtils
                .byteArrayToInt(Arrays.copyOfRange(b, offset, offset += LENGTH_FIELD_SIZE));

        // The 4-byte length covers all bytes after itself, and a mismatch rejects the message
        // before any field is read.
        if (messageLength != b.length - LENGTH_FIELD_SIZE) {
            throw new Exception();
        }

        gameScoreRanking.scoreInServer = CodecUtils.byteArrayToInt(
                Arrays.copyOfRange(b, offset, offset += 4)
        );

        gameScoreRanking.position = CodecUtils.byteArrayToInt(
                Arrays.copyOfRange(b, offset, offset += 4)
        );

        gameScoreRanking.timeInDaysSinceInstallation = CodecUtils.byteArrayToInt(
                Arrays.copyOfRange(b, offset, offset += 4)
        );

        gameScoreRanking.countUsers = CodecUtils.byteArrayToInt(
                Arrays.copyOfRange(b, offset, offset += 4)
        );

        countFirstNGameScores = CodecUtils.byteArrayToShort(
                Arrays.copyOfRange(b, offset, offset += 4)
        );

        // Each entry has at least its length byte, so the count may not exceed the number of bytes
        // left.
        if (countFirstNGameScores < 0 || countFirstNGameScores > b.length - offset) {
            throw new Exception();
        }

        gameScoreRanking.bestNGameScores = new UserGameScore[countFirstNGameScores];

        for (int i = 0; i < countFirstNGameScores; i++) {
            // The 1-byte length counts the bytes after itself. The slice runs from the length byte
            // to offset plus that length, so a length of 9 gives a 10-byte slice and leaves offset
            // at the next entry.
            bUserGameScoreLength = Arrays.copyOfRange(b, offset, offset += 1);
            userGameScoreLength = CodecUtils.byteArrayToInt(bUserGameScoreLength);

            // el bloque incluye el byte de longitud
            bUserGameScore = Arrays.copyOfRange(b, offset - 1, offset += userGameScoreLength);

            userGameScore = UserGameScoreDecoder.decode(bUserGameScore);

            gameScoreRanking.bestNGameScores[i] = userGameScore;
        }

        return gameScoreRanking;
    }

}
