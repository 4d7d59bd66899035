/*
 * Walks the account screens through the app's own UI against GameServer's in-memory state. It
 * covers registration with its on-device name checks and the server's duplicate check, login with
 * a wrong and then a right password, forgotten password, the profile email, the start-up message
 * and its reply, suggestions, and three network tasks failing while the server is down. setUp
 * resets the server and the static session in UserData and MessageToUserData, so no test sees
 * another's user or message. Every tap is followed by host.settle, and screen changes are awaited
 * with runUntil, so replies land before the next assertion.
 */
package com.selvirix.pdc.fragment.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.selvirix.pdc.AppHost;
import com.selvirix.pdc.R;
import com.selvirix.pdc.db.entity.RegistrationData;
import com.selvirix.pdc.fragment.dialog.ForgetPasswOkDialog;
import com.selvirix.pdc.fragment.dialog.LoginOkDialog;
import com.selvirix.pdc.fragment.dialog.ProfileEmailReceivedDialog;
import com.selvirix.pdc.fragment.dialog.RegistrationCountryWhyDialog;
import com.selvirix.pdc.fragment.dialog.RegistrationOKDialog;
import com.selvirix.pdc.fragment.dialog.SugerenciasEmptyDialog;
import com.selvirix.pdc.fragment.dialog.SugerenciasThanksDialog;
import com.selvirix.pdc.fragment.menu.MainMenuFragment;
import com.selvirix.pdc.fragment.menu.WelcomeMenuFragment;
import com.selvirix.pdc.net.ClientManager;
import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.net.json.user.ForgetPasswSendingTask;
import com.selvirix.pdc.net.json.user.UserEmailSendingTask;
import com.selvirix.pdc.net.json.user.UserLoginSendingTask;
import com.selvirix.pdc.session.MessageToUserData;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.sharedprefs.RegistrationDataManager;
import com.selvirix.pdc.standin.GameServer;
import com.selvirix.pdc.standin.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The account screens against the stand-in server: registration, login, profile, message, suggestions. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	private AppHost host;

	@Before
	public void setUp() {
		host = new AppHost();
		GameServer.reset();
		UserData.setData(new RegistrationData());
		MessageToUserData.message = null;
		// responsePermitted is cleared too, so a reply allowed in an earlier test does not carry
		// into this one.
		MessageToUserData.responsePermitted = false;
	}

	@Test
	public void registerFromWelcomeMenu() {
		// The server holds "Taken", and the lower-case "taken" below is still refused, so the
		// availability check ignores case.
		AppHost.serverUser("Taken", "t0000-taken", null);
		host.launch();
		option(R.id.option_register, RegistrationFragment.class);
		// leaveName starts the check by moving focus to the country spinner; consecutive dots are
		// refused on the device before availability is asked.
		assertEquals(text(R.string.text_registration_user_name_valid_no_multiple_consecutive_blanks_dots), leaveName("a..b"));
		assertEquals(text(R.string.text_registration_user_name_no_available), leaveName("taken"));
		// Null means no alert: a single dot inside the name is accepted and the name is free.
		assertNull(leaveName("Ana.B"));
		((Spinner) view(R.id.spinner_registration_country)).setSelection(1);
		tap(R.id.button_why_country);
		closeDialog(RegistrationCountryWhyDialog.class);
		// Accept stays invisible until the privacy screen has been accepted, and becomes visible
		// on return from it.
		assertEquals(View.INVISIBLE, view(R.id.button_registration_accept).getVisibility());
		tap(R.id.button_registration_privacy);
		assertTrue(screen() instanceof PrivacyFragment);
		tap(R.id.button_privacy_accept);
		assertTrue(screen() instanceof RegistrationFragment);
		assertEquals(View.VISIBLE, view(R.id.button_registration_accept).getVisibility());
		tap(R.id.button_registration_accept);
		closeDialog(RegistrationOKDialog.class);
		assertTrue(screen() instanceof MessageToUserFragment);

		// The server stored the country at spinner position 1 with its flag asset, and the uuid
		// the app generated for this installation.
		State.User user = GameServer.state().userByName("Ana.B");
		assertEquals("España", user.country);
		assertEquals("svg/flags/es.svg", user.countryAssetName);
		assertEquals(UserData.getInstance().getInstallationUuid(), user.uuid);
		// restart drops the session statics and rereads storage, so reaching the main menu with
		// the same uuid shows the registration was persisted.
		restart();
		assertTrue(screen() instanceof MainMenuFragment);
		assertEquals(user.uuid, UserData.getInstance().getInstallationUuid());
	}

	@Test
	public void registrationRejectsNamesBeforeAskingTheServer() {
		host.launch();
		option(R.id.option_register, RegistrationFragment.class);
		// Each name is refused on the device: empty, one containing ñ, one 23 characters long, a
		// leading dot and a trailing space.
		assertEquals(text(R.string.text_registration_user_name_no_empty), leaveName(""));
		assertEquals(text(R.string.text_registration_user_name_valid_format), leaveName("Año"));
		assertEquals(text(R.string.text_registration_user_name_valid_format), leaveName("a234567890123456789012z"));
		assertEquals(text(R.string.text_registration_user_name_valid_start_end), leaveName(".Ana"));
		assertEquals(text(R.string.text_registration_user_name_valid_start_end), leaveName("Ana "));
		// No request of kind 110 reached the server, so all these checks ran before any server
		// call.
		assertNull(GameServer.state().received.get(110));

		// A name free when checked but taken before Accept: the server's duplicate shows the same alert.
		assertNull(leaveName("Dani"));
		((Spinner) view(R.id.spinner_registration_country)).setSelection(3);
		tap(R.id.button_registration_privacy);
		tap(R.id.button_privacy_accept);
		// The duplicate is added after the name passed its check and before Accept, and in lower
		// case, so only the server's registration reply can refuse it.
		AppHost.serverUser("dani", "d0000-dani", null);
		tap(R.id.button_registration_accept);
		assertTrue(host.texts().contains(text(R.string.text_registration_user_name_no_available)));
		// The server still has only that one user, and the session has no user name, so nothing
		// was registered.
		assertEquals(1, GameServer.state().users.size());
		assertNull(UserData.getInstance().getUserName());
	}

	@Test
	public void logInFromWelcomeMenu() {
		// The server's country for this user leads to countryGeoScope 2 in the registration stored
		// after login.
		State.User user = AppHost.serverUser("Bea", "b1c2d-0000", "México");
		host.launch();
		option(R.id.option_login, LoginFragment.class);
		type(R.id.edittext_user, "Bea");
		// b1c2x differs from b1c2d, the password accepted below for this user, so this login is
		// refused.
		type(R.id.edittext_password, "b1c2x");
		tap(R.id.button_send);
		assertTrue(host.texts().contains(text(R.string.error_login_no_valid)));
		// The error dialog is closed through its button_dialog view before the retry.
		AppHost.dialog().findViewById(R.id.button_dialog).performClick();
		host.settle();
		// A refused login leaves the session without a user name.
		assertNull(UserData.getInstance().getUserName());

		type(R.id.edittext_password, "b1c2d");
		tap(R.id.button_send);
		closeDialog(LoginOkDialog.class);
		assertTrue(screen() instanceof MainMenuFragment);
		RegistrationData stored = RegistrationDataManager.readRegistrationData(RuntimeEnvironment.getApplication());
		assertEquals(user.uuid, stored.installationUuid);
		assertEquals("Bea", stored.userName);
		assertEquals(2, stored.countryGeoScope);
	}

	@Test
	public void forgottenPasswordFromLoginScreen() {
		// This user has no email on the server, so the forgotten-password request for it fails
		// with the no-email error.
		AppHost.serverUser("Cris", "c1c2d-0000", null);
		AppHost.serverUser("Bea", "b1c2d-0000", null).email = "bea@example.com";
		host.launch();
		option(R.id.option_login, LoginFragment.class);
		View forgot = view(R.id.textview_forget_password);
		// The link is triggered with a raw ACTION_DOWN touch event; after it the password field is
		// gone and the email field is used.
		forgot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.GONE, view(R.id.edittext_password).getVisibility());
		type(R.id.edittext_user, "Cris");
		type(R.id.edittext_email, "cris@example.com");
		tap(R.id.button_send);
		assertTrue(host.texts().contains(text(R.string.error_user_has_not_email_address)));
		AppHost.dialog().findViewById(R.id.button_dialog).performClick();
		host.settle();

		type(R.id.edittext_user, "Bea");
		type(R.id.edittext_email, "bea@example.com");
		tap(R.id.button_send);
		// The success text is the fixed message, a newline, and the address the password went to.
		assertTrue(host.texts().contains(text(R.string.ok_forget_passw) + "\nbea@example.com"));
		closeDialog(ForgetPasswOkDialog.class);
		// Closing the success dialog brings the form back to login, with the password field
		// visible again.
		assertEquals(View.VISIBLE, view(R.id.edittext_password).getVisibility());
		// Two requests of kind 505 were recorded, one for each attempt.
		assertEquals(Integer.valueOf(2), GameServer.state().received.get(505));
	}

	@Test
	public void profileKeepsTheEmail() {
		State.User user = signedIn("Bea", "b1c2d-0000");
		host.launch();
		option(R.id.main_menu_option_profile_maintain, ProfileMaintainFragment.class);
		// The profile lists the user name and b1c2d.
		assertTrue(host.texts().containsAll(Arrays.asList("Bea", "b1c2d")));
		type(R.id.edittext_email, "bea@example.com");
		type(R.id.edittext_email_again, "bea@example.org");
		tap(R.id.button_send);
		// Mismatched emails are caught on the device, so the server user still has no email.
		assertTrue(host.texts().contains(text(R.string.email_error_no_match)));
		assertNull(user.email);

		type(R.id.edittext_email_again, "bea@example.com");
		tap(R.id.button_send);
		closeDialog(ProfileEmailReceivedDialog.class);
		assertTrue(screen() instanceof MainMenuFragment);
		assertEquals("bea@example.com", user.email);
		// When the profile is reopened, textview_text ends with the email just saved.
		option(R.id.main_menu_option_profile_maintain, ProfileMaintainFragment.class);
		assertTrue(((TextView) view(R.id.textview_text)).getText().toString().endsWith("bea@example.com"));
	}

	@Test
	public void messageToUserAtStartTakesAReply() {
		State.User user = signedIn("Bea", "b1c2d-0000");
		// An undelivered message makes start-up open MessageToUserFragment instead of the main
		// menu.
		user.messageDelivered = false;
		host.launch();
		assertTrue(screen() instanceof MessageToUserFragment);
		assertTrue(host.texts().contains("¡Bienvenido al trivial de cine! ¿Qué temas te gustaría ver?"));
		type(R.id.edittext_response, "Más westerns");
		// Sending the reply returns to the main menu; the server keeps the text together with the
		// sender's uuid.
		tap(R.id.imageview_send_response);
		assertTrue(screen() instanceof MainMenuFragment);
		State.Text reply = GameServer.state().messageReplies.get(0);
		assertEquals("Más westerns", reply.text);
		assertEquals(user.uuid, reply.uuid);
	}

	@Test
	public void suggestionsFromMainMenu() {
		State.User user = signedIn("Bea", "b1c2d-0000");
		host.launch();
		option(R.id.main_menu_option_sugerencias, SugerenciasFragment.class);
		// Sending with an empty field shows SugerenciasEmptyDialog and sends no suggestion.
		tap(R.id.imageview_send_response);
		closeDialog(SugerenciasEmptyDialog.class);
		assertTrue(GameServer.state().suggestions.isEmpty());

		type(R.id.edittext_response, "Más cine mudo");
		tap(R.id.imageview_send_response);
		closeDialog(SugerenciasThanksDialog.class);
		assertTrue(screen() instanceof MainMenuFragment);
		State.Text suggestion = GameServer.state().suggestions.get(0);
		assertEquals("Más cine mudo", suggestion.text);
		assertEquals(user.uuid, suggestion.uuid);
		assertEquals("Bea", suggestion.userName);
		// Name and country come from the registration that signedIn stored.
		assertEquals("México", suggestion.country);
	}

	@Test
	public void loginEmailAndPasswordTasksReportAFailedSendOnTheMainThread() throws Exception {
		// The launch gives the listener an activity. The server is then stopped before
		// ClientManager.initialize runs, so all three tasks meet a failed connection.
		host.launch();
		GameServer.stop();
		ClientManager.initialize();
		// A CopyOnWriteArrayList, because onErrorComm may be called from other threads; each entry
		// records whether it ran on the main looper.
		List<String> heard = new CopyOnWriteArrayList<>();
		// onErrorComm is overridden without calling super, so the listener only records the thread
		// and shows nothing.
		OnErrorRequestListener errors = new OnErrorRequestListener((FragmentActivity) host.activity(), null, false) {
			@Override
			public void onErrorComm() {
				heard.add(Looper.myLooper() == Looper.getMainLooper() ? "comm" : "comm off the main thread");
			}
		};
		UserLoginSendingTask login = new UserLoginSendingTask();
		login.setOnErrorRequestListener(errors);
		login.execute("Bea", "b1c2d");
		UserEmailSendingTask email = new UserEmailSendingTask();
		email.setOnErrorRequestListener(errors);
		email.execute("bea@example.com");
		ForgetPasswSendingTask forgetPassw = new ForgetPasswSendingTask();
		forgetPassw.setOnErrorRequestListener(errors);
		forgetPassw.execute("Bea", "bea@example.com");
		// Waits until all three failures are heard; each must have been reported on the main
		// thread.
		assertTrue(host.runUntil(() -> heard.size() == 3));
		assertEquals(Arrays.asList("comm", "comm", "comm"), heard);
	}

	// ---- helpers ---------------------------------------------------------------------------------

	/** A user registered on the server and stored in the app, as after a registration. */
	private static State.User signedIn(String userName, String uuid) {
		// The user is registered on the server, stored through RegistrationDataManager and loaded
		// into UserData, so the launch treats it as signed in.
		State.User user = AppHost.serverUser(userName, uuid, "México");
		RegistrationData registration = RegistrationData.createFrom(userName, uuid, "México");
		RegistrationDataManager.setRegistrationData(registration);
		UserData.setData(registration);
		return user;
	}

	/** A new start of the app's process: its statics are gone, the application reads what it stored. */
	private void restart() {
		UserData.setData(new RegistrationData());
		MessageToUserData.message = null;
		// onCreate reruns the application's start so it loads the stored registration back into
		// the session.
		RuntimeEnvironment.getApplication().onCreate();
		host.launch();
	}

	/** Types a user name, moves to the country and returns the alert shown, or null. */
	private String leaveName(String name) {
		EditText editText = (EditText) view(R.id.edittext_registration_username);
		// Focus goes to the name field, then to the spinner, so leaving the field is what starts
		// its check.
		editText.requestFocus();
		editText.setText(name);
		view(R.id.spinner_registration_country).requestFocus();
		host.settle();
		TextView alert = (TextView) view(R.id.textview_registration_username_alert_message);
		// A hidden alert counts as no error, and its stale text is ignored.
		return alert.getVisibility() == View.VISIBLE ? alert.getText().toString() : null;
	}

	private void option(int id, Class<? extends Fragment> screen) {
		view(id).performClick();
		// Options change screens asynchronously, so it waits for a fragment of the expected class
		// before settling.
		assertTrue(host.runUntil(() -> screen.isInstance(screen())));
		host.settle();
	}

	private void closeDialog(Class<? extends DialogFragment> dialog) {
		Fragment shown = null;
		for (Fragment f : ((FragmentActivity) host.activity()).getSupportFragmentManager().getFragments()) {
			// Keeps the last fragment of the class whose dialog is showing, so an earlier,
			// dismissed one of the same class is skipped.
			shown = dialog.isInstance(f) && ((DialogFragment) f).getDialog().isShowing() ? f : shown;
		}
		assertNotNull(dialog.getSimpleName() + " not shown", shown);
		((DialogFragment) shown).getDialog().findViewById(R.id.button_dialog).performClick();
		host.settle();
	}

	private void tap(int id) {
		view(id).performClick();
		host.settle();
	}

	/**
	 * Sets the text directly without moving focus, so no focus-driven check runs.
	 */
	private void type(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	private Fragment screen() {
		return ((FragmentActivity) host.activity()).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	private View view(int id) {
		return host.activity().findViewById(id);
	}

	private String text(int id) {
		return host.activity().getString(id);
	}
}
