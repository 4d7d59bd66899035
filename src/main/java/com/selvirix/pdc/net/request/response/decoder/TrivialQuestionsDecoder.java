/*
 * Parses a Trivial block: a 4-byte record length checked against the remaining bytes, a 4-byte
 * trivialBlockId, a one-byte question count, then that many questions. Each question is passed
 * with its own 4-byte length prefix to TrivialQuestionDecoder.decode. An exception from any nested
 * question propagates, so one malformed question fails the whole block.
 */
package com.selvirix.pdc.net.request.response.decoder;

import com.selvirix.pdc.db.entity.Trivial;
import com.selvirix.pdc.db.entity.TrivialQuestion;
import com.selvirix.pdc.util.CodecUtils;

import java.util.Arrays;

public class TrivialQuestionsDecoder
{
    public static final int LENGTH_FIELD_SIZE = 4;

    public static Trivial decode(byte[] data) throws Exception {

        Trivial res = new Trivial();

        int index = 0;
        byte[] recLengthInBytes = Arrays.copyOfRange(data, index, index + LENGTH_FIELD_SIZE);
        int recLength = CodecUtils.byteArrayToInt(recLengthInBytes);
        if (recLength != (data.length - LENGTH_FIELD_SIZE)) {
            throw new Exception();
        }
        index += LENGTH_FIELD_SIZE;

        res.trivialBlockId = CodecUtils.byteArrayToInt(Arrays.copyOfRange(data, index, index + 4));
        index += 4;

        // The count is one signed byte, so values read as 0 to 127; a stored byte of 128 or more
        // becomes negative and the array allocation throws.
        int numberOfQuizExercises = data[index];
        index += 1;

        res.trivialExercises = new TrivialQuestion[numberOfQuizExercises];

        for (int i=0; i< numberOfQuizExercises; i++) {
            byte []quizExerciseLengthBytes = Arrays.copyOfRange(data, index, index + 4);
            int quizExerciseLength = CodecUtils.byteArrayToInt(quizExerciseLengthBytes);
            // The slice starts at the length field, not after it, because TrivialQuestionDecoder
            // checks its own 4-byte prefix. For example, length 200 at index 9 copies bytes 9 to
            // 212, and the next question starts at 213.
            byte[] quizExerciseBytes = Arrays.copyOfRange(data, index, index + 4 + quizExerciseLength);
            TrivialQuestion quizExercise = TrivialQuestionDecoder.decode(quizExerciseBytes);

            res.trivialExercises[i] = quizExercise;
            // The index advances by the prefix plus the body only after a successful decode,
            // matching the slice taken above.
            index += 4;
            index += quizExerciseLength;
        }

        if (res.trivialExercises == null) {
            throw new Exception();
        }

        return res;
    }

}
