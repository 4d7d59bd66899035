/*
 * Drives the app under Robolectric through its game flows against GameServer and checks what the
 * screens, caches and server end up holding. setUp resets the server, registers a user in shared
 * prefs and in the session, clears both trivial caches, and registers film_loop's media info so
 * that every media player created is recorded in players. The flow tests launch through AppHost to
 * the game menu, tap options, and wait with host.runUntil for screens, cache contents or server
 * counts. The question-screen tests skip fetching: startMain builds a MainActivity and seeds
 * TrivialResultCache, show hands a built question Bundle to onNextTrivialQuestion, and passSeconds
 * advances the main looper so the timers and animations run.
 */
package com.selvirix.pdc.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvirix.pdc.AppHost;
import com.selvirix.pdc.R;
import com.selvirix.pdc.TrivialCache;
import com.selvirix.pdc.TrivialResultCache;
import com.selvirix.pdc.a.MainActivity;
import com.selvirix.pdc.db.entity.CachedTrivialResult;
import com.selvirix.pdc.db.entity.RegistrationData;
import com.selvirix.pdc.db.entity.TrivialQuestion;
import com.selvirix.pdc.db.entity.TrivialResult;
import com.selvirix.pdc.fragment.game.PresentationTematicoTrivialFragment;
import com.selvirix.pdc.fragment.game.PresentationTrivialFragment;
import com.selvirix.pdc.fragment.game.PresentationTrivialReviewFragment;
import com.selvirix.pdc.fragment.game.correct.CorrectGameFragment;
import com.selvirix.pdc.fragment.game.correct.MilestoneCuriosityFragment;
import com.selvirix.pdc.fragment.game.trivial.TrivialTextAndAudiosFragment;
import com.selvirix.pdc.fragment.game.trivial.TrivialTextAndImagesFragment;
import com.selvirix.pdc.fragment.game.trivial.TrivialTextAndTextFragment;
import com.selvirix.pdc.fragment.game.trivial.TrivialTextAudioAndTextFragment;
import com.selvirix.pdc.fragment.game.trivial.TrivialTextImageAndTextFragment;
import com.selvirix.pdc.fragment.menu.GameMenuFragment;
import com.selvirix.pdc.fragment.other.AdFragment;
import com.selvirix.pdc.fragment.menu.MainMenuFragment;
import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.session.GameScoreData;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.sharedprefs.GameIdsDataManager;
import com.selvirix.pdc.sharedprefs.GameMilestoneDataManager;
import com.selvirix.pdc.sharedprefs.RegistrationDataManager;
import com.selvirix.pdc.standin.GameServer;
import com.selvirix.pdc.standin.State;
import com.selvirix.pdc.task.game.GetTrivialTask;
import com.selvirix.pdc.task.game.GetTrivialTask1300;
import com.selvirix.pdc.task.game.OnGetTrivialListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The trivia, tematico and review games up to the question step (the df step can't
 * decode here), then the question screens, correction, 524 report and milestone from question
 * Bundles as NextTrivialExerciseWorker hands them on.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

	/**
	 * Holds launching, settling and runUntil polling; a fresh one is made for each test in setUp.
	 */
	private AppHost host;
	/**
	 * Server-side record of the registered user; tests pre-fill trivialBlocksServed so the server
	 * treats those blocks as already played.
	 */
	private State.User user;
	/**
	 * Activity whose views are looked up; it stays null until launchToGameMenu or startMain sets
	 * it, so tap(int), textOf and visible need one of those to run first.
	 */
	private Activity main;
	/**
	 * A thread-safe list, so the create listener can add to it while the test streams over it or
	 * indexes it.
	 */
	private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
	/**
	 * Data source for the raw film_loop resource, so the players check can match it by equality.
	 */
	private DataSource filmLoop;

	@Before
	public void setUp() {
		host = new AppHost();
		// Clears server state so that received counts and plays start empty for each test.
		GameServer.reset();
		RegistrationData registration = new RegistrationData();
		registration.userName = "Jugadora";
		registration.country = "España";
		registration.countryGeoScope = 1;
		registration.installationUuid = UUID.randomUUID().toString();
		// Stored both in shared prefs and in the session, so that requests carry this name and
		// installation uuid.
		RegistrationDataManager.setRegistrationData(registration);
		UserData.setData(registration);
		// Server-side user with the same name, uuid and country, so that the app's requests match
		// it.
		user = AppHost.serverUser(registration.userName, registration.installationUuid, registration.country);
		// Empties the question and result caches, so that workerTookFirstQuestion and result() see
		// only this test's data.
		TrivialCache.delete();
		TrivialResultCache.setTrivialResultCached(null);
		filmLoop = DataSource.toDataSource(context(), Uri.parse("android.resource://com.selvirix.pdc/" + R.raw.film_loop));
		// Gives the source 60000 ms of duration and no preparation delay, so a started player is
		// still STARTED when it is checked.
		ShadowMediaPlayer.addMediaInfo(filmLoop, new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Records each shadow in creation order; the audio checks look up the player created after
		// a tap by the list size taken before it.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	// ---- flows, as a user plays them, up to the df step -----------------------------------------

	@Test
	public void trivia_fetchesBlockAfterReportingLocalBlocks_andReachesTheDfStep() {
		// With 103 saved as the highest local block id, the test expects code 525 counted once,
		// the saved id back at 0, and block 101 served.
		GameIdsDataManager.getInstance().setMaxTrivialBlockIdSaved(context(), 103);
		launchToGameMenu();
		tap(R.id.game_menu_option_trivial);
		assertTrue(screen() instanceof PresentationTrivialFragment);
		// Waits until the worker has taken question 1 of a ten-question block.
		assertTrue(host.runUntil(() -> workerTookFirstQuestion(10)));

		// The film loop must be playing while the presentation screen is up.
		assertTrue(players.stream().anyMatch(p -> p.getDataSource().equals(filmLoop) && p.getState() == ShadowMediaPlayer.State.STARTED));
		assertEquals(1, received(525));
		assertEquals(0, GameIdsDataManager.getInstance().getMaxTrivialBlockIdSaved(context()));
		assertEquals(Arrays.asList(101), user.trivialBlocksServed);
		assertEquals(101, TrivialResultCache.getTrivialResultCached().trivialBlockId);
		assertTrue(screen() instanceof PresentationTrivialFragment);
	}

	@Test
	public void trivia_noNewBlocksShowsDialogBackToMenu_thenReviewFromPrologue() {
		// Every block from 101 to 103 is already served, so the server has no new block to give
		// and a dialog is expected instead.
		user.trivialBlocksServed.addAll(Arrays.asList(101, 102, 103));
		launchToGameMenu();
		tap(R.id.game_menu_option_trivial);
		assertTrue(host.runUntil(() -> AppHost.dialog() != null));
		assertTrue(texts().contains("Ya has jugado todas las partidas disponibles."));
		tap(AppHost.dialog().findViewById(R.id.button_dialog));
		assertTrue(screen() instanceof GameMenuFragment);

		// the "no new blocks" answer has opened the review
		assertTrue(host.runUntil(() -> visible(R.id.game_menu_option_trivial_review)));
		tap(R.id.game_menu_option_trivial_review);
		tap(R.id.button_play_now);
		assertTrue(screen() instanceof PresentationTrivialReviewFragment);
		assertTrue(host.runUntil(() -> workerTookFirstQuestion(10)));
		// The review fetch is counted once under code 93 and replays block 101.
		assertEquals(1, received(93));
		assertEquals(101, TrivialResultCache.getTrivialResultCached().trivialBlockId);
	}

	@Test
	public void tematicoOfTheWeek_reachesTheDfStep() {
		launchToGameMenu();
		tap(R.id.game_menu_option_tematico);
		// Waits for the week's tematico title to load before the play button is tapped.
		assertTrue(host.runUntil(() -> texts().contains("Bandas sonoras")));
		tap(R.id.button_play_tematico);
		assertTrue(screen() instanceof PresentationTematicoTrivialFragment);
		assertTrue(host.runUntil(() -> workerTookFirstQuestion(10)));
		// The tematico of the week resolves to block 201.
		assertEquals(201, TrivialResultCache.getTrivialResultCached().trivialBlockId);
	}

	@Test
	public void pastTematico_reachesTheDfStep() {
		launchToGameMenu();
		tap(R.id.game_menu_option_tematico);
		assertTrue(host.runUntil(() -> texts().contains("Bandas sonoras")));
		tap(R.id.button_play_past_tematicos);
		// Picking "Westerns" from the past list resolves to block 203, and code 312 is counted
		// once.
		tap(findText("Westerns"));
		assertTrue(screen() instanceof PresentationTematicoTrivialFragment);
		assertTrue(host.runUntil(() -> workerTookFirstQuestion(10)));
		assertEquals(203, TrivialResultCache.getTrivialResultCached().trivialBlockId);
		assertEquals(1, received(312));
	}

	@Test
	public void trivialTasks_tellNoNewBlocksOnTheMainThread() {
		launchToGameMenu();
		List<String> heard = new CopyOnWriteArrayList<>();
		// hear tags any call made off the main looper, so the final equality fails if either task
		// calls back from another thread.
		OnGetTrivialListener listener = new OnGetTrivialListener() {
			private void hear(String what) {
				heard.add(Looper.myLooper() == Looper.getMainLooper() ? what : what + " off the main thread");
			}
			public void onTrivialReady() { hear("ready"); }
			public void onNoAvailableNewIdsInServer() { hear("no new"); }
			public void onErrorGettingTrivial() { hear("error"); }
			public void onErrorDialogClosed(boolean goBackOnClosed) { }
		};
		// no block above the highest one saved; then every block already served
		GameIdsDataManager.getInstance().setMaxTrivialBlockIdSaved(context(), 103);
		// The task argument goes first; fetch runs whichever of the two tasks is non-null.
		fetch(new GetTrivialTask(), null, listener);
		assertTrue(host.runUntil(() -> heard.size() == 1));
		// Marks every block served only after the first answer, so the 1300 task has no new block
		// either.
		user.trivialBlocksServed.addAll(Arrays.asList(101, 102, 103));
		fetch(null, new GetTrivialTask1300(), listener);
		assertTrue(host.runUntil(() -> heard.size() == 2));
		assertEquals(Arrays.asList("no new", "no new"), heard);
	}

	// ---- question screens, from the Bundle the worker hands on -----------------------------------

	@Test
	public void questionScreens_showEachType_scoreRightAndWrongAnswers_andPlayAudio() throws Exception {
		// the audio screens play what they write to temporary files; a minute long, so still playing when checked
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The cached result for block 101, with 10 questions, is where each answer below is
		// accumulated.
		startMain(new CachedTrivialResult(10, 101));
		// Expected screen class for each question type, indexed 0 to 4.
		Class<?>[] screens = {TrivialTextAndTextFragment.class, TrivialTextImageAndTextFragment.class,
				TrivialTextAudioAndTextFragment.class, TrivialTextAndImagesFragment.class, TrivialTextAndAudiosFragment.class};
		// For each type, the right answer (a) view first and the wrong one (b) second; type 3
		// answers are images.
		int[][] answerViews = {
				{R.id.button_quiz_answer_a, R.id.button_quiz_answer_b}, {R.id.button_quiz_answer_a, R.id.button_quiz_answer_b},
				{R.id.button_quiz_answer_a, R.id.button_quiz_answer_b}, {R.id.imageview_quiz_answer_a, R.id.imageview_quiz_answer_b},
				{R.id.button_quiz_answer_a, R.id.button_quiz_answer_b}};
		for (int type = 0; type < 5; type++) {
			// Question id 11+type, sortIndex type+1, ten questions, a 20-second limit, and game
			// type 1; for type 2, for example, that is id 13 and "Pregunta 3 de 10".
			show(question(11 + type, type, type + 1, 10, 20), 1);
			assertTrue(screens[type].isInstance(screen()));
			assertTrue(texts().contains("Pregunta " + (type + 1) + " de 10"));
			// Only the type 0 screen shows the question text with a trailing newline.
			assertTrue(texts().contains("¿Quién dirigió Vértigo?" + (type == 0 ? "\n" : "")));
			if (type == 2 || type == 4) {
				int before = players.size();
				// Type 2 plays the question audio and type 4 plays answer a's audio; the player
				// created after the tap must reach STARTED.
				tap(type == 2 ? R.id.button_quiz_question_audio : R.id.button_quiz_listen_answer_a);
				assertTrue(host.runUntil(() -> players.size() > before && players.get(before).getState() == ShadowMediaPlayer.State.STARTED));
			}
			// two seconds on the timer, then the right answer (1) for even types, a wrong one (2) for odd
			// ones; either way the right one is marked
			passSeconds(2);
			ProgressBar timer = main.findViewById(R.id.progress_bar_quiz);
			// Progress is in milliseconds, so two seconds give at least 2000.
			assertTrue(host.runUntil(() -> timer.getProgress() >= 2000));
			final int answered = type + 1;
			View right = main.findViewById(answerViews[type][0]);
			// type % 2 picks index 0 (right) for types 0, 2 and 4, and index 1 (wrong) for types 1
			// and 3, so ids 11, 13 and 15 end up right and 12 and 14 wrong.
			tap(answerViews[type][type % 2]);
			assertTrue(host.runUntil(() -> result().correctAnswers.length + result().wrongAnswers.length == answered));
			assertTrue(right.isSelected());
		}
		assertArrayEquals(new int[]{11, 13, 15}, result().correctAnswers);
		assertArrayEquals(new int[]{12, 14}, result().wrongAnswers);
		// Each of the five answers came after at least 2 s and under the 20 s limit: 10000 ≤ total
		// < 100000.
		assertTrue(result().timeConsumedAccInMillis >= 5 * 2000 && result().timeConsumedAccInMillis < 5 * 20000);
	}

	@Test
	public void answeredQuestionWithoutNextOne_leavesTheGameForTheMenu() throws Exception {
		// question 2 is not in the cache, so the prefetch of each screen finds no next question
		startMain(new CachedTrivialResult(10, 101));
		for (int type = 0; type < 5; type++) {
			show(question(11 + type, type, 1, 10, 20), 1);
			// Answer a for each type; type 3 shows its answers as images.
			tap(type == 3 ? R.id.imageview_quiz_answer_a : R.id.button_quiz_answer_a);
			assertTrue(host.runUntil(this::leftTheGame));
		}
	}

	@Test
	public void exitAfterTimeRanOut_stopsTheAlarm_soTheGameStaysLeft() throws Exception {
		startMain(null);
		for (int type = 0; type < 5; type++) {
			// Seeded afresh each round, so the wrongAnswers check covers only that round's
			// question.
			TrivialResultCache.setTrivialResultCached(new CachedTrivialResult(2, 101));
			// Question 2 of 2 with a one-second limit, so the clock alarm appears once time runs
			// out.
			show(question(2, type, 2, 2, 1), 1);
			assertTrue(host.runUntil(() -> visible(R.id.quiz_ex_clock_alarm)));
			// Back opens the exit dialog, and its second button confirms leaving.
			main.onBackPressed();
			assertTrue(host.runUntil(() -> AppHost.dialog() != null));
			tap(AppHost.dialog().findViewById(R.id.button_2_dialog));
			host.settle();
			assertTrue(leftTheGame());
			// Leaving after the time ran out recorded no wrong answer.
			assertEquals(0, result().wrongAnswers.length);
		}
		// No round reported a finished game.
		assertEquals(0, received(524));
	}

	@Test
	public void lastQuestion_rightAnswerLeadsToCorrectionWithScore_reportAndMilestoneCuriosity() throws Exception {
		// A game score of 95, plus this game's 10, should show 105.
		GameScoreData.gameScore = 95;
		CachedTrivialResult cached = new CachedTrivialResult(2, 101);
		// Question 1 is already answered right, after 3000 ms.
		cached.trivialResult.correctAnswers = new int[]{1};
		cached.trivialResult.timeConsumedAccInMillis = 3000;
		startMain(cached);
		// The last question (2 of 2), type 0, game type 1; answer a is right, so the game ends
		// with two right answers.
		show(question(2, 0, 2, 2, 20), 1);
		tap(R.id.button_quiz_answer_a);
		assertTrue(host.runUntil(() -> screen() instanceof CorrectGameFragment
				&& textOf(R.id.textview_game_correct_total_win_value).equals("105")
				&& visible(R.id.button_game_milestone)));
		assertTrue(texts().contains("2 aciertos"));
		assertEquals(105, GameScoreData.gameScore);
		State.Play play = reportedPlay();
		assertEquals(1, play.gameType);
		assertEquals(101, play.blockId);
		assertEquals(10, play.score);
		assertArrayEquals(new int[]{1, 2}, play.correctAnswers);
		// After the score goes from 95 to 105, the last milestone is stored as 100.
		assertEquals(100, GameMilestoneDataManager.getLastGameMilestone(context()));

		tap(R.id.button_game_milestone);
		assertTrue(screen() instanceof MilestoneCuriosityFragment);
		assertTrue(host.runUntil(() -> texts().contains("La primera película sonora fue «El cantante de jazz», de 1927.")));
	}

	@Test
	public void lastQuestion_timeOutCountsWrongWithItsTime_reviewScoresTwoPerRightAnswer() throws Exception {
		// Starting from 10, one right answer in the review game should show 12.
		GameScoreData.gameScore = 10;
		CachedTrivialResult cached = new CachedTrivialResult(2, 102);
		cached.trivialResult.correctAnswers = new int[]{1};
		cached.trivialResult.timeConsumedAccInMillis = 3000;
		startMain(cached);
		// Game type 4 and a one-second limit, which runs out without an answer.
		show(question(2, 0, 2, 2, 1), 4);
		assertTrue(visible(R.id.progress_bar_quiz) && !visible(R.id.quiz_ex_clock_alarm));
		passSeconds(1);
		assertTrue(host.runUntil(() -> visible(R.id.quiz_ex_clock_alarm) && !visible(R.id.progress_bar_quiz)));
		assertTrue(host.runUntil(() -> screen() instanceof CorrectGameFragment));
		// The time-out counts question 2 as wrong.
		assertArrayEquals(new int[]{2}, result().wrongAnswers);
		State.Play play = reportedPlay();
		assertEquals(4, play.gameType);
		assertEquals(2, play.score);
		// 3000 ms from question 1 plus the one-second limit gives 4000.
		assertEquals(4000, play.timeInMillis);
		assertArrayEquals(new int[]{2}, play.wrongAnswers);
		// 10 + 2 = 12, because the single right answer scores 2 here.
		assertEquals(12, GameScoreData.gameScore);
		assertTrue(host.runUntil(() -> textOf(R.id.textview_game_correct_total_win_value).equals("12")));
		host.settle();
		// Settles first, so a milestone button shown late would still be caught.
		assertTrue(!visible(R.id.button_game_milestone));
	}

	// ---- helpers --------------------------------------------------------------------------------

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	private int received(int code) {
		// Reads under the lock on GameServer.class, like reportedPlay; a code never received
		// counts 0.
		synchronized (GameServer.class) {
			return GameServer.state().received.getOrDefault(code, 0);
		}
	}

	/** The one game TrivialPlayedService reported (524). */
	private State.Play reportedPlay() {
		// Waits for the report first, so that plays is filled before it is read.
		assertTrue(host.runUntil(() -> received(524) == 1));
		synchronized (GameServer.class) {
			assertEquals(1, GameServer.state().plays.size());
			return GameServer.state().plays.get(0);
		}
	}

	private static TrivialResult result() {
		// Needs a cached result; with the cache cleared, this throws.
		return TrivialResultCache.getTrivialResultCached().trivialResult;
	}

	/** NextTrivialExerciseWorker took question 1 of the cached block: it sets countExercises before its df step. */
	private static boolean workerTookFirstQuestion(int count) {
		// Question 2 must be cached too, because find(2) is dereferenced without a null check.
		TrivialQuestion first = TrivialCache.find(1);
		return TrivialResultCache.getTrivialResultCached() != null && TrivialCache.countTrivialQuestions() == count
				&& first != null && first.countExercises == count && TrivialCache.find(2).countExercises == 0;
	}

	/** Runs one of the two trivial tasks as the presentation screen does, telling the listener. */
	private void fetch(GetTrivialTask task, GetTrivialTask1300 task1300, OnGetTrivialListener listener) {
		// If both tasks are given, only task runs.
		OnErrorRequestListener errors = new OnErrorRequestListener((FragmentActivity) main, listener, false);
		if (task != null) {
			task.setFragmentActivity((FragmentActivity) main);
			task.setOnErrorRequestListener(errors);
			task.setOnGetTrivialListener(listener);
			task.execute();
		} else {
			task1300.setFragmentActivity((FragmentActivity) main);
			task1300.setOnErrorRequestListener(errors);
			task1300.setOnGetTrivialListener(listener);
			task1300.execute();
		}
	}

	private void launchToGameMenu() {
		// The activity only exists after launch, so main is read once the main menu is up.
		host.launch();
		assertTrue(host.runUntil(() -> screen() instanceof MainMenuFragment));
		main = host.activity();
		tap(R.id.main_menu_option_game);
		assertTrue(screen() instanceof GameMenuFragment);
	}

	private void startMain(CachedTrivialResult cached) {
		// The cache is seeded after setup and settle, so the activity's start has run before the
		// test's result is put in place.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		host.settle();
		TrivialResultCache.setTrivialResultCached(cached);
	}

	private void show(Bundle question, int gameType) {
		// The game type travels under key a076, next to the question parcel under a074.
		question.putInt("a076", gameType);
		((MainActivity) main).onNextTrivialQuestion(question);
		// Runs what is pending on the main looper, so the new question screen is in place before
		// the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Answer 1 is always the right one, so answer a is right on every screen; all four answers
	 * share the same image and audio.
	 */
	private static Bundle question(int id, int type, int sortIndex, int count, int maxSeconds) throws Exception {
		TrivialQuestion q = new TrivialQuestion();
		q.id = id;
		q.type = type;
		q.sortIndex = sortIndex;
		q.countExercises = count;
		q.maxAnswerTimeInSeconds = maxSeconds;
		q.correctAnswer = 1;
		q.questionTitleCategory = "Cine";
		q.questionTitle = "Pregunta";
		q.colorTitle = "#C0392B";
		q.colorProgressTitle = "#E6B0AA";
		q.encryptedQuestionText = "¿Quién dirigió Vértigo?".getBytes(StandardCharsets.UTF_8);
		q.encryptedAnswer1Text = "Alfred Hitchcock".getBytes(StandardCharsets.UTF_8);
		q.encryptedAnswer2Text = "Orson Welles".getBytes(StandardCharsets.UTF_8);
		q.encryptedAnswer3Text = "Billy Wilder".getBytes(StandardCharsets.UTF_8);
		q.encryptedAnswer4Text = "John Ford".getBytes(StandardCharsets.UTF_8);
		// Read relative to the working directory; the method throws if a file is missing.
		byte[] image = Files.readAllBytes(Paths.get("stubs/data/question-red.png"));
		byte[] audio = Files.readAllBytes(Paths.get("stubs/data/silence.wav"));
		q.questionImage = image;
		q.questionAudio = audio;
		q.answer1Image = q.answer2Image = q.answer3Image = q.answer4Image = image;
		q.answer1Audio = q.answer2Audio = q.answer3Audio = q.answer4Audio = audio;
		Bundle bundle = new Bundle();
		bundle.putParcelable("a074", q);
		return bundle;
	}

	private Activity activity() {
		// Before a test sets main, this falls back to the host's activity.
		return main != null ? main : host.activity();
	}

	private Fragment screen() {
		// Returns null for any other activity, so every instanceof check on screen() fails.
		if (!(activity() instanceof MainActivity)) {
			return null;
		}
		return ((FragmentActivity) activity()).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** Left as on exit: the advert, or the game menu it leads to. */
	private boolean leftTheGame() {
		return screen() instanceof AdFragment || screen() instanceof GameMenuFragment;
	}

	private List<String> texts() {
		List<String> texts = new ArrayList<>();
		// Collects the texts of the activity's views, plus those of any open dialog.
		AppHost.collectTexts(activity().getWindow().getDecorView(), texts);
		if (AppHost.dialog() != null) {
			AppHost.collectTexts(AppHost.dialog().getWindow().getDecorView(), texts);
		}
		return texts;
	}

	private String textOf(int id) {
		View view = main.findViewById(id);
		// Gives "" for a missing view; a view that isn't a TextView throws.
		return view == null ? "" : ((TextView) view).getText().toString();
	}

	private boolean visible(int id) {
		View view = main.findViewById(id);
		// isShown also needs every ancestor to be visible and the view to be attached.
		return view != null && view.isShown();
	}

	private View findText(String text) {
		ArrayList<View> found = new ArrayList<>();
		// The matched view may be a label inside a row, so the search climbs to the first
		// clickable ancestor.
		main.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertTrue(text, !found.isEmpty());
		View view = found.get(0);
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** Taps a view as a user does, then lets a second go by: menu options act when their animation ends. */
	private static void tap(View view) {
		assertNotNull(view);
		// performClick returns true only when a click listener handled the tap.
		assertTrue(view.isShown() && view.performClick());
		passSeconds(1);
	}

	private void tap(int id) {
		tap(main.findViewById(id));
	}

	/** Lets the app's clock run on: the question timer and animations follow it. */
	private static void passSeconds(int seconds) {
		// Steps of 100 ms, ten to a second, so that callbacks due in between run in time order.
		for (int i = 0; i < seconds * 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}
