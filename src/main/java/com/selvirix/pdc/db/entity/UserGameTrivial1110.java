/*
 * Builds a record of one played trivial block from a TrivialPlayed1110 and tags it with the
 * installation UUID from the UserData singleton. Unlike UserGameTrivial, it also carries the
 * trivial type and the play time in milliseconds. The answer arrays are shared by reference with
 * the source.
 */
package com.selvirix.pdc.db.entity;

import com.selvirix.pdc.db.entity.game.TrivialPlayed1110;
import com.selvirix.pdc.session.UserData;

public class UserGameTrivial1110 {

	public String installationUuid;
	public int trivialBlockId;
	public int gameTrivialType;
	public byte score = 0;
	public int timeInMillis;

	public int[] correctAnswers;
	public int[] wrongAnswers;

	public static UserGameTrivial1110 createUserGameTrivial(TrivialPlayed1110 trivialPlayed) {
		UserGameTrivial1110 userGameTrivial = new UserGameTrivial1110();
		userGameTrivial.installationUuid = UserData.getInstance().getInstallationUuid();
		userGameTrivial.trivialBlockId = trivialPlayed.trivialBlockId;
		userGameTrivial.gameTrivialType = trivialPlayed.gameTrivialType;
		// The narrowing cast wraps any score above 127; for example, 130 is stored as -126.
		userGameTrivial.score = (byte) trivialPlayed.score;
		userGameTrivial.timeInMillis = trivialPlayed.timeInMillis;
		userGameTrivial.correctAnswers = trivialPlayed.correctAnswers;
		userGameTrivial.wrongAnswers = trivialPlayed.wrongAnswers;
		return userGameTrivial;
	}

}
