/*
 * Drives the app from a cold launch through the splash to the first screen or dialog it reaches,
 * against GameServer's state. It checks each branch start-up takes: a new install, a stored
 * registration, a pending message, no server, an offline device, the app states and minimum
 * version the server sets, and resending games stored while the server was down. Each test gets a
 * fresh AppHost and a reset server. tearDown brings the server back in case a test stopped it.
 * Helpers read either the fragment in the container or the one tagged "dialog", and click dialog
 * views found by their exact text.
 */
package com.selvirix.pdc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirix.pdc.a.MainActivity;
import com.selvirix.pdc.a.SplashActivity;
import com.selvirix.pdc.db.dao.game.TrivialBlock1110PlayedDao;
import com.selvirix.pdc.db.entity.CachedTrivialResult;
import com.selvirix.pdc.db.entity.RegistrationData;
import com.selvirix.pdc.fragment.dialog.AppStateInfoDialog;
import com.selvirix.pdc.fragment.dialog.AppStateNoServiceDialog;
import com.selvirix.pdc.fragment.dialog.ErrorCommUnknownDialog;
import com.selvirix.pdc.fragment.dialog.NoClientConnFirstTimeDialog;
import com.selvirix.pdc.fragment.dialog.UpdateAppMandatoryDialog;
import com.selvirix.pdc.fragment.menu.MainMenuFragment;
import com.selvirix.pdc.fragment.menu.WelcomeMenuFragment;
import com.selvirix.pdc.fragment.other.MessageToUserFragment;
import com.selvirix.pdc.services.TrivialPlayedService;
import com.selvirix.pdc.session.MessageToUserData;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.sharedprefs.RegistrationDataManager;
import com.selvirix.pdc.standin.GameServer;
import com.selvirix.pdc.standin.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

/** Start-up from the launcher activity (splash) to MainActivity's first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	private AppHost host;

	@Before
	public void setUp() {
		host = new AppHost();
		GameServer.reset();
		// The pending message is a static, so it is cleared here; otherwise one test's message
		// could be shown at the next test's start.
		MessageToUserData.message = null;
	}

	@After
	public void tearDown() {
		// ensureStarted comes before reset, so a test that stopped the server still leaves the
		// next test a running, reset one.
		GameServer.ensureStarted();
		GameServer.reset();
	}

	@Test
	public void newInstallReachesWelcomeMenu() {
		host.launch();
		assertTrue(screen() instanceof WelcomeMenuFragment);
		assertNotNull(UserData.getInstance().getInstallationUuid());
	}

	@Test
	public void storedRegistrationReachesMainMenuWithItsUuidAndStartsServices() {
		// register(true) marks the server's message as already delivered, so start-up goes
		// straight to the main menu instead of the message screen.
		String uuid = register(true);
		host.launch();
		assertTrue(screen() instanceof MainMenuFragment);
		assertEquals(uuid, UserData.getInstance().getInstallationUuid());
		// The uuid must match both in the UserData session and in what RegistrationDataManager
		// persisted.
		assertEquals(uuid, RegistrationDataManager.readRegistrationData(RuntimeEnvironment.getApplication()).installationUuid);
		// the new session (541) and the ads service: ids (132) and the first image (133)
		assertTrue(GameServer.state().received.keySet().containsAll(Arrays.asList(541, 132, 133)));
	}

	@Test
	public void pendingMessageIsShownToRegisteredUser() {
		// With messageDelivered false the server still holds its message, so the launch ends on
		// MessageToUserFragment rather than the main menu.
		register(false);
		host.launch();
		assertTrue(screen() instanceof MessageToUserFragment);
		assertTrue(host.texts().contains("¡Bienvenido al trivial de cine! ¿Qué temas te gustaría ver?"));
	}

	@Test
	public void noServerShowsCommunicationDialogAfterSecondServer() throws Exception {
		// With the server stopped no request is answered, so start-up ends in
		// ErrorCommUnknownDialog, and its close button finishes the activity.
		GameServer.stop();
		host.launch();
		assertTrue(dialog() instanceof ErrorCommUnknownDialog);
		click("Cerrar");
		assertTrue(host.activity().isFinishing());
	}

	@Test
	public void offlineDeviceShowsNoConnectionDialogAndRetries() throws Exception {
		GameServer.stop();
		// The mobile network is also reported DISCONNECTED. This turns the same failure into the
		// no-connection dialog instead of the unknown-communication one.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
						NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));
		host.launch();
		assertTrue(dialog() instanceof NoClientConnFirstTimeDialog);
		// The server is back before Retry is clicked, so the retried start-up gets through to the
		// welcome menu.
		GameServer.ensureStarted();
		click("Reintentar");
		assertTrue(screen() instanceof WelcomeMenuFragment);
	}

	@Test
	public void noServiceStateStopsAtItsDialog() {
		// App state 3 ends at the no-service dialog showing the server's text, and the launch
		// never leaves SplashActivity.
		GameServer.setAppPrefs(3, "Servicio en mantenimiento", 1);
		host.launch();
		assertTrue(host.activity() instanceof SplashActivity);
		assertTrue(dialog() instanceof AppStateNoServiceDialog);
		assertTrue(host.texts().contains("Servicio en mantenimiento"));
	}

	@Test
	public void infoStateShowsItsMessageThenGoesOn() {
		// App state 2 shows its text in an info dialog; start-up only goes on once Continuar is
		// clicked.
		GameServer.setAppPrefs(2, "Hay preguntas nuevas", 1);
		host.launch();
		assertTrue(dialog() instanceof AppStateInfoDialog);
		assertTrue(host.texts().contains("Hay preguntas nuevas"));
		click("Continuar");
		assertTrue(screen() instanceof WelcomeMenuFragment);
	}

	@Test
	public void minimumVersionAboveAppShowsMandatoryUpdate() {
		// State 0 with 2 as the last argument reaches the mandatory update dialog, while the tests
		// above pass 1 there and are not stopped by it.
		GameServer.setAppPrefs(0, "", 2);
		host.launch();
		assertTrue(host.activity() instanceof SplashActivity);
		assertTrue(dialog() instanceof UpdateAppMandatoryDialog);
	}

	/** Games stored when their 524 report failed are resent at the next start, even with an empty answer list. */
	@Test
	public void storedGamesWithNoWrongOrNoRightAnswersAreResentAtStart() throws Exception {
		String uuid = register(true);
		GameServer.stop();
		// One game has only correct answers and the other only wrong ones, so each kind of empty
		// list is resent once.
		storeGame(uuid, 101, 1, 35, new int[]{1, 2, 3, 4, 5, 6, 7}, new int[0]);
		storeGame(uuid, 201, 2, 0, new int[0], new int[]{11, 12, 13, 14, 15});
		GameServer.ensureStarted();
		host.launch();
		// The plays list is read while holding the GameServer.class monitor, so the read is not
		// interleaved with code that also synchronizes on it.
		synchronized (GameServer.class) {
			assertEquals(2, GameServer.state().plays.size());
			for (State.Play play : GameServer.state().plays) {
				// No order of plays is assumed: the expected arrays are picked by block id, 101
				// with seven correct answers and 201 with five wrong ones.
				assertArrayEquals(play.blockId == 101 ? new int[]{1, 2, 3, 4, 5, 6, 7} : new int[0], play.correctAnswers);
				assertArrayEquals(play.blockId == 101 ? new int[0] : new int[]{11, 12, 13, 14, 15}, play.wrongAnswers);
			}
		}
		// After the resend, findTrivialsPlayed(false) must find nothing left in the local store.
		assertEquals(0, TrivialBlock1110PlayedDao.getInstance().findTrivialsPlayed(false).length);
	}

	/** Ends a game as MainActivity does: TrivialPlayedService reports it, here to no server, so it is stored. */
	private void storeGame(String uuid, int blockId, int gameType, int score, int[] correct, int[] wrong) {
		// The result's size is the total answer count, for example 7 + 0 = 7 for block 101, and
		// its arrays are filled afterwards.
		CachedTrivialResult cached = new CachedTrivialResult(correct.length + wrong.length, blockId);
		cached.trivialResult.correctAnswers = correct;
		cached.trivialResult.wrongAnswers = wrong;
		// The answers travel through TrivialResultCache rather than the intent, which carries only
		// the score, uuid, block id and game type.
		TrivialResultCache.setTrivialResultCached(cached);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrivialPlayedService.class);
		intent.putExtra("a047", score);
		intent.putExtra("a067", uuid);
		intent.putExtra("a058", blockId);
		intent.putExtra("a076", gameType);
		RuntimeEnvironment.getApplication().startService(intent);
		host.settle();
	}

	/** Stores a registration as the app does, starts the application again, and makes the user known to the server. */
	private String register(boolean messageDelivered) {
		// A fixed uuid, so tests can compare it with what the app and the server end up holding.
		RegistrationData data = RegistrationData.createFrom("Ana", "0123456789-uuid", "España");
		RegistrationDataManager.setRegistrationData(data);
		// onCreate runs again so the application reads the registration just written, as at a new
		// process start.
		RuntimeEnvironment.getApplication().onCreate();
		// The server gets the same user; messageDelivered decides whether start-up shows the
		// welcome message.
		AppHost.serverUser(data.userName, data.installationUuid, data.country).messageDelivered = messageDelivered;
		return data.installationUuid;
	}

	private Fragment screen() {
		// Only MainActivity has the fragment container, so asserting it first gives a clear
		// failure when start-up stopped at the splash.
		assertTrue(host.activity() instanceof MainActivity);
		return ((FragmentActivity) host.activity()).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	private Fragment dialog() {
		// Returns null when no fragment carries the "dialog" tag.
		return ((FragmentActivity) host.activity()).getSupportFragmentManager().findFragmentByTag("dialog");
	}

	/** Taps the view of the top dialog that shows the text, and lets the app settle. */
	private void click(String text) {
		// Only the top dialog's decor view is searched, so a view with the same text on the screen
		// below is never matched.
		View view = find(AppHost.dialog().getWindow().getDecorView(), text);
		assertNotNull(text, view);
		view.performClick();
		host.settle();
	}

	/**
	 * Depth-first search that checks a view before its children and returns the first TextView
	 * whose text equals the string exactly, or null if none does.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		// The instanceof test in the loop condition makes a view that is not a group skip the
		// loop.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
