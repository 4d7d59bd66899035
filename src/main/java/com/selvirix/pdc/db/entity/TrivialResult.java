/*
 * Accumulates the outcome of a trivia run: ids of questions answered right or wrong, and the total
 * elapsed time in milliseconds. The two update methods are called once per question, each growing
 * one array by one element and adding to the time. The Parcelable methods carry this state between
 * components, writing each array's length before its contents. getCorrectText turns the correct
 * count into a localized phrase.
 */
package com.selvirix.pdc.db.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.selvirix.pdc.R;

import java.util.Arrays;

public class TrivialResult implements Parcelable {

    /**
     * An int count of milliseconds, so it can hold at most about 24 days of accumulated time.
     */
    public int timeConsumedAccInMillis = 0;

    /** Almacena cada ID de las QuizExercises respondidas correctamente */
    public int[] correctAnswers= new int[0];

    /** Almacena cada ID de las QuizExercises respondidas incorrectamente */
    public int[] wrongAnswers = new int[0];


    public TrivialResult(){

    }

    /**
     * Reads in writeToParcel's order, sizing each int array from the length that precedes it.
     */
    private TrivialResult(Parcel in){
        timeConsumedAccInMillis = in.readInt();

        int length = in.readInt();
        correctAnswers = new int[length];
        in.readIntArray(correctAnswers);

        length = in.readInt();
        wrongAnswers = new int[length];
        in.readIntArray(wrongAnswers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(timeConsumedAccInMillis);

        out.writeInt(correctAnswers.length);
        out.writeIntArray(correctAnswers);

        out.writeInt(wrongAnswers.length);
        out.writeIntArray(wrongAnswers);
    }

    public static final Parcelable.Creator<TrivialResult> CREATOR
            = new Creator<TrivialResult>() {
        @Override
        public TrivialResult createFromParcel(Parcel in) {
            return new TrivialResult(in);
        }

        @Override
        public TrivialResult[] newArray(int size) {
            return new TrivialResult[size];
        }
    };

    /**
     * Charges the full time limit, so a 20-second limit adds 20000 ms. Copying into an array one
     * element longer makes each call cost time proportional to the array size.
     */
    public void updateScoreAndCountersWhenNoAnswer(TrivialQuestion trivialQuestion) {

        /*
         * Una pregunta sin respuesta se añade al array de incorrectas.
         */
        wrongAnswers = Arrays.copyOf(wrongAnswers, wrongAnswers.length + 1);
        wrongAnswers[wrongAnswers.length - 1] = trivialQuestion.id;

        // Actualiza el tiempo acumulado.
        this.timeConsumedAccInMillis += trivialQuestion.maxAnswerTimeInSeconds * 1000;
    }

    /**
     * Equality with correctAnswer decides right or wrong; either way the question id is appended
     * and userAnswerTimeInMillis is added. With correctAnswer 2 and userAnswer 3, the id goes to
     * wrongAnswers.
     */
    public void updateScoreAndCountersWhenAnswer(int userAnswer, int userAnswerTimeInMillis, TrivialQuestion trivialQuestion) {

        if (userAnswer == trivialQuestion.correctAnswer) {
            correctAnswers = Arrays.copyOf(correctAnswers, correctAnswers.length + 1);
            correctAnswers[correctAnswers.length - 1] = trivialQuestion.id;
        } else {
            wrongAnswers = Arrays.copyOf(wrongAnswers, wrongAnswers.length + 1);
            wrongAnswers[wrongAnswers.length - 1] = trivialQuestion.id;
        }

        // Actualiza el tiempo acumulado.
        this.timeConsumedAccInMillis += userAnswerTimeInMillis;
    }

    public int getCountCorrectAnswers(){
        return this.correctAnswers.length;
    }

    public String getCorrectText(Context context){
        int countCorrectAnswers = correctAnswers.length;

        // Only exactly 1 uses the singular suffix; 0 and 2 or more use the plural, giving "0 "
        // followed by the plural text.
        if(countCorrectAnswers == 1) {
            return Integer.toString(countCorrectAnswers) + " "+ context.getResources().getString(R.string.suffix_correct_text_singular);
        } else {
            return Integer.toString(countCorrectAnswers) + " " +
                    context.getResources().getString(R.string.suffix_correct_text_plural);
        }
    }
}
