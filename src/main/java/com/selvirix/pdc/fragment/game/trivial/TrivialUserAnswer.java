/*
 * Pairs the chosen answer id from the button tags with the answer time in milliseconds.
 */
package com.selvirix.pdc.fragment.game.trivial;

public class TrivialUserAnswer {
    public int userAnswer;
    public int answerTimeInMillis;

    public TrivialUserAnswer(int userAnswerId, int answerTimeInMillis) {
        this.userAnswer = userAnswerId;
        this.answerTimeInMillis = answerTimeInMillis;
    }
}
