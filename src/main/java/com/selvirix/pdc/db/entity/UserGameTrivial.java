/*
 * Builds a record of one played trivial block from a TrivialPlayed1110 and tags it with the
 * installation UUID read from the UserData singleton. The answer arrays are shared by reference
 * with the source object.
 */
package com.selvirix.pdc.db.entity;

import com.selvirix.pdc.db.entity.game.TrivialPlayed1110;
import com.selvirix.pdc.session.UserData;

public class UserGameTrivial {

	public String installationUuid;
	public int trivialBlockId;
	public byte score = 0;

	public int[] correctAnswers;
	public int[] wrongAnswers;

	public static UserGameTrivial createUserGameTrivial(TrivialPlayed1110 trivialPlayed) {
		UserGameTrivial userGameTrivial = new UserGameTrivial();
		userGameTrivial.installationUuid = UserData.getInstance().getInstallationUuid();
		userGameTrivial.trivialBlockId = trivialPlayed.trivialBlockId;
		// The int score is narrowed to a byte, so values outside -128..127 wrap; for example, 200
		// becomes -56.
		userGameTrivial.score = (byte) trivialPlayed.score;
		userGameTrivial.correctAnswers = trivialPlayed.correctAnswers;
		userGameTrivial.wrongAnswers = trivialPlayed.wrongAnswers;
		return userGameTrivial;
	}

}
