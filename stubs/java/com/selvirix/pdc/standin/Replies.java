/*
 * Stand-in for the app's game server (not available here): the reply to each message code, worked
 * out from the request, the server's data file and what the app has sent it (State). Layouts and
 * codes are those of PROTOCOL.md. The "df" fields and the question and answer texts are opaque
 * bytes of the server's own: nothing here encrypts or decodes them.
 */
package com.selvirix.pdc.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.function.IntFunction;
import java.util.regex.Pattern;

final class Replies {

	// The app's ServerErrorEnum
	static final int OK = 0;
	static final int NO_DATA_FOR_CURRENT_REQUEST = 1;
	static final int DATA_DECODING_IN_SERVER = 2;
	static final int DUPLICATE_KEY = 3;
	static final int CRC_IN_SERVER = 7;
	static final int USERNAME_NO_VALID_FORMAT = 20;
	static final int NO_NEW_TRIVIAL_IDS = 30;
	static final int INSTALLATION_UUID_NOT_IN_SERVER = 40;
	static final int USER_NAME_NOT_IN_SERVER = 41;

	/** The rule RegistrationFragment checks names with: 1-22 letters, digits, blanks and dots. */
	private static final Pattern USER_NAME = Pattern.compile("(?!.*[ .]{2})[A-Za-z0-9]([A-Za-z0-9 .]{0,20}[A-Za-z0-9])?");
	private static final int PASSWORD_LENGTH = 5;
	private static final int BEST_N = 10;
	private static final int OPAQUE_TEXT_LENGTH = 32;
	private static final int DF_LENGTH = 256;
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	/** An error byte and the data that go back. */
	static final class Reply {
		final int error;
		final byte[] data;

		Reply(int error, byte[] data) {
			this.error = error;
			this.data = data;
		}
	}

	/** What the server knows of one connection: the registered user whose uuid came on it last. */
	static final class Connection {
		String uuid;
	}

	private final GameData data;
	private final Random random = new Random();
	private final byte[] cryptodfDf = opaque(DF_LENGTH);
	private final byte[] trivialDfk = opaque(16);
	private final byte[] trivialDfe = opaque(DF_LENGTH);
	private State state = new State();
	/** The preferences 200 sends: the data file's, or a test's (setAppPrefs) until reset(). */
	private GameData.Prefs prefs;

	Replies(GameData data) {
		this.data = data;
		this.prefs = data.prefs;
	}

	State state() {
		return state;
	}

	void reset() {
		state = new State();
		prefs = data.prefs;
	}

	void setAppPrefs(int appState, String appStateMsg, int minVersionNumber) {
		prefs = new Gson().fromJson(new Gson().toJson(data.prefs), GameData.Prefs.class);
		prefs.appState = appState;
		prefs.appStateMsg = appStateMsg;
		prefs.minVersionNumber = minVersionNumber;
	}

	Reply answer(Connection conn, int code, byte[] request) {
		state.received.merge(code, 1, Integer::sum);
		ByteBuffer in = ByteBuffer.wrap(request);
		try {
			switch (code) {
				case 7: return trivialBlockIds(in);
				case 11: return gameScore(conn, in);
				case 12: return gameScoreRanking(conn, in);
				case 13: return tematicoScoreRanking(conn, in);
				case 14: return tematicosOfUser(conn, json(request));
				case 91: return block(conn, in, data::trivialBlock);
				case 92: return newTrivial(conn, json(request));
				case 93: return reviewTrivial(conn, json(request));
				case 110: return ok(new byte[]{(byte) (state.userByName(s1(in)) == null ? 1 : 0)});
				case 111: return localityHas(in);
				case 112: return localityCheck(conn, in);
				case 132: return adIds();
				case 133: return adImage(in);
				case 200: return preferences(conn, in);
				case 201: return curiosity(json(request));
				case 230: return messageToUser(conn, in);
				case 300: return colaboradores(in);
				case 301: return colaboradorImage(in);
				case 310: return tematicoData(conn, in);
				case 312: return block(conn, in, data::tematicoBlock);
				case 314: return tematicoData1300(conn, json(request));
				case 501: return registration(conn, in);
				case 502: return location(conn, in);
				case 503: return email(conn, json(request));
				case 504: return login(conn, json(request));
				case 505: return forgetPassword(json(request));
				case 524: return gamesPlayed(conn, in);
				case 531: return adViewed(conn, in);
				case 601: return messageReply(conn, in);
				case 611: return suggestion(conn, in);
				case 621: return clientError(request);
				default: return ok(new byte[0]);
			}
		} catch (RuntimeException e) {
			return error(DATA_DECODING_IN_SERVER);
		}
	}

	// ---- games -------------------------------------------------------------------------------

	private Reply trivialBlockIds(ByteBuffer in) {
		int idGreaterThan = in.getInt();
		Out ids = new Out();
		int n = 0;
		for (GameData.Block b : data.trivialBlocks) {
			if (b.blockId > idGreaterThan) {
				ids.i32(b.blockId);
				n++;
			}
		}
		return n == 0 ? error(NO_DATA_FOR_CURRENT_REQUEST) : ok(new Out().i32(n).bytes(ids.toByteArray()).l4());
	}

	/** 91 and 312: the block asked for, found by blocks among the trivia or the tematico blocks. */
	private Reply block(Connection conn, ByteBuffer in, IntFunction<GameData.Block> blocks) {
		in.getShort();
		in.getShort();
		State.User user = user(conn, s1(in));
		GameData.Block block = blocks.apply(in.getInt());
		if (user == null) {
			return error(INSTALLATION_UUID_NOT_IN_SERVER);
		}
		return block == null ? error(NO_DATA_FOR_CURRENT_REQUEST) : ok(trivial(block));
	}

	/** 92: the first trivia block this user has not been given yet. */
	private Reply newTrivial(Connection conn, JsonObject request) {
		State.User user = user(conn, string(request, "userUuid"));
		if (user == null) {
			return error(INSTALLATION_UUID_NOT_IN_SERVER);
		}
		for (GameData.Block b : data.trivialBlocks) {
			if (!user.trivialBlocksServed.contains(b.blockId)) {
				user.trivialBlocksServed.add(b.blockId);
				return ok(trivial(b));
			}
		}
		return error(NO_NEW_TRIVIAL_IDS);
	}

	/** 93: the blocks this user has been given, in turn. */
	private Reply reviewTrivial(Connection conn, JsonObject request) {
		State.User user = user(conn, string(request, "userUuid"));
		if (user == null) {
			return error(INSTALLATION_UUID_NOT_IN_SERVER);
		}
		if (user.trivialBlocksServed.isEmpty()) {
			return error(NO_DATA_FOR_CURRENT_REQUEST);
		}
		int blockId = user.trivialBlocksServed.get(user.reviewsServed++ % user.trivialBlocksServed.size());
		return ok(trivial(data.trivialBlock(blockId)));
	}

	private Reply tematicoData(Connection conn, ByteBuffer in) {
		State.User user = user(conn, s1(in));
		int maxPastTematicoBlockId = in.getInt();
		in.getInt();
		int tag = in.getInt();
		if (user == null) {
			return error(INSTALLATION_UUID_NOT_IN_SERVER);
		}
		Out past = new Out();
		int n = 0;
		for (GameData.Block b : data.tematicos.past) {
			if (b.blockId > maxPastTematicoBlockId) {
				past.i32(b.blockId).s2(b.name);
				n++;
			}
		}
		GameData.Block current = data.tematicos.current;
		return ok(new Out().s2(current.name).s2(data.tematicos.next.name)
				.i8(hasPlayed(user, current.blockId) ? 1 : 0).i32(current.blockId).i32(tag)
				.i16(n).bytes(past.toByteArray()).l2());
	}

	private Reply tematicoData1300(Connection conn, JsonObject request) {
		State.User user = user(conn, string(request, "userUuid"));
		if (user == null) {
			return error(INSTALLATION_UUID_NOT_IN_SERVER);
		}
		GameData.Block current = data.tematicos.current;
		JsonArray past = new JsonArray();
		for (GameData.Block b : data.tematicos.past) {
			JsonObject item = new JsonObject();
			item.addProperty("blockId", b.blockId);
			item.addProperty("name", b.name);
			past.add(item);
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("tag", integer(request, "tagTematico"));
		reply.addProperty("currentBlockId", current.blockId);
		reply.addProperty("currentTematicoName", current.name);
		reply.addProperty("hasPlayedCurrent", hasPlayed(user, current.blockId));
		reply.addProperty("nextTematicoName", data.tematicos.next.name);
		reply.add("pastTematicos", past);
		return ok(reply);
	}

	/** 524: the games the app reports, kept for the scores and rankings. */
	private Reply gamesPlayed(Connection conn, ByteBuffer in) {
		in.getInt();
		int n = in.getShort();
		List<State.Play> plays = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			in.getShort();
			State.Play play = new State.Play();
			play.uuid = s1(in);
			play.gameType = in.get() & 0xff;
			play.blockId = in.getShort() & 0xffff;
			play.score = in.get();
			play.timeInMillis = in.getInt();
			play.correctAnswers = ints(in, in.get() & 0xff);
			play.wrongAnswers = ints(in, in.get() & 0xff);
			if (user(conn, play.uuid) == null) {
				return error(INSTALLATION_UUID_NOT_IN_SERVER);
			}
			plays.add(play);
		}
		state.plays.addAll(plays);
		return ok(new byte[0]);
	}

	// ---- scores and rankings -----------------------------------------------------------------

	private Reply gameScore(Connection conn, ByteBuffer in) {
		State.User user = user(conn, s1(in));
		if (user == null) {
			return error(INSTALLATION_UUID_NOT_IN_SERVER);
		}
		return ok(new Out().i32(state.totalScore(user.uuid)).toByteArray());
	}

	/** 12: every registered user by game score, highest first. */
	private Reply gameScoreRanking(Connection conn, ByteBuffer in) {
		State.User user = user(conn, s1(in));
		if (user == null) {
			return error(NO_DATA_FOR_CURRENT_REQUEST);
		}
		List<State.User> ranking = new ArrayList<>(state.users.values());
		ranking.sort(Comparator.comparingInt((State.User u) -> state.totalScore(u.uuid)).reversed());
		int score = state.totalScore(user.uuid);
		int position = 1;
		for (State.User u : ranking) {
			if (state.totalScore(u.uuid) > score) {
				position++;
			}
		}
		List<State.User> best = ranking.subList(0, Math.min(BEST_N, ranking.size()));
		Out out = new Out().i32(score).i32(position).i32(daysSinceRegistration(user)).i32(ranking.size()).i32(best.size());
		for (State.User u : best) {
			out.bytes(userGameScore(u, state.totalScore(u.uuid)));
		}
		return ok(out.l4());
	}

	/** 13: the players of one tematico by their best game on it: most correct answers, then least time. */
	private Reply tematicoScoreRanking(Connection conn, ByteBuffer in) {
		State.User user = user(conn, s1(in));
		int blockId = in.getInt();
		if (user == null) {
			return error(INSTALLATION_UUID_NOT_IN_SERVER);
		}
		List<State.Play> ranking = new ArrayList<>();
		for (State.User u : state.users.values()) {
			State.Play best = bestTematicoPlay(u.uuid, blockId);
			if (best != null) {
				ranking.add(best);
			}
		}
		ranking.sort(Comparator.comparingInt((State.Play p) -> -p.correctAnswers.length).thenComparingInt(p -> p.timeInMillis));
		State.Play mine = bestTematicoPlay(user.uuid, blockId);
		if (mine == null) {
			return error(NO_DATA_FOR_CURRENT_REQUEST);
		}
		String name = data.tematicoBlock(blockId) == null ? null : data.tematicoBlock(blockId).name;
		List<State.Play> best = ranking.subList(0, Math.min(BEST_N, ranking.size()));
		Out out = new Out().i32(mine.correctAnswers.length).i32(mine.timeInMillis).i32(ranking.indexOf(mine) + 1)
				.i32(daysSinceRegistration(user)).i32(ranking.size()).i32(best.size());
		for (State.Play p : best) {
			out.bytes(new Out().i32(blockId).s1(name).i32(p.correctAnswers.length).i32(p.timeInMillis)
					.i32(ranking.indexOf(p) + 1).bytes(userGameScore(state.users.get(p.uuid), p.score)).l4());
		}
		return ok(out.l4());
	}

	/**
	 * 14: the tematicos the user has played, and of them the scored ones: those that are over (past),
	 * whose ranking no longer changes.
	 */
	private Reply tematicosOfUser(Connection conn, JsonObject request) {
		State.User user = user(conn, string(request, "installationUuid"));
		if (user == null) {
			return error(INSTALLATION_UUID_NOT_IN_SERVER);
		}
		List<Integer> played = new ArrayList<>();
		JsonArray scored = new JsonArray();
		for (State.Play p : state.plays) {
			if (p.uuid.equals(user.uuid) && isTematico(p) && !played.contains(p.blockId)) {
				played.add(p.blockId);
				if (data.isPastTematico(p.blockId)) {
					JsonObject item = new JsonObject();
					item.addProperty("tematicoBlockId", p.blockId);
					item.addProperty("tematicoName", data.tematicoBlock(p.blockId).name);
					scored.add(item);
				}
			}
		}
		JsonObject reply = new JsonObject();
		reply.add("tematicosScored", scored);
		reply.addProperty("countAllTematicosPlayed", played.size());
		return ok(reply);
	}

	private State.Play bestTematicoPlay(String uuid, int blockId) {
		State.Play best = null;
		for (State.Play p : state.plays) {
			if (p.uuid.equals(uuid) && isTematico(p) && p.blockId == blockId && (best == null
					|| p.correctAnswers.length > best.correctAnswers.length
					|| p.correctAnswers.length == best.correctAnswers.length && p.timeInMillis < best.timeInMillis)) {
				best = p;
			}
		}
		return best;
	}

	private boolean hasPlayed(State.User user, int blockId) {
		return bestTematicoPlay(user.uuid, blockId) != null;
	}

	private static boolean isTematico(State.Play p) {
		return p.gameType == 2 || p.gameType == 3;
	}

	// ---- users -------------------------------------------------------------------------------

	private Reply registration(Connection conn, ByteBuffer in) {
		in.getShort();
		State.User user = new State.User();
		user.userName = s1(in);
		user.country = s1(in);
		user.uuid = s1(in);
		user.androidOsBuildVersion = in.getInt();
		user.appVersionNumber = in.getInt();
		user.market = s1(in);
		user.packageName = s1(in);
		user.countryAssetName = s1(in);
		user.located = in.get() == 1;
		user.latitude = in.getDouble();
		user.longitude = in.getDouble();
		if (!USER_NAME.matcher(user.userName).matches()) {
			return error(USERNAME_NO_VALID_FORMAT);
		}
		if (state.userByName(user.userName) != null || state.users.containsKey(user.uuid)) {
			return error(DUPLICATE_KEY);
		}
		user.registeredAtMillis = System.currentTimeMillis();
		state.users.put(user.uuid, user);
		conn.uuid = user.uuid;
		return ok(new byte[0]);
	}

	/** 504: the password is the first five characters of the installation uuid. */
	private Reply login(Connection conn, JsonObject request) {
		State.User user = state.userByName(string(request, "userName"));
		JsonObject reply = new JsonObject();
		if (user == null) {
			reply.addProperty("errorCode", 1);
		} else if (!user.uuid.substring(0, PASSWORD_LENGTH).equals(string(request, "userPassword"))) {
			reply.addProperty("errorCode", 2);
		} else {
			conn.uuid = user.uuid;
			reply.addProperty("errorCode", 0);
			reply.addProperty("userUuid", user.uuid);
			reply.addProperty("userName", user.userName);
			reply.addProperty("country", user.country);
		}
		return ok(reply);
	}

	private Reply forgetPassword(JsonObject request) {
		State.User user = state.userByName(string(request, "userName"));
		JsonObject reply = new JsonObject();
		if (user == null) {
			reply.addProperty("errorCode", 1);
		} else if (user.email == null) {
			reply.addProperty("errorCode", 2);
		} else if (!user.email.equalsIgnoreCase(string(request, "emailAddress"))) {
			reply.addProperty("errorCode", 3);
		} else {
			reply.addProperty("errorCode", 0);
			reply.addProperty("emailAddress", user.email);
		}
		return ok(reply);
	}

	/** 503 carries no uuid: the e-mail goes to the user whose uuid came last on this connection. */
	private Reply email(Connection conn, JsonObject request) {
		State.User user = conn.uuid == null ? null : state.users.get(conn.uuid);
		if (user == null) {
			return error(INSTALLATION_UUID_NOT_IN_SERVER);
		}
		user.email = string(request, "email");
		return ok(new byte[0]);
	}

	private Reply location(Connection conn, ByteBuffer in) {
		in.get();
		State.User user = user(conn, s1(in));
		double latitude = in.getDouble();
		double longitude = in.getDouble();
		if (user == null) {
			return error(INSTALLATION_UUID_NOT_IN_SERVER);
		}
		user.located = true;
		user.latitude = latitude;
		user.longitude = longitude;
		return ok(new byte[0]);
	}

	private Reply localityHas(ByteBuffer in) {
		State.User user = state.userByName(s1(in));
		if (user == null) {
			return error(USER_NAME_NOT_IN_SERVER);
		}
		return ok(new byte[]{(byte) (user.locality != null ? 1 : 0)});
	}

	/** 112: matched when the locality is one the server knows in that country. */
	private Reply localityCheck(Connection conn, ByteBuffer in) {
		int geoScope = in.getInt();
		String locality = s1(in).trim();
		State.User user = user(conn, s1(in));
		if (user == null) {
			return error(INSTALLATION_UUID_NOT_IN_SERVER);
		}
		boolean matched = false;
		for (String known : data.localities.getOrDefault(geoScope, new ArrayList<>())) {
			matched |= known.equalsIgnoreCase(locality);
		}
		if (matched) {
			user.locality = locality;
		}
		return ok(new byte[]{(byte) (matched ? 1 : 0)});
	}

	/** 230: the server's message goes once to each registered user. */
	private Reply messageToUser(Connection conn, ByteBuffer in) {
		State.User user = user(conn, s1(in));
		if (user == null) {
			return error(INSTALLATION_UUID_NOT_IN_SERVER);
		}
		GameData.MessageToUser message = user.messageDelivered ? null : data.messageToUser;
		user.messageDelivered = true;
		return ok(new Out().i8(message != null && message.responsePermitted ? 1 : 0)
				.s2(message == null ? null : message.text).l2());
	}

	private Reply messageReply(Connection conn, ByteBuffer in) {
		in.getShort();
		State.Text reply = new State.Text();
		reply.uuid = s1(in);
		reply.text = s2(in);
		State.User user = user(conn, reply.uuid);
		if (user == null) {
			return error(INSTALLATION_UUID_NOT_IN_SERVER);
		}
		reply.userName = user.userName;
		reply.country = user.country;
		state.messageReplies.add(reply);
		return ok(new byte[0]);
	}

	private Reply suggestion(Connection conn, ByteBuffer in) {
		in.getShort();
		State.Text suggestion = new State.Text();
		suggestion.uuid = s1(in);
		suggestion.userName = s1(in);
		suggestion.country = s1(in);
		suggestion.text = s2(in);
		user(conn, suggestion.uuid);
		state.suggestions.add(suggestion);
		return ok(new byte[0]);
	}

	private Reply clientError(byte[] request) {
		state.clientErrors.add(new String(request, StandardCharsets.UTF_8));
		return ok(new byte[0]);
	}

	// ---- preferences, colaboradores, adverts, curiosities ------------------------------------

	private Reply preferences(Connection conn, ByteBuffer in) {
		State.User user = user(conn, s1(in));
		int newAppVersionNumber = in.getInt();
		if (user != null && newAppVersionNumber > 0) {
			user.appVersionNumber = newAppVersionNumber;
		}
		GameData.Prefs p = prefs;
		Out ads = new Out().i32(p.adFreqInFilmprofiles).i32(p.adFreqInCines).i32(p.adFreqInCineBillboards).i32(p.adsAvailability);
		Out app = new Out().i32(p.currentVersionNumber).i32(p.minVersionNumber).i32(p.appState).s2(p.appStateMsg).s2(p.appUriOnMarket);
		Out faq = new Out().i8(data.faq.size());
		for (GameData.Faq item : data.faq) {
			faq.bytes(new Out().s2(item.question).s2(item.answer).l2());
		}
		Out df = new Out().b4(cryptodfDf).bytes(trivialDfk).b4(trivialDfe);
		return ok(new Out().bytes(ads.l2()).bytes(app.l2()).bytes(faq.l2()).bytes(df.l4()).l4());
	}

	/** 300: the colaboradores of a type; type 0 is every type. */
	private Reply colaboradores(ByteBuffer in) {
		int typeId = in.getShort();
		Out out = new Out();
		int n = 0;
		for (GameData.Colaborador c : data.colaboradores) {
			if (typeId == 0 || c.typeId == typeId) {
				out.bytes(new Out().i32(c.id).s1(c.name).s1(c.locality).s1(c.province).s1(c.country)
						.s2(c.footer).s2(c.slogan).s2(c.info).l2());
				n++;
			}
		}
		return n == 0 ? error(NO_DATA_FOR_CURRENT_REQUEST) : ok(new Out().i16(n).bytes(out.toByteArray()).l4());
	}

	private Reply colaboradorImage(ByteBuffer in) {
		GameData.Colaborador c = data.colaborador(in.getInt());
		return c == null ? error(NO_DATA_FOR_CURRENT_REQUEST) : ok(new Out().bytes(data.file(c.logo)).l4());
	}

	private Reply adIds() {
		Out ids = new Out();
		for (GameData.Advert a : data.adverts) {
			ids.i32(a.id);
		}
		return ok(new Out().i32(data.adverts.size()).bytes(ids.toByteArray()).l4());
	}

	private Reply adImage(ByteBuffer in) {
		GameData.Advert a = data.advert(in.getInt());
		return a == null ? error(NO_DATA_FOR_CURRENT_REQUEST) : ok(new Out().s2(a.web).b4(data.file(a.image)).l4());
	}

	private Reply adViewed(Connection conn, ByteBuffer in) {
		in.getShort();
		State.AdView view = new State.AdView();
		view.uuid = s1(in);
		view.adId = in.getInt();
		view.newUser = in.get() == 1;
		user(conn, view.uuid);
		state.adViews.add(view);
		return ok(new byte[0]);
	}

	/** 201: the curiosity at the milestone position (from 1); errorCode 1 past the last one. */
	private Reply curiosity(JsonObject request) {
		int position = integer(request, "curiosityMilestonePosition");
		JsonObject reply = new JsonObject();
		if (position >= 1 && position <= data.curiosities.size()) {
			reply.addProperty("errorCode", 0);
			reply.addProperty("text", data.curiosities.get(position - 1));
		} else {
			reply.addProperty("errorCode", 1);
		}
		return ok(reply);
	}

	// ---- encoding ----------------------------------------------------------------------------

	/** TRIVIAL: a block and its questions, the texts as opaque bytes. */
	private byte[] trivial(GameData.Block block) {
		Out out = new Out().i32(block.blockId).i8(block.questionIds.size());
		for (int id : block.questionIds) {
			GameData.Question q = data.question(id);
			Out question = new Out().i32(q.id).i8(q.type).s2(q.category).s2(q.title).s2(q.colorTitle).s2(q.colorProgressTitle)
					.b2(opaque(OPAQUE_TEXT_LENGTH)).b4(data.file(q.questionAudio)).b4(data.file(q.questionImage));
			for (int i = 0; i < 4; i++) {
				question.b2(opaque(OPAQUE_TEXT_LENGTH)).b4(data.file(item(q.answerAudios, i))).b4(data.file(item(q.answerImages, i)));
			}
			out.bytes(question.i8(q.correctAnswer).i16(q.maxAnswerTimeInSeconds).i8(q.difficulty).l4());
		}
		return out.l4();
	}

	/** UGS: a user's score, name, country and flag asset. */
	private static byte[] userGameScore(State.User u, int score) {
		return new Out().i32(score).s1(u.userName).s1(u.country).s1(u.countryAssetName).l1();
	}

	private static int daysSinceRegistration(State.User user) {
		return (int) ((System.currentTimeMillis() - user.registeredAtMillis) / DAY_MILLIS);
	}

	private byte[] opaque(int length) {
		byte[] bytes = new byte[length];
		random.nextBytes(bytes);
		return bytes;
	}

	// ---- reading -----------------------------------------------------------------------------

	/** The registered user of a uuid, remembered as the connection's user; null if unknown. */
	private State.User user(Connection conn, String uuid) {
		State.User user = state.users.get(uuid);
		if (user != null) {
			conn.uuid = uuid;
		}
		return user;
	}

	/** [u8 n][UTF-8] */
	private static String s1(ByteBuffer in) {
		return string(in, in.get() & 0xff);
	}

	/** [i16 n][UTF-8] */
	private static String s2(ByteBuffer in) {
		return string(in, in.getShort() & 0xffff);
	}

	private static String string(ByteBuffer in, int length) {
		byte[] bytes = new byte[length];
		in.get(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	private static int[] ints(ByteBuffer in, int n) {
		int[] values = new int[n];
		for (int i = 0; i < n; i++) {
			values[i] = in.getInt();
		}
		return values;
	}

	private static JsonObject json(byte[] request) {
		return JsonParser.parseString(new String(request, StandardCharsets.UTF_8)).getAsJsonObject();
	}

	private static String string(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static int integer(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? 0 : e.getAsInt();
	}

	private static String item(List<String> list, int i) {
		return list == null ? null : list.get(i);
	}

	private static Reply ok(byte[] data) {
		return new Reply(OK, data);
	}

	private static Reply ok(JsonObject json) {
		return ok(Out.utf8(new Gson().toJson(json)));
	}

	static Reply error(int error) {
		return new Reply(error, new byte[0]);
	}
}
