/*
 * Callbacks about answer input; only onCompletedAnswer receives the text to submit.
 */
package com.selvirix.pdc.fragment.game;

public interface OnUserAnswerListener {
    void onEmptyAnswer();
    void onNoEmptyAnswer();
    void onCompletedAnswer(String limitedAnswerToSubmit);
}
