package com.selvirix.pdc.db.entity.game;

public class TrivialPlayed1110 {
	public int trivialBlockId;
	public int gameTrivialType;
	public int score;
	public boolean serverSync;
	public int timeInMillis;

	/**
	 * These start as empty arrays so the toText helpers work before anything is loaded.
	 */
	public int[] correctAnswers = new int[0];
	public int[] wrongAnswers = new int[0];

	// helper methods (int[] <-> String)
	public String correctAnswersToText() {
		return answersToText(this.correctAnswers);
	}

	public String wrongAnswersToText() {
		return answersToText(this.wrongAnswers);
	}

	public void textToCorrectAnswers(String correctAnswers) {
		this.correctAnswers = textToAnswers(correctAnswers);
	}

	public void textToWrongAnswers(String wrongAnswers) {
		this.wrongAnswers = textToAnswers(wrongAnswers);
	}


	/**
	 * Joins with ";". For example, {3, 7, 12} gives "3;7;12", and null or empty gives "".
	 */
	private String answersToText(int[] answers) {
		String answersString = "";
		if (answers != null && answers.length > 0) {
			for (int answer : answers) {
				if (answersString.isEmpty()) {
					answersString = Integer.toString(answer);
				} else {
					answersString += ";" + answer;
				}
			}
		}
		return answersString;
	}

	/**
	 * Inverse of answersToText: null or "" gives an empty array. A non-numeric piece throws
	 * NumberFormatException.
	 */
	private int[] textToAnswers(String answersString) {
		int[] answers = new int[0];
		if (answersString != null && !answersString.isEmpty()) {
			String[] stringAnswers = answersString.split(";");
			// split drops trailing empty pieces, so ";" yields no pieces and an empty array.
			if (stringAnswers.length > 0) {
				answers = new int[stringAnswers.length];
				int i=0;
				for (String stringAnswer : stringAnswers) {
					answers[i++] = Integer.parseInt(stringAnswer);
				}
			}
		}
		return answers;
	}
}
