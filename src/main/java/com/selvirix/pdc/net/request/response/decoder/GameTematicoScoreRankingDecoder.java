/*
 * Decodes a GameTematicoScoreRanking from a 4-byte length matching the rest of the array and five
 * 4-byte ints (numberOfCorrectAnswers, timeInMillis, position, timeInDaysSinceInstallation,
 * countUsers). A 4-byte count field follows, then that many entries. Each entry is cut out with
 * its 4-byte length prefix included and decoded by UserGameTematicoScoreDecoder.decode, filling
 * bestNGameTematicoScores in order.
 */
package com.selvirix.pdc.net.request.response.decoder;

import com.selvirix.pdc.db.entity.game.GameTematicoScoreRanking;
import com.selvirix.pdc.db.entity.game.UserGameTematicoScore;
import com.selvirix.pdc.util.CodecUtils;

import java.util.Arrays;

public class GameTematicoScoreRankingDecoder {

    public static final int LENGTH_FIELD_SIZE = 4;

    public static GameTematicoScoreRanking decode(byte[] b) throws Exception {

        byte[] bUserGameTematicoScoreLength;
        byte[] bUserGameTematicoScore;
        int userGameTematicoScoreLength;
        int offset;
        int messageLength;
        int countFirstNGameTematicoScores;
        UserGameTematicoScore userGameTematicoScore;
        GameTematicoScoreRanking gameTematicoScoreRanking;

        gameTematicoScoreRanking = new GameTematicoScoreRanking();
        offset = 0;

        messageLength = CodecUtils
                .byteArrayToInt(Arrays.copyOfRange(b, offset, offset += LENGTH_FIELD_SIZE));

        // The 4-byte length covers all bytes after itself, and a mismatch rejects the message
        // before any field is read.
        if (messageLength != b.length - LENGTH_FIELD_SIZE) {
            throw new Exception();
        }

        gameTematicoScoreRanking.numberOfCorrectAnswers = CodecUtils.byteArrayToInt(
                Arrays.copyOfRange(b, offset, offset += 4)
        );

        gameTematicoScoreRanking.timeInMillis = CodecUtils.byteArrayToInt(
                Arrays.copyOfRange(b, offset, offset += 4)
        );

        gameTematicoScoreRanking.position = CodecUtils.byteArrayToInt(
                Arrays.copyOfRange(b, offset, offset += 4)
        );

        gameTematicoScoreRanking.timeInDaysSinceInstallation = CodecUtils.byteArrayToInt(
                Arrays.copyOfRange(b, offset, offset += 4)
        );

        gameTematicoScoreRanking.countUsers = CodecUtils.byteArrayToInt(
                Arrays.copyOfRange(b, offset, offset += 4)
        );

        countFirstNGameTematicoScores = CodecUtils.byteArrayToShort(
                Arrays.copyOfRange(b, offset, offset += 4)
        );

        // Each entry carries at least a 4-byte length, so the count is capped at the remaining
        // bytes divided by 4; 40 bytes left allow at most 10 entries.
        if (countFirstNGameTematicoScores < 0
                || countFirstNGameTematicoScores > (b.length - offset) / 4) {
            throw new Exception();
        }

        gameTematicoScoreRanking.bestNGameTematicoScores =
                new UserGameTematicoScore[countFirstNGameTematicoScores];

        for (int i = 0; i < countFirstNGameTematicoScores; i++) {
            // The length counts the bytes after its own 4. The slice starts 4 bytes back so it
            // includes the prefix, giving 4 plus that length: 24 bytes for a length of 20. Offset
            // then ends at the next entry.
            bUserGameTematicoScoreLength = Arrays.copyOfRange(b, offset, offset += 4);
            userGameTematicoScoreLength = CodecUtils.byteArrayToInt(bUserGameTematicoScoreLength);

            // el bloque incluye los 4 bytes de longitud
            bUserGameTematicoScore = Arrays.copyOfRange(b, offset - 4,
                    offset += userGameTematicoScoreLength);

            userGameTematicoScore = UserGameTematicoScoreDecoder.decode(bUserGameTematicoScore);

            gameTematicoScoreRanking.bestNGameTematicoScores[i] = userGameTematicoScore;
        }

        return gameTematicoScoreRanking;
    }

}
