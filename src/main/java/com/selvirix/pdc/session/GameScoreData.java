package com.selvirix.pdc.session;

import android.content.Context;

import com.selvirix.pdc.AppSelviRix;
import com.selvirix.pdc.db.entity.game.GameTypeEnum;
import com.selvirix.pdc.sharedprefs.GameMilestoneDataManager;

/**
 * ClassName: GameScoreData
 * ClassDescription: Clase con datos-estáticos de juegos de usuario obtenidos de la sesión.
 */
public class GameScoreData {

    // Game score access.
    public static int gameScore = 0;
    private static final int SCORE_PER_CORRECT_ANSWER_IN_TRIVIAL = 5;
    private static final int SCORE_PER_CORRECT_ANSWER_IN_TRIVIAL_REVIEW = 2;
    public static final int SECOND_MILESTONE = 250; // Must be ordered ascending!!
    public static final int FIRST_MILESTONE = 100;
    public static final int DISTANCE_MILESTONES = 250;

    // Indicates that gameScore is initialized at least once when starting the app. Is synced with the server.
    public static boolean gameScoreInitializedSyncServer = false;

    /**
     * Adds the argument as given; no per-answer multiplier is applied here.
     */
    public static void addTrivialScoreToGameScore (int trivialScore) {
        gameScore += trivialScore;
    }

    /**
     * TRIVIAL_REVIEW earns 2 points per correct answer; every other game type earns 5.
     */
    public static int getScorePerCorrectAnswer(int idGameType) {
        return GameTypeEnum.TRIVIAL_REVIEW.id == idGameType ?
                SCORE_PER_CORRECT_ANSWER_IN_TRIVIAL_REVIEW : SCORE_PER_CORRECT_ANSWER_IN_TRIVIAL;
    }

    /**
     * With last milestone 0 this returns 100, with 100 it returns 250, with 250 it returns 500,
     * with 500 it returns 750. Any other value below 250 gives FIRST_MILESTONE.
     */
    public static int getNextMilestone(Context context) {
        int nextMilestone = SECOND_MILESTONE;
        int lastGameMilestone = GameMilestoneDataManager.getLastGameMilestone(context);
        if (lastGameMilestone >= SECOND_MILESTONE) { // Again to iterate
            nextMilestone = lastGameMilestone + DISTANCE_MILESTONES;
        } else if (lastGameMilestone == FIRST_MILESTONE) {// After the first milestone
            nextMilestone = SECOND_MILESTONE;
        } else { // First milestone
            nextMilestone = FIRST_MILESTONE;
        }
        return nextMilestone;
    }

    /**
     * Saves the highest milestone reached in steps of 250. With gameScore 800 and milestone 250 it
     * tries 500, then 750, and stores 750 because 800 - 750 < 250. If gameScore is below the
     * milestone, the milestone is stored as it is.
     */
    public static void saveMilestone(Context context, int milestone){
        if ((gameScore - milestone) < DISTANCE_MILESTONES) {
            GameMilestoneDataManager.setLastGameMilestone(context, milestone); // Save last game milestone to preferences.
        } else { // Even more success if we missed some milestones
            saveMilestone(context, milestone + DISTANCE_MILESTONES);
        }
    }

    // { Curiosity Milestone Number for Trivial Trainer
    // Updates information for the next trivial with a trick or curiosity.
    public static int getCuriosityMilestoneNumber() {
        return GameMilestoneDataManager.getCuriosityMilestoneNumber(AppSelviRix.getAppContext());
    }

    public static void incCuriosityMilestoneNumber() {
        GameMilestoneDataManager.incCuriosityMilestoneNumber(AppSelviRix.getAppContext());
    }
    // } Curiosity Milestone Number for Trivial Trainer
}
