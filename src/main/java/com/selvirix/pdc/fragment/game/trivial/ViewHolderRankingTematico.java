/*
 * Plain holder of the views in one ranking row: a title, position and total users, correct answers
 * against total questions, a time, a progress bar and four images, all public and filled by
 * whatever code builds the row.
 */
package com.selvirix.pdc.fragment.game.trivial;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolderRankingTematico {
    public View itemView;
    public TextView textviewTitle;
    public RelativeLayout layoutDataPosition;
    public TextView textviewPosition;
    public TextView textviewTotalUsers;
    public RelativeLayout layoutDataCorrect;
    public TextView textviewCorrectAnswers;
    public TextView textviewTotalQuestions;
    public TextView textviewTime;
    public ProgressBar progressData;
    public ImageView imageviewRankingNBest;
    public ImageView imageviewPosition;
    public ImageView imageviewCorrectAnswers;
    public ImageView imageviewTime;
}
