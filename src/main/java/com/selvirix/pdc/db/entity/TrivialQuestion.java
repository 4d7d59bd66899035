/*
 * Carries one multiple-choice trivia question: text bytes for the question and four answers,
 * optional audio and image bytes for each, display titles and colors, an answer time limit, a
 * type, the correct answer value and a difficulty. TrivialDao stores and loads it by sortIndex,
 * while the Parcelable methods move it between Android components. Each path carries a different
 * subset of fields: the database keeps id but not the titles, colors or countExercises, while the
 * parcel keeps those but not id. getSizeAproxInKB estimates the media payload.
 */
package com.selvirix.pdc.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Contiene una pregunta/respuesta para el tipo de juego 'Trivial'.
 */
public class TrivialQuestion implements Parcelable {

    public int id;
    /**
     * Position within a saved batch; TrivialDao.save renumbers it from 1, and TrivialDao.find
     * looks questions up by it.
     */
    public int sortIndex;


    /**
     * Títulos y colores asociados a la pregunta.
     */
    public String questionTitleCategory;
    public String questionTitle;
    public String colorTitle;
    public String colorProgressTitle;

    /**
     * La pregunta y cada una de las cuatro respuestas de la pregunta multiple choice.
     */
    public byte[] encryptedQuestionText;
    public byte[] questionAudio;
    public byte[] questionImage;

    public byte[] encryptedAnswer1Text;
    public byte[] answer1Audio;
    public byte[] answer1Image;

    public byte[] encryptedAnswer2Text;
    public byte[] answer2Audio;
    public byte[] answer2Image;

    public byte[] encryptedAnswer3Text;
    public byte[] answer3Audio;
    public byte[] answer3Image;

    public byte[] encryptedAnswer4Text;
    public byte[] answer4Audio;
    public byte[] answer4Image;

    /**
     * Seconds; TrivialResult adds it times 1000 to the elapsed time when a question goes
     * unanswered.
     */
    public int maxAnswerTimeInSeconds;
    public int type;
    /**
     * TrivialResult.updateScoreAndCountersWhenAnswer checks the user's answer for equality against
     * this value.
     */
    public int correctAnswer;

    /**
     * Not stored by TrivialDao, so it survives only through the parcel.
     */
    public int countExercises;
    public int difficulty;


    /**
     * Leaves every array null; the five text arrays must be filled before writeToParcel, which
     * reads their length directly.
     */
    public TrivialQuestion() {
    }

    /**
     * Sums the lengths of the ten audio and image arrays, counting null as 0, and truncates to
     * whole kilobytes; text arrays are left out. For example, 1500 + 700 bytes gives 2200 / 1024 =
     * 2.15, returned as 2.
     */
    public int getSizeAproxInKB(){
        int sizeInBytes = 0;

        sizeInBytes += (questionAudio != null) ? questionAudio.length : 0;
        sizeInBytes += (questionImage != null) ? questionImage.length : 0;

        sizeInBytes += (answer1Audio !=null) ? answer1Audio.length : 0;
        sizeInBytes += (answer1Image != null) ? answer1Image.length : 0;

        sizeInBytes += (answer2Audio !=null) ? answer2Audio.length : 0;
        sizeInBytes += (answer2Image != null) ? answer2Image.length : 0;

        sizeInBytes += (answer3Audio !=null) ? answer3Audio.length : 0;
        sizeInBytes += (answer3Image != null) ? answer3Image.length : 0;

        sizeInBytes += (answer4Audio !=null) ? answer4Audio.length : 0;
        sizeInBytes += (answer4Image != null) ? answer4Image.length : 0;

        double sizeInKBytes = 1.0 * sizeInBytes / 1024;

        return (int)sizeInKBytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Field order here must match the Parcel constructor exactly; id is not written, so a
        // question rebuilt from a parcel has id 0.
        out.writeInt(sortIndex);

        out.writeString(questionTitleCategory);
        out.writeString(questionTitle);
        out.writeString(colorTitle);
        out.writeString(colorProgressTitle);

        // Los arrays nulos se escriben vacíos para que coincidan con la longitud escrita.
        out.writeInt(encryptedQuestionText.length);
        out.writeByteArray(encryptedQuestionText);
        out.writeInt((questionAudio != null) ? questionAudio.length : 0);
        out.writeByteArray((questionAudio != null) ? questionAudio : new byte[0]);
        out.writeInt((questionImage != null) ? questionImage.length : 0);
        out.writeByteArray((questionImage != null) ? questionImage : new byte[0]);

        out.writeInt(encryptedAnswer1Text.length);
        out.writeByteArray(encryptedAnswer1Text);
        out.writeInt((answer1Audio != null) ? answer1Audio.length : 0);
        out.writeByteArray((answer1Audio != null) ? answer1Audio : new byte[0]);
        out.writeInt((answer1Image != null) ? answer1Image.length : 0);
        out.writeByteArray((answer1Image != null) ? answer1Image : new byte[0]);

        out.writeInt(encryptedAnswer2Text.length);
        out.writeByteArray(encryptedAnswer2Text);
        out.writeInt((answer2Audio != null) ? answer2Audio.length : 0);
        out.writeByteArray((answer2Audio != null) ? answer2Audio : new byte[0]);
        out.writeInt((answer2Image != null) ? answer2Image.length : 0);
        out.writeByteArray((answer2Image != null) ? answer2Image : new byte[0]);

        out.writeInt(encryptedAnswer3Text.length);
        out.writeByteArray(encryptedAnswer3Text);
        out.writeInt((answer3Audio != null) ? answer3Audio.length : 0);
        out.writeByteArray((answer3Audio != null) ? answer3Audio : new byte[0]);
        out.writeInt((answer3Image != null) ? answer3Image.length : 0);
        out.writeByteArray((answer3Image != null) ? answer3Image : new byte[0]);

        out.writeInt(encryptedAnswer4Text.length);
        out.writeByteArray(encryptedAnswer4Text);
        out.writeInt((answer4Audio != null) ? answer4Audio.length : 0);
        out.writeByteArray((answer4Audio != null) ? answer4Audio : new byte[0]);
        out.writeInt((answer4Image != null) ? answer4Image.length : 0);
        out.writeByteArray((answer4Image != null) ? answer4Image : new byte[0]);

        // These trailing ints follow a different order from the field declarations; keep them in
        // step with the reader's last five reads.
        out.writeInt(countExercises);
        out.writeInt(correctAnswer);
        out.writeInt(maxAnswerTimeInSeconds);
        out.writeInt(type);
        out.writeInt(difficulty);
    }

    public static final Parcelable.Creator<TrivialQuestion> CREATOR
            = new Creator<TrivialQuestion>() {
        @Override
        public TrivialQuestion createFromParcel(Parcel in) {
            return new TrivialQuestion(in);
        }

        @Override
        public TrivialQuestion[] newArray(int size) {
            return new TrivialQuestion[size];
        }
    };

    /**
     * After a round trip, null media arrays come back as empty arrays rather than null, and
     * getSizeAproxInKB counts them the same way.
     */
    private TrivialQuestion(Parcel in){
        sortIndex = in.readInt();

        questionTitleCategory = in.readString();
        questionTitle = in.readString();
        colorTitle = in.readString();
        colorProgressTitle = in.readString();

        // The array is sized from the length written just before its bytes; a mismatch would make
        // readByteArray fail.
        this.encryptedQuestionText = new byte[in.readInt()];
        in.readByteArray(encryptedQuestionText);
        this.questionAudio = new byte[in.readInt()];
        in.readByteArray(questionAudio);
        this.questionImage = new byte[in.readInt()];
        in.readByteArray(questionImage);

        this.encryptedAnswer1Text = new byte[in.readInt()];
        in.readByteArray(encryptedAnswer1Text);
        this.answer1Audio = new byte[in.readInt()];
        in.readByteArray(answer1Audio);
        this.answer1Image = new byte[in.readInt()];
        in.readByteArray(answer1Image);

        this.encryptedAnswer2Text = new byte[in.readInt()];
        in.readByteArray(encryptedAnswer2Text);
        this.answer2Audio = new byte[in.readInt()];
        in.readByteArray(answer2Audio);
        this.answer2Image = new byte[in.readInt()];
        in.readByteArray(answer2Image);

        this.encryptedAnswer3Text = new byte[in.readInt()];
        in.readByteArray(encryptedAnswer3Text);
        this.answer3Audio = new byte[in.readInt()];
        in.readByteArray(answer3Audio);
        this.answer3Image = new byte[in.readInt()];
        in.readByteArray(answer3Image);

        this.encryptedAnswer4Text = new byte[in.readInt()];
        in.readByteArray(encryptedAnswer4Text);
        this.answer4Audio = new byte[in.readInt()];
        in.readByteArray(answer4Audio);
        this.answer4Image = new byte[in.readInt()];
        in.readByteArray(answer4Image);

        countExercises = in.readInt();
        correctAnswer = in.readInt();
        maxAnswerTimeInSeconds = in.readInt();
        type = in.readInt();
        difficulty = in.readInt();
    }
}
