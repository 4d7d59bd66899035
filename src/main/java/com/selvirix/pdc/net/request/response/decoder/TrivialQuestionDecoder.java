/*
 * Parses one TrivialQuestion record. It starts with a 4-byte total length checked against the
 * remaining bytes, a 4-byte id and a one-byte type. Then come the text, encrypted-text and media
 * fields, each preceded by its own length. It ends with the correct answer byte, a 2-byte maximum
 * answer time and a difficulty byte. Titles and encrypted texts use 2-byte lengths, while audio
 * and image blobs use 4-byte lengths. A running index walks the buffer in this fixed order, so
 * adding or reordering a field shifts every offset after it.
 */
package com.selvirix.pdc.net.request.response.decoder;

import com.selvirix.pdc.db.entity.TrivialQuestion;
import com.selvirix.pdc.util.CodecUtils;

import java.util.Arrays;

public class TrivialQuestionDecoder
{
    public static final int LENGTH_FIELD_SIZE = 4;

    public static TrivialQuestion decode(byte[] data) throws Exception
    {
        TrivialQuestion res = new TrivialQuestion();

        int index = 0;
        byte[] recLengthInBytes = Arrays.copyOfRange(data, index, index + LENGTH_FIELD_SIZE);
        int recLength = CodecUtils.byteArrayToInt(recLengthInBytes);
        // The prefix counts only the bytes after itself; for example, a 120-byte array must start
        // with 116. TrivialQuestionsDecoder depends on this by passing each question with its
        // prefix included.
        if (recLength != (data.length - LENGTH_FIELD_SIZE)) {
            throw new Exception();
        }
        index += LENGTH_FIELD_SIZE;

        res.id = CodecUtils.byteArrayToInt(Arrays.copyOfRange(data, index, index + 4));
        index += 4;

        // type is one raw byte, stored exactly as read.
        res.type = data[index];
        index += 1;

        // After the prefix, id and type, this length sits at offset 9; for example, a 5-byte
        // category occupies bytes 11 to 15, and the question length starts at 16.
        int categoryLength = CodecUtils.byteArrayToShort(Arrays.copyOfRange(data, index, index + 2));
        index += 2;
        // Every optional field follows this pattern: a length of zero leaves the field at its
        // default from new TrivialQuestion(), and only the length bytes are consumed.
        if (categoryLength > 0) {
            //read question title category value
            res.questionTitleCategory = new String(Arrays.copyOfRange(data, index, index + categoryLength), "UTF-8");
            index += categoryLength;
        }

        int questionLength = CodecUtils.byteArrayToShort(Arrays.copyOfRange(data, index, index + 2));
        index += 2;
        if (questionLength > 0) {
            //read question value
            res.questionTitle = new String(Arrays.copyOfRange(data, index, index + questionLength), "UTF-8");
            index += questionLength;
        }

        int colorTitleLength = CodecUtils.byteArrayToShort(Arrays.copyOfRange(data, index, index + 2));
        index += 2;
        if (colorTitleLength > 0) {
            //read colorTitle value
            res.colorTitle = new String(Arrays.copyOfRange(data, index, index + colorTitleLength), "UTF-8");
            index += colorTitleLength;
        }

        int colorProgressTitleLength = CodecUtils.byteArrayToShort(Arrays.copyOfRange(data, index, index + 2));
        index += 2;
        if (colorProgressTitleLength > 0) {
            //read colorProgressTitle value
            res.colorProgressTitle = new String(Arrays.copyOfRange(data, index, index + colorProgressTitleLength), "UTF-8");
            index += colorProgressTitleLength;
        }

        int questionTextLength = CodecUtils.byteArrayToShort(Arrays.copyOfRange(data, index, index + 2));
        index += 2;
        // The question text stays as raw bytes in encryptedQuestionText instead of being decoded
        // as UTF-8 like the title fields; the four answer texts below are handled the same way.
        if (questionTextLength > 0) {
            //read encrypted question text value
            res.encryptedQuestionText = Arrays.copyOfRange(data, index, index + questionTextLength);
            index += questionTextLength;
        }

        // Audio and image lengths take four bytes, so a blob can be larger than any 2-byte length
        // allows; for example, a 70000-byte question audio moves the index by 4 + 70000.
        int questionAudioLength = CodecUtils.byteArrayToInt(Arrays.copyOfRange(data, index, index + 4));
        index += 4;
        if (questionAudioLength > 0) {
            //read questionAudio value
            res.questionAudio = Arrays.copyOfRange(data, index, index + questionAudioLength);
            index += questionAudioLength;
        }

        int questionImageLength = CodecUtils.byteArrayToInt(Arrays.copyOfRange(data, index, index + 4));
        index += 4;
        if (questionImageLength > 0) {
            //read qustionImage value
            res.questionImage = Arrays.copyOfRange(data, index, index + questionImageLength);
            index += questionImageLength;
        }

        // Each of the four answers repeats the same triple in order: a 2-byte length and encrypted
        // text, a 4-byte length and audio, and a 4-byte length and image. Answer N's fields start
        // where answer N-1's image ends.
        int answer1Length = CodecUtils.byteArrayToShort(Arrays.copyOfRange(data, index, index + 2));
        index += 2;
        if (answer1Length > 0) {
            //read answer1 value
            res.encryptedAnswer1Text = Arrays.copyOfRange(data, index, index + answer1Length);
            index += answer1Length;
        }

        int answer1AudioLength = CodecUtils.byteArrayToInt(Arrays.copyOfRange(data, index, index + 4));
        index += 4;
        if (answer1AudioLength > 0) {
            //read answer1Audio value
            res.answer1Audio = Arrays.copyOfRange(data, index, index + answer1AudioLength);
            index += answer1AudioLength;
        }

        int answer1ImageLength = CodecUtils.byteArrayToInt(Arrays.copyOfRange(data, index, index + 4));
        index += 4;
        if (answer1ImageLength > 0) {
            //read answer1Image value
            res.answer1Image = Arrays.copyOfRange(data, index, index + answer1ImageLength);
            index += answer1ImageLength;
        }

        int answer2Length = CodecUtils.byteArrayToShort(Arrays.copyOfRange(data, index, index + 2));
        index += 2;
        if (answer2Length > 0) {
            //read answer2 value
            res.encryptedAnswer2Text = Arrays.copyOfRange(data, index, index + answer2Length);
            index += answer2Length;
        }

        int answer2AudioLength = CodecUtils.byteArrayToInt(Arrays.copyOfRange(data, index, index + 4));
        index += 4;
        if (answer2AudioLength > 0) {
            //read answer2Audio value
            res.answer2Audio = Arrays.copyOfRange(data, index, index + answer2AudioLength);
            index += answer2AudioLength;
        }

        int answer2ImageLength = CodecUtils.byteArrayToInt(Arrays.copyOfRange(data, index, index + 4));
        index += 4;
        if (answer2ImageLength > 0) {
            //read answer2Image value
            res.answer2Image = Arrays.copyOfRange(data, index, index + answer2ImageLength);
            index += answer2ImageLength;
        }

        int answer3Length = CodecUtils.byteArrayToShort(Arrays.copyOfRange(data, index, index + 2));
        index += 2;
        if (answer3Length > 0) {
            //read answer3 value
            res.encryptedAnswer3Text = Arrays.copyOfRange(data, index, index + answer3Length);
            index += answer3Length;
        }

        int answer3AudioLength = CodecUtils.byteArrayToInt(Arrays.copyOfRange(data, index, index + 4));
        index += 4;
        if (answer3AudioLength > 0) {
            //read answer3Audio value
            res.answer3Audio = Arrays.copyOfRange(data, index, index + answer3AudioLength);
            index += answer3AudioLength;
        }


        int answer3ImageLength = CodecUtils.byteArrayToInt(Arrays.copyOfRange(data, index, index + 4));
        index += 4;
        if (answer3ImageLength > 0) {
            //read answer3Image value
            res.answer3Image = Arrays.copyOfRange(data, index, index + answer3ImageLength);
            index += answer3ImageLength;
        }

        int answer4Length = CodecUtils.byteArrayToShort(Arrays.copyOfRange(data, index, index + 2));
        index += 2;
        if (answer4Length > 0) {
            //read answer4 value
            res.encryptedAnswer4Text = Arrays.copyOfRange(data, index, index + answer4Length);
            index += answer4Length;
        }


        int answer4AudioLength = CodecUtils.byteArrayToInt(Arrays.copyOfRange(data, index, index + 4));
        index += 4;
        if (answer4AudioLength > 0) {
            //read answer4Audio value
            res.answer4Audio = Arrays.copyOfRange(data, index, index + answer4AudioLength);
            index += answer4AudioLength;
        }


        int answer4ImageLength = CodecUtils.byteArrayToInt(Arrays.copyOfRange(data, index, index + 4));
        index += 4;
        if (answer4ImageLength > 0) {
            //read answer4Image value
            res.answer4Image = Arrays.copyOfRange(data, index, index + answer4ImageLength);
            index += answer4ImageLength;
        }

        // correctAnswer is a single byte read immediately after answer 4's image field.
        res.correctAnswer = data[index];
        index += 1;

        // For a record whose lengths add up, these last three bytes (2 for the time, 1 for
        // difficulty) end exactly at data.length.
        res.maxAnswerTimeInSeconds = CodecUtils.byteArrayToShort(Arrays.copyOfRange(data, index, index + 2));
        index += 2;

        res.difficulty = data[index];
        index += 1;

        return res;
    }

}
