/*
 * Navigation and play callbacks that a host activity implements; the past-tematicos fragments cast
 * their activity to this, call onGoToTematico on back and call onPlayTematicoTrivial with
 * moveHistory true when a row is tapped.
 */
package com.selvirix.pdc.fragment.game;

import android.os.Bundle;

import com.selvirix.pdc.a.OnCommonActionListener;

public interface OnGameOptionListener extends OnCommonActionListener {
    void onPlayTrivialReview(boolean recentRandomQuestions);
    void onPlayTrivial(boolean recentRandomQuestions);
    void onGoToTrivialReviewPrologue();
    void onGoToRanking();
    void onGoToRankingFirstN(Bundle bundle);
    void onGoToRankingTematicosFirstN(Bundle bundle);
    void onGoToTematico();
    void onGoToPastTematicos(Bundle bundle);
    void onPlayTematicoTrivial(int blockId, String tematicoTrivialName, boolean moveHistory);
    void onGoToRankingTematicos();
}
