/*
 * Drives MainActivity's main menu under Robolectric for a registered user through AppHost and
 * GameServer, and checks screens, dialogs and the requests the server counts. launchRegistered
 * resets the server before every test, stores one registration locally and on the server, and
 * launches until MainMenuFragment shows. tap, click and back each act and then settle the host, so
 * every assertion reads the screen after background work has ended. received reads per-code
 * request counts from GameServer.state().
 */
package com.selvirix.pdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvirix.pdc.a.MainActivity;
import com.selvirix.pdc.db.entity.RegistrationData;
import com.selvirix.pdc.fragment.menu.GameMenuFragment;
import com.selvirix.pdc.fragment.menu.MainMenuFragment;
import com.selvirix.pdc.services.QuitAppService;
import com.selvirix.pdc.session.AdManager;
import com.selvirix.pdc.session.PrefsData;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.sharedprefs.RegistrationDataManager;
import com.selvirix.pdc.standin.GameServer;
import com.selvirix.pdc.standin.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.Permission;
import java.time.Duration;
import java.util.UUID;

/** The main menu's jobs, run by a registered user against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuJobsTest {

	private AppHost host;
	private String uuid;

	@Before
	public void launchRegistered() {
		// AppHost is built first because its constructor starts GameServer, which must exist
		// before reset.
		host = new AppHost();
		GameServer.reset();
		// A new uuid for each test; the advert test later compares it with the uuid the server
		// records.
		uuid = UUID.randomUUID().toString();
		// The same name, uuid and country go to local storage, to UserData and to the server, so
		// the app and the server agree on the user.
		RegistrationDataManager.setRegistrationData(RegistrationData.createFrom("Ana", uuid, "España"));
		UserData.setData(RegistrationDataManager.readRegistrationData(RuntimeEnvironment.getApplication()));
		AppHost.serverUser("Ana", uuid, "España");
		// launch starts SplashActivity; fragment() casts to MainActivity, so the launch must end
		// there.
		host.launch();
		assertTrue(fragment() instanceof MainMenuFragment);
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void colaboradoresListAllTypesWithLogosAndInfoFromTheCacheOnASecondVisit() {
		tap(R.id.main_menu_option_colaboradores);
		assertTrue(host.texts().contains("Colaboradores (3)"));
		assertEquals(3, logosShown());
		// Count after the first visit; the second visit must not raise it, so its logos come from
		// the cache.
		int logoRequests = received(301);
		tap(R.id.imageview_colaborador_logo);
		// (?s) lets the pattern span line breaks, and any of three endings is accepted.
		assertTrue(host.texts().stream().anyMatch(t -> t.matches("(?s).*(tarde y noche|artesanas|lunes a sábado)")));
		click(AppHost.dialog().findViewById(R.id.button_dialog));
		back();
		assertTrue(fragment() instanceof MainMenuFragment);

		tap(R.id.main_menu_option_colaboradores);
		assertEquals(3, logosShown());
		assertEquals(1, received(300));
		assertEquals(logoRequests, received(301));
	}

	@Test
	public void colaboradoresOfATypeTheServerHasNoneOfShowNotInServerAndGoBack() {
		((MainActivity) host.activity()).onGoToColaboradoresType("Distribuidoras", 9);
		host.settle();
		assertTrue(host.texts().contains("Ahora mismo no hay colaboradores."));
		click(AppHost.dialog().findViewById(R.id.button_dialog));
		assertTrue(fragment() instanceof MainMenuFragment);
	}

	@Test
	public void faqListsThePreferencesQuestionsAskingForThemWhenMissing() {
		// Setting PrefsData.preferences to null makes the second open request code 200 once more,
		// which this count checks.
		int preferencesRequests = received(200);
		tap(R.id.actionbar_button_right);
		assertTrue(host.texts().contains("¿Cómo se juega?"));
		back();
		PrefsData.preferences = null;
		tap(R.id.actionbar_button_right);
		assertEquals(preferencesRequests + 1, received(200));
		assertTrue(host.texts().contains("Un bloque de preguntas sobre un tema, con su propio ranking."));
	}

	@Test
	public void licencePrivacyShowsItsTextAndCloseAndBackReturnToTheMenu() {
		tap(R.id.main_menu_option_license_privacy);
		assertTrue(host.texts().stream().anyMatch(t -> t.startsWith("Licencia\n\nSelviRix es un juego")));
		tap(R.id.button_close);
		assertTrue(fragment() instanceof MainMenuFragment);
		tap(R.id.main_menu_option_license_privacy);
		back();
		assertTrue(fragment() instanceof MainMenuFragment);
	}

	@Test
	public void facebookShareCancelledShowsItsDialogAndGivesTheMenuBack() {
		tap(R.id.main_menu_option_fb_share);
		assertTrue(host.texts().contains("Has cancelado la publicación en Facebook."));
		click(AppHost.dialog().findViewById(R.id.button_dialog));
		assertNull(AppHost.dialog());
		// The menu layout is shown again and its progress view hidden, so the menu is usable once
		// the dialog is gone.
		assertEquals(View.VISIBLE, host.activity().findViewById(R.id.main_menu_layout).getVisibility());
		assertEquals(View.GONE, host.activity().findViewById(R.id.main_menu_progress).getVisibility());
	}

	@Test
	public void advertShownOnLeavingAGameOffersItsLinkAndClosingReportsItAndRunsTheCommand() {
		// Exactly one code 133 request during launch.
		assertEquals(1, received(133));
		((MainActivity) host.activity()).onInterruptAndExitTrivial();
		host.settle();
		ImageView image = host.activity().findViewById(R.id.imageview_advertisement);
		assertTrue(image.getDrawable() instanceof BitmapDrawable);

		// The advert image gets a raw ACTION_DOWN at (5, 5) rather than a click, with down time
		// and event time both set to now.
		long now = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		host.settle();
		AppHost.dialog().findViewById(R.id.button_2_dialog).performClick();
		// peekNextStartedActivity leaves the link's intent in the queue rather than consuming it.
		assertEquals("http://127.0.0.1/anuncio",
				shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getDataString());

		click(host.activity().findViewById(R.id.button_advertisement_close));
		State.AdView view = GameServer.state().adViews.get(0);
		// Joining the three fields makes one failure message show uuid, ad id and newUser
		// together.
		assertEquals(uuid + " 1 true", view.uuid + " " + view.adId + " " + view.newUser);
		// The stand-in has one advert: the next one fetched on closing is none.
		assertNull(AdManager.getInstance().getCurrentAdImage());
		assertTrue(fragment() instanceof GameMenuFragment);
	}

	@Test
	public void leavingFromMainOrWelcomeMenuOrExitButtonStartsQuitAppServiceAndEndsTheApp() {
		SecurityManager securityManager = System.getSecurityManager();
		// System.exit would end the test JVM; this manager turns it into a SecurityException, and
		// the empty checkPermission allows the old manager to be restored in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			host.activity().findViewById(R.id.actionbar_button_left).performClick();
			fail("the exit button must end the app");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(securityManager);
		}
		// Each call consumes the next started service, so the three checks after exit, main-menu
		// back and welcome-menu back each need a start of their own.
		assertQuitAppServiceStarted();

		host.activity().onBackPressed();
		assertQuitAppServiceStarted();
		assertTrue(host.activity().isFinishing());

		// Empty user data, so the relaunch does not start as the registered user.
		UserData.setData(new RegistrationData());
		host.launch();
		host.activity().onBackPressed();
		assertQuitAppServiceStarted();
		assertTrue(host.activity().isFinishing());
	}

	private void assertQuitAppServiceStarted() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(QuitAppService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/** Taps a menu option or button and lets its animation end and its work finish. */
	private void tap(int id) {
		host.activity().findViewById(id).performClick();
		// Advancing the main looper by a second lets the menu animations end before settle runs
		// the work they start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		host.settle();
	}

	private void click(View view) {
		view.performClick();
		host.settle();
	}

	private void back() {
		host.activity().onBackPressed();
		host.settle();
	}

	private Fragment fragment() {
		return ((MainActivity) host.activity()).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	private int logosShown() {
		ListView list = host.activity().findViewById(R.id.listview_colaboradores_logos);
		int shown = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			ImageView logo = list.getChildAt(i).findViewById(R.id.imageview_colaborador_logo);
			// Only a BitmapDrawable counts, so an empty or other drawable is not taken as a loaded
			// logo.
			shown += logo.getDrawable() instanceof BitmapDrawable ? 1 : 0;
		}
		return shown;
	}

	private static int received(int code) {
		// Codes the server never received count as 0.
		return GameServer.state().received.getOrDefault(code, 0);
	}
}
