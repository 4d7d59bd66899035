/*
 * Stand-in for the app's game server (not available here): what the app has sent it while it
 * runs. GameServer changes it under its class lock; tests read it through GameServer.state().
 */
package com.selvirix.pdc.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class State {

	/** A registered user (501). */
	public static final class User {
		public String uuid, userName, country, countryAssetName, market, packageName;
		public int androidOsBuildVersion, appVersionNumber;
		public long registeredAtMillis;
		/** Set by 502, or by 501 when the app was located. */
		public boolean located;
		public double latitude, longitude;
		/** The last locality 112 matched. */
		public String locality;
		/** Set by 503. */
		public String email;
		/** Trivia blocks handed out by 92, in order; 93 reviews them in turn. */
		public final List<Integer> trivialBlocksServed = new ArrayList<>();
		public int reviewsServed;
		public boolean messageDelivered;
	}

	/** A game reported by 524. */
	public static final class Play {
		public String uuid;
		/** 1 trivia, 2 tematico, 3 past tematico, 4 review. */
		public int gameType;
		/** The low 16 bits of the block id, as the app sends them. */
		public int blockId;
		public int score, timeInMillis;
		public int[] correctAnswers, wrongAnswers;
	}

	/** A text from a user: a suggestion (611) or a reply to the server's message (601). */
	public static final class Text {
		public String uuid, userName, country, text;
	}

	/** An advert seen (531). */
	public static final class AdView {
		public String uuid;
		public int adId;
		public boolean newUser;
	}

	/** Registered users by installation uuid, in order of registration. */
	public final Map<String, User> users = new LinkedHashMap<>();
	public final List<Play> plays = new ArrayList<>();
	public final List<Text> suggestions = new ArrayList<>();
	public final List<Text> messageReplies = new ArrayList<>();
	public final List<AdView> adViews = new ArrayList<>();
	/** The JSON bodies of the app's error reports (621). */
	public final List<String> clientErrors = new ArrayList<>();
	/** How many frames arrived for each message code. */
	public final Map<Integer, Integer> received = new TreeMap<>();

	public User userByName(String userName) {
		for (User u : users.values()) {
			if (u.userName.equalsIgnoreCase(userName)) {
				return u;
			}
		}
		return null;
	}

	/** The sum of the scores of every game the user reported: the game score of 11 and 12. */
	public int totalScore(String uuid) {
		int total = 0;
		for (Play p : plays) {
			if (p.uuid.equals(uuid)) {
				total += p.score;
			}
		}
		return total;
	}
}
