/*
 * Holds a ranking snapshot: user count, position, server score, installation age in days, optional
 * last-partial gain data and the best scores.
 */
package com.selvirix.pdc.db.entity.game;

public class GameScoreRanking {
	public int countUsers;
	public int position;
	public int scoreInServer;
	public int timeInDaysSinceInstallation;

	public boolean considerLastPartial;
	public int lastPartialDurationInDays;
	public int lastPartialPositionGain;

	public UserGameScore[] bestNGameScores;
}
