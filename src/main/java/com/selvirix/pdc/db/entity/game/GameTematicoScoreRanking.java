/*
 * Holds a tematico ranking snapshot and can estimate its own size from its fields and its best
 * scores.
 */
package com.selvirix.pdc.db.entity.game;

public class GameTematicoScoreRanking {
	public int countUsers;
	public int position;
	public int numberOfCorrectAnswers;
	public int timeInMillis;
	public int timeInDaysSinceInstallation;

	public UserGameTematicoScore[] bestNGameTematicoScores;



	public int getSizeInBytes() {
		// Counts 4 bytes for each of the five int fields, 20 in all. Each best score then adds its
		// own size, and a null array adds nothing.
		int size = 4 + 4 + 4 + 4 + 4;
		if (this.bestNGameTematicoScores != null) {
			for (UserGameTematicoScore userGameTematicoScore : this.bestNGameTematicoScores) {
				size += userGameTematicoScore.getSizeInBytes();
			}
		}
		return size;
	}
}
