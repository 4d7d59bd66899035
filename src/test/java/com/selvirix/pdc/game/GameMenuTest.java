/*
 * Drives the game menu and the screens it opens through MainActivity, against GameServer state
 * each test builds directly. Users and plays are added under the GameServer.class lock; then the
 * app is launched to the main menu and the game menu is opened. It checks the menu's options and
 * score, rankings and their best-N lists, the weekly and past tematicos, fragments given parcelled
 * arguments, and location by device or by hand with what reaches the server. setUp clears the
 * static score-sync flag and the location session and registers a fresh user. Menu taps idle the
 * main looper for a second, because an option's command runs only when its animation ends.
 */
package com.selvirix.pdc.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.selvirix.pdc.AppHost;
import com.selvirix.pdc.R;
import com.selvirix.pdc.a.MainActivity;
import com.selvirix.pdc.db.entity.RegistrationData;
import com.selvirix.pdc.db.entity.game.PastTematicoTrivialBlock;
import com.selvirix.pdc.db.entity.game.UserGameScore;
import com.selvirix.pdc.db.entity.game.UserGameTematicoScore;
import com.selvirix.pdc.fragment.game.PastTematicosFragment;
import com.selvirix.pdc.fragment.game.PastTematicosFragment1300;
import com.selvirix.pdc.fragment.game.PresentationTematicoTrivialFragment;
import com.selvirix.pdc.fragment.game.PresentationTrivialFragment;
import com.selvirix.pdc.fragment.game.PrologueTrivialReviewFragment;
import com.selvirix.pdc.fragment.game.RankingBestNFragment;
import com.selvirix.pdc.fragment.game.RankingFragment;
import com.selvirix.pdc.fragment.game.RankingTematicosBestNFragment;
import com.selvirix.pdc.fragment.game.RankingTematicosFragment;
import com.selvirix.pdc.fragment.location.LocationManualFragment;
import com.selvirix.pdc.fragment.location.LocationOptionsFragment;
import com.selvirix.pdc.fragment.location.LocationServiceFragment;
import com.selvirix.pdc.fragment.menu.GameMenuFragment;
import com.selvirix.pdc.fragment.menu.MainMenuFragment;
import com.selvirix.pdc.fragment.other.TematicoFragment1300;
import com.selvirix.pdc.net.json.game.tematicos.TematicoIdName;
import com.selvirix.pdc.session.GameScoreData;
import com.selvirix.pdc.session.LocationData;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.sharedprefs.RegistrationDataManager;
import com.selvirix.pdc.sharedprefs.TrivialReviewVisibilityDataManager;
import com.selvirix.pdc.standin.GameServer;
import com.selvirix.pdc.standin.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** The game menu and the screens it opens: rankings, tematicos and location, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameMenuTest {

	private AppHost host;
	/**
	 * Installation uuid of the user registered in setUp; one test replaces it with a located
	 * registration.
	 */
	private String uuid;

	@Before
	public void setUp() {
		host = new AppHost();
		GameServer.reset();
		// These statics outlive a test. Clearing the sync flag makes start-up fetch the score
		// again, and clearing the location leaves no earlier position or locality in use.
		GameScoreData.gameScoreInitializedSyncServer = false;
		LocationData.setLastLocation(null);
		LocationData.setHasLocality(false);
		// The user is registered as not located, so the location screens open in their first-time
		// form unless a test registers again.
		uuid = register("Ana", false);
	}

	@Test
	public void gameMenuShowsOptionsAndItsOwnScoreAndBackGoesToMainMenu() {
		// With review visibility on, the menu includes the "Repasar preguntas" option asserted
		// below.
		TrivialReviewVisibilityDataManager.setTrivialReviewVisibility(RuntimeEnvironment.getApplication(), true);
		launchToMainMenu();
		// start-up synced the score; once it is no longer synced the menu asks for it (11) itself
		addPlay(uuid, 1, 1, 35);
		GameScoreData.gameScoreInitializedSyncServer = false;
		openGameMenu();
		assertShows("Tus puntos: 35", "Jugar un trivial", "Repasar preguntas", "Temático de la semana",
				"Clasificación", "Clasificación de temáticos", "Mi ubicación");
		// The count of 2 is start-up's request plus the menu's own.
		assertEquals(2, (int) GameServer.state().received.get(11));

		// Back from the game menu returns to the main menu.
		host.activity().onBackPressed();
		host.settle();
		assertTrue(fragment() instanceof MainMenuFragment);

		openGameMenu();
		tap(R.id.game_menu_option_trivial_review);
		assertTrue(fragment() instanceof PrologueTrivialReviewFragment);
		// Back from the review prologue returns to the game menu, where the trivial option is
		// tapped next.
		host.activity().onBackPressed();
		host.settle();
		tap(R.id.game_menu_option_trivial);
		assertTrue(fragment() instanceof PresentationTrivialFragment);
	}

	@Test
	public void rankingShowsScorePositionUsersAndBestN() {
		// Three users: one with 40 points, this user with 20, and one with no play, who counts as
		// 0; this user ranks 2nd of 3.
		String luis = addUser("Luis");
		addUser("Eva");
		addPlay(uuid, 1, 1, 20);
		addPlay(luis, 1, 1, 40);
		launchToMainMenu();
		openGameMenu();
		tap(R.id.game_menu_option_ranking);
		// The ranking loads asynchronously, so it waits for "Ver los mejores" before reading the
		// figures.
		assertTrue(host.runUntil(() -> host.texts().contains("Ver los mejores")));
		assertTexts("Hola,", "Ana", "Tu puntuación:", "20", "Tu posición:", "2", "Jugadores en la clasificación:", "3",
				"Ver los mejores", "Clasificación");

		host.activity().findViewById(R.id.button_ranking_first_N).performClick();
		host.settle();
		assertTrue(fragment() instanceof RankingBestNFragment);
		// assertTexts matches the whole screen in order: position, score and name for each row,
		// then the title.
		assertTexts("1", "40", "Luis", "2", "20", "Ana", "3", "0", "Eva", "Los mejores");

		// the next visit shows the change from the position stored by this one
		host.activity().onBackPressed();
		host.settle();
		host.activity().onBackPressed();
		host.settle();
		// A fourth user with 60 points pushes this user from 2nd to 3rd, so the next visit shows a
		// change of 1 place from the stored position.
		addPlay(addUser("Iker"), 1, 1, 60);
		tap(R.id.game_menu_option_ranking);
		assertTrue(host.runUntil(() -> host.texts().contains("Cambio de posición")));
		assertTexts("Hola,", "Ana", "Tu puntuación:", "20", "Tu posición:", "3", "Jugadores en la clasificación:", "4",
				"Cambio de posición", "(hoy):", "1", "puestos", "Ver los mejores", "Clasificación");
	}

	@Test
	public void rankingTematicosListsPlayedTematicosAndOpensBestN() {
		String luis = addUser("Luis");
		// Block 202's scores of 30 and 45 become 6 and 9 correct answers through addPlay's score /
		// 5, shown as 6 /10 and 9 /10.
		addPlay(uuid, 3, 202, 30);
		addPlay(luis, 3, 202, 45);
		addPlay(uuid, 2, 201, 10);
		launchToMainMenu();
		openGameMenu();
		tap(R.id.game_menu_option_ranking_tematicos);
		assertTrue(fragment() instanceof RankingTematicosFragment);
		// 202 is over and scored; 201 is this week's, played but not scored yet
		assertTexts("Directoras", "6", "/10", "0 min  0 seg", "2", "/2",
				"Algunos temáticos que has jugado aún no tienen puntuación.", "Clasificación de temáticos");

		ListView list = host.activity().findViewById(R.id.listview_ranking_tematicos);
		// The first row is the scored tematico. Its click opens the best-N list after the same
		// one-second idle that menu taps use.
		list.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		host.settle();
		assertTrue(fragment() instanceof RankingTematicosBestNFragment);
		// Rows keep ranking order, 9 correct answers before 6.
		assertTexts("1", "Luis", "9", "/10", "0 min  0 seg", "2", "Ana", "6", "/10", "0 min  0 seg", "Los mejores", "Directoras");
	}

	@Test
	public void tematicoShowsNamesPastTematicosAndPlayOpensPresentation() {
		launchToMainMenu();
		openGameMenu();
		tap(R.id.game_menu_option_tematico);
		// TematicoFragment1300 shows this week's and next week's names taken from the server's
		// state.
		assertTrue(fragment() instanceof TematicoFragment1300);
		assertTexts("Temático de esta semana:", "Bandas sonoras", "Jugar el temático", "Temático de la próxima semana:",
				"Cine de animación", "Temáticos anteriores", "Temático de la semana");

		host.activity().findViewById(R.id.button_play_past_tematicos).performClick();
		host.settle();
		assertTrue(fragment() instanceof PastTematicosFragment1300);
		assertTexts("Westerns", "Directoras", "Temáticos anteriores");

		host.activity().onBackPressed();
		host.settle();
		host.activity().findViewById(R.id.button_play_tematico).performClick();
		host.settle();
		// Playing the current tematico opens its presentation under the same name.
		assertTrue(fragment() instanceof PresentationTematicoTrivialFragment);
		assertShows("Bandas sonoras");
	}

	@Test
	public void pastTematicosKeepTheirOrderWhenTheViewIsRecreated() {
		launchToMainMenu();
		openGameMenu();
		tap(R.id.game_menu_option_tematico);
		host.activity().findViewById(R.id.button_play_past_tematicos).performClick();
		host.settle();
		Fragment past = fragment();
		FragmentManager manager = ((AppCompatActivity) host.activity()).getSupportFragmentManager();
		// Detach and attach destroy and rebuild the fragment's view while keeping the fragment, so
		// the list is built again and must keep its order.
		manager.beginTransaction().detach(past).commitNow();
		manager.beginTransaction().attach(past).commitNow();
		host.settle();
		assertTexts("Westerns", "Directoras", "Temáticos anteriores");
	}

	@Test
	public void bestNAndPastTematicosShowTheirListsFromArgumentsRestoredFromSavedState() {
		launchToMainMenu();
		UserGameScore score = new UserGameScore();
		score.userName = "Luis";
		score.score = 40;
		Bundle args = new Bundle();
		// Both best-N fragments read their rows from key a068; the same Bundle is reused, and its
		// entries are overwritten for each fragment.
		args.putParcelableArray("a068", new UserGameScore[] { score });
		showRestored(new RankingBestNFragment(), args);
		assertTexts("1", "40", "Luis", "Los mejores");

		UserGameTematicoScore tematicoScore = new UserGameTematicoScore();
		tematicoScore.userGameScore = score;
		// The tematico row wraps the same score object and adds 9 correct answers; no time is set,
		// and 0 min 0 seg is shown.
		tematicoScore.numberOfCorrectAnswers = 9;
		args.putParcelableArray("a068", new UserGameTematicoScore[] { tematicoScore });
		args.putString("a060", "Directoras");
		showRestored(new RankingTematicosBestNFragment(), args);
		assertTexts("1", "Luis", "9", "/10", "0 min  0 seg", "Los mejores", "Directoras");

		PastTematicoTrivialBlock westerns = new PastTematicoTrivialBlock(203, "Westerns");
		PastTematicoTrivialBlock directoras = new PastTematicoTrivialBlock(202, "Directoras");
		args.putParcelableArray("a069", new PastTematicoTrivialBlock[] { westerns, directoras });
		showRestored(new PastTematicosFragment(), args);
		assertTexts("Westerns", "Directoras", "Temáticos anteriores");
		// a070 lists the same tematicos in the reverse order, and PastTematicosFragment1300 still
		// shows Westerns first.
		args.putParcelableArray("a070", new TematicoIdName[] { new TematicoIdName(directoras), new TematicoIdName(westerns) });
		showRestored(new PastTematicosFragment1300(), args);
		assertTexts("Westerns", "Directoras", "Temáticos anteriores");
	}

	@Test
	public void locationByDeviceInAccessModeSendsItAndLocatesTheUser() {
		// Location permissions are granted, and the network provider is enabled with a fixed last
		// known position for the device path to use.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location position = new Location(LocationManager.NETWORK_PROVIDER);
		position.setLatitude(40.5);
		position.setLongitude(-3.75);
		shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, position);
		launchToMainMenu();
		openGameMenu();
		tap(R.id.game_menu_option_location);
		assertTrue(fragment() instanceof LocationOptionsFragment);
		assertTexts("Dinos dónde estás para ver la clasificación de tu zona.", "Usar la ubicación del móvil",
				"Escribir mi localidad", "Tu ubicación");
		// Back from the options screen leaves it on screen.
		host.activity().onBackPressed();
		host.settle();
		assertTrue(fragment() instanceof LocationOptionsFragment);

		host.activity().findViewById(R.id.button_location_service).performClick();
		host.settle();
		assertTrue(fragment() instanceof LocationServiceFragment);
		assertShows("Ubicación guardada. Si quieres, ya puedes desactivar la ubicación del móvil.");
		// The position reaches the server user, and the located flag is set in both the session
		// and the stored registration.
		State.User user = GameServer.state().users.get(uuid);
		assertTrue(user.located);
		assertEquals(40.5, user.latitude, 1e-9);
		assertEquals(-3.75, user.longitude, 1e-9);
		assertTrue(UserData.getInstance().isLocated());
		assertTrue(RegistrationDataManager.readRegistrationData(RuntimeEnvironment.getApplication()).isLocated);
	}

	@Test
	public void locationByHandInUpdateModeMatchesAKnownLocality() {
		// A second, located registration becomes the stored one, so the location screen opens in
		// its update form with its own texts.
		uuid = register("Ana", true);
		launchToMainMenu();
		openGameMenu();
		tap(R.id.game_menu_option_location);
		assertTexts("Puedes actualizar tu ubicación.", "Usar la ubicación del móvil", "Escribir mi localidad", "Volver",
				"Actualizar ubicación");

		enterLocality("Sevilla");
		assertShows("Localidad guardada. ¡Gracias!", "Cerrar");
		assertEquals("Sevilla", GameServer.state().users.get(uuid).locality);
		// A matched locality sends one request of kind 545.
		assertEquals(1, (int) GameServer.state().received.get(545));

		// After a match, the accept button returns to the main menu.
		host.activity().findViewById(R.id.button_accept_location_manual).performClick();
		host.settle();
		assertTrue(fragment() instanceof MainMenuFragment);
	}

	@Test
	public void locationByHandLeftBeforeItsCheckEndsIsStillSaved() {
		launchToMainMenu();
		openGameMenu();
		tap(R.id.game_menu_option_location);
		host.activity().findViewById(R.id.button_location_manual).performClick();
		host.settle();
		((EditText) host.activity().findViewById(R.id.edittext_location_manual)).setText("Sevilla");
		// Accept is followed at once by Back with no settle in between, so the locality check is
		// still pending when the screen is left.
		host.activity().findViewById(R.id.button_accept_location_manual).performClick();
		host.activity().onBackPressed();
		((AppCompatActivity) host.activity()).getSupportFragmentManager().executePendingTransactions();
		host.settle();
		assertTrue(fragment() instanceof LocationOptionsFragment);
		assertEquals("Sevilla", GameServer.state().users.get(uuid).locality);
		assertEquals(1, (int) GameServer.state().received.get(545));
	}

	@Test
	public void locationWithoutMatchOrPermissionShowsItsOutcome() {
		// Both providers are off, so the device path ends at the prompt to turn location on.
		shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		launchToMainMenu();
		openGameMenu();
		tap(R.id.game_menu_option_location);
		enterLocality("Atlantis");
		assertShows("No encontramos esa localidad, pero puedes seguir jugando.");
		// An unmatched locality saves nothing on the server and sends no 545.
		assertEquals(null, GameServer.state().users.get(uuid).locality);
		assertFalse(GameServer.state().received.containsKey(545));

		host.activity().onBackPressed();
		host.settle();
		openGameMenu();
		tap(R.id.game_menu_option_location);
		host.activity().findViewById(R.id.button_location_service).performClick();
		host.settle();
		assertShows("La ubicación del móvil está desactivada. Pulsa Activar para encenderla.", "Volver", "Activar");
		// No 502 request is sent while location is off.
		assertFalse(GameServer.state().received.containsKey(502));
	}

	// ---- helpers --------------------------------------------------------------------------------

	/** A registered user, stored as the app stores it and known to the server. */
	private static String register(String name, boolean located) {
		RegistrationData data = new RegistrationData();
		data.userName = name;
		data.country = "España";
		data.countryGeoScope = 1;
		data.isLocated = located;
		// A random uuid for each call, so repeated registrations give distinct users.
		data.installationUuid = UUID.randomUUID().toString();
		RegistrationDataManager.setRegistrationData(data);
		// The session is loaded from what RegistrationDataManager stored, as the app does on a
		// start.
		UserData.setData(RegistrationDataManager.readRegistrationData(RuntimeEnvironment.getApplication()));
		addUser(data.installationUuid, name);
		return data.installationUuid;
	}

	private static String addUser(String name) {
		return addUser(UUID.randomUUID().toString(), name);
	}

	/** Server state set-up: a user registered on the server, its message already delivered. */
	private static String addUser(String uuid, String name) {
		// Server state is changed under the GameServer.class lock, so the change does not
		// interleave with other code holding that lock.
		synchronized (GameServer.class) {
			State.User user = AppHost.serverUser(name, uuid, "España");
			user.countryAssetName = "svg/flags/es.svg";
			user.registeredAtMillis = System.currentTimeMillis();
		}
		return uuid;
	}

	/** Server state set-up: a game as 524 would have reported it (5 points a correct answer). */
	private static void addPlay(String uuid, int gameType, int blockId, int score) {
		synchronized (GameServer.class) {
			State.Play play = new State.Play();
			play.uuid = uuid;
			play.gameType = gameType;
			play.blockId = blockId;
			play.score = score;
			// Correct answers are only counted here: score 35 gives an array of 7 zero ids, and
			// integer division drops any remainder below 5.
			play.correctAnswers = new int[score / 5];
			play.wrongAnswers = new int[0];
			GameServer.state().plays.add(play);
		}
	}

	private void launchToMainMenu() {
		host.launch();
		// Start-up reaches the main menu asynchronously; runUntil waits for it, and the assert
		// fails if it never comes.
		assertTrue(host.runUntil(() -> fragment() instanceof MainMenuFragment));
	}

	private void openGameMenu() {
		tap(R.id.main_menu_option_game);
		// Also waits for the "Tus puntos" line, so later assertions see the menu with its score.
		assertTrue(host.runUntil(() -> fragment() instanceof GameMenuFragment && host.texts().toString().contains("Tus puntos")));
	}

	private void enterLocality(String locality) {
		host.activity().findViewById(R.id.button_location_manual).performClick();
		host.settle();
		assertTrue(fragment() instanceof LocationManualFragment);
		((EditText) host.activity().findViewById(R.id.edittext_location_manual)).setText(locality);
		host.activity().findViewById(R.id.button_accept_location_manual).performClick();
		host.settle();
	}

	private Fragment fragment() {
		// Returns null while the splash or another activity is current, so runUntil conditions can
		// poll it without failing.
		if (!(host.activity() instanceof MainActivity)) {
			return null;
		}
		return ((AppCompatActivity) host.activity()).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** Shows a fragment whose arguments come back as after process death: read from a parcel. */
	private void showRestored(Fragment fragment, Bundle args) {
		Parcel parcel = Parcel.obtain();
		// The Bundle is written to a Parcel and read back from position 0 with the test's class
		// loader, as after process death.
		args.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		fragment.setArguments(parcel.readBundle(getClass().getClassLoader()));
		parcel.recycle();
		((AppCompatActivity) host.activity()).getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, fragment).commitNow();
		host.settle();
	}

	/** Taps a menu option, whose command runs when its animation ends. */
	private void tap(int id) {
		host.activity().findViewById(id).performClick();
		// One second of looper time lets the option's animation end before settle.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		host.settle();
	}

	private static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	private void assertTexts(String... expected) {
		// An exact match: every text on screen, in order, with nothing extra.
		assertEquals(Arrays.asList(expected), host.texts());
	}

	private void assertShows(String... expected) {
		List<String> texts = host.texts();
		// Only requires the given texts to be among those shown; the failure message lists all of
		// them.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList(expected)));
	}
}
