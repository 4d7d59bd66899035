/*
 * Checks the app's network client, request managers and codec against GameServer and against a raw
 * socket peer. setUp starts and resets the server, sets an unregistered installation uuid and
 * re-initialises ClientManager; tests stop the server or put peer in its place, and tearDown
 * closes the peer and restarts the server so the next test finds it running. Some tests call the
 * request managers synchronously and compare the response and server error enums; others run
 * request tasks and use an AppHost to wait for dialogs or listener calls on the main looper. peer
 * writes replies frame by frame: a length, an Adler32 checksum with an added offset, and a body
 * echoing the request's code and id.
 */
package com.selvirix.pdc.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.selvirix.pdc.AppHost;
import com.selvirix.pdc.db.entity.RegistrationData;
import com.selvirix.pdc.net.json.Sender;
import com.selvirix.pdc.net.json.error.ErrorClient;
import com.selvirix.pdc.net.json.error.ErrorClientTypeEnum;
import com.selvirix.pdc.net.json.game.tematicos.TematicoDataRM1300;
import com.selvirix.pdc.net.json.other.CuriosityTask;
import com.selvirix.pdc.net.json.game.tematicos.TematicoDataResponse1300;
import com.selvirix.pdc.net.request.PreferencesRequest;
import com.selvirix.pdc.net.request.manager.ColaboradorRequestManager;
import com.selvirix.pdc.net.request.manager.PreferencesRequestManager;
import com.selvirix.pdc.net.request.response.ColaboradoresDataResponse;
import com.selvirix.pdc.net.request.response.PreferencesResponse;
import com.selvirix.pdc.session.AdsAvailabilityEnum;
import com.selvirix.pdc.session.Prefs;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.standin.GameServer;
import com.selvirix.pdc.task.game.GetGameScoreRankingTask;
import com.selvirix.pdc.task.game.GetGameScoreTask;
import com.selvirix.pdc.task.game.GetGameTematicosUserTask;
import com.selvirix.pdc.task.game.GetTematicoDataTask;
import com.selvirix.pdc.task.game.GetTematicoDataTask1300;
import com.selvirix.pdc.task.game.GetTematicoTrivialTask;
import com.selvirix.pdc.task.game.OnGetTematicoTrivialListener;
import com.selvirix.pdc.task.other.GetColaboradoresDataTask;
import com.selvirix.pdc.task.other.RegistrationDataTransferTask;
import com.selvirix.pdc.task.other.UserNameAvailabilityTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.Adler32;

/** The app's client, request managers and codec against the stand-in server and a faulty peer. */
@RunWith(RobolectricTestRunner.class)
public class WireTest {

	/**
	 * Non-null only after a test has put peer in the server's place; tearDown closes it.
	 */
	private ServerSocket peer;
	/**
	 * Joined after the socket closes, so no peer thread outlives its test.
	 */
	private Thread peerThread;

	@Before
	public void setUp() {
		GameServer.ensureStarted();
		GameServer.reset();
		// A uuid the server has no record of, so uuid-bound requests answer
		// INSTALLATION_UUID_NOT_IN_SERVER.
		UserData.getInstance().setInstallationUuid("wire-test-unregistered");
		// Re-initialised after the server is up, so the client connects to it.
		ClientManager.initialize();
	}

	@After
	public void tearDown() throws Exception {
		if (peer != null) {
			peer.close();
			// Closing the socket makes a blocked accept or read throw, so join returns.
			peerThread.join();
		}
		// Restarts a server that a test stopped.
		GameServer.ensureStarted();
	}

	@Test
	public void requestsRoundTripThroughTheStandIn() {
		PreferencesResponse preferences = PreferencesRequestManager.syncRequestPreferences("wire-test-unregistered", 0);
		assertEquals(ResponseErrorEnum.OK, preferences.responseError);
		Prefs prefs = preferences.preferences;
		assertEquals(AdsAvailabilityEnum.ENABLED, prefs.ads.adsAvailabilityEnum);
		assertEquals(5, prefs.ads.adFreqInCineBillboards);
		assertEquals(1, prefs.app.minVersionNumber);
		assertEquals("market://details?id=com.selvirix.pdc", prefs.app.appUriOnMarket);
		assertEquals(3, prefs.faq.faqItems.length);
		assertEquals("¿Cómo se juega?", prefs.faq.faqItems[0].question);
		assertTrue(prefs.df.allNotNull());

		// Sent under code 621; the server stores it as a JSON array entry with the level name, tag
		// and message.
		Response report = Sender.send(ErrorClient.getErrorClient(ErrorClientTypeEnum.WARN.getId(), "WireTest", "a warning"), (short) 621);
		assertEquals(ResponseErrorEnum.OK, report.responseError);
		assertEquals("[{\"type\":\"Warning\",\"tag\":\"WireTest\",\"msg\":\"a warning\"}]", GameServer.state().clientErrors.toString());
	}

	/** The error byte reaches the request managers' callers and, through a task, the user. */
	@Test
	public void serverErrorByteMapsToTheAppsError() {
		// The server has no data for id 99, so the error byte arrives as
		// ERROR_NO_DATA_FOR_CURRENT_REQUEST.
		ColaboradoresDataResponse colaboradores = ColaboradorRequestManager.syncRequestColaboradoresData(99);
		assertEquals(ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER, colaboradores.responseError);
		assertEquals(ServerErrorEnum.ERROR_NO_DATA_FOR_CURRENT_REQUEST, colaboradores.serverError);

		// Fails because of the unregistered uuid set in setUp.
		TematicoDataResponse1300 tematicos = TematicoDataRM1300.syncRequestTematicoData();
		assertEquals(ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER, tematicos.response.responseError);
		assertEquals(ServerErrorEnum.INSTALLATION_UUID_NOT_IN_SERVER, tematicos.response.serverError);

		AppHost host = new AppHost();
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		GetTematicoTrivialTask task = new GetTematicoTrivialTask();
		task.setFragmentActivity(activity);
		task.setOnGetTematicoTrivialListener(new OnGetTematicoTrivialListener() {
			public void onTematicoTrivialReady() {
			}

			public void onErrorGettingTematicoTrivial() {
			}

			public void onErrorDialogClosed(boolean goBack) {
			}
		});
		// With no listener passed, the error is shown as a dialog whose text the test reads.
		task.setOnErrorRequestListener(new OnErrorRequestListener(activity, null, false));
		task.execute(1);
		assertTrue(host.runUntil(() -> AppHost.dialog() != null));
		List<String> texts = new ArrayList<>();
		AppHost.collectTexts(AppHost.dialog().getWindow().getDecorView(), texts);
		assertTrue(texts.toString(), texts.contains("Esta instalación no figura en el servidor."));
	}

	/** CRC is judged before the error byte; an error byte the app doesn't know maps to null. */
	@Test
	public void badChecksumEndsInCrcError() throws Exception {
		// First reply: checksum off by 1 and error byte 0, so it ends in a CRC error. Second
		// reply: a correct checksum and error byte 99, which the app doesn't know, so serverError
		// is null.
		peer(new int[]{1, 1}, new int[]{0, 99});
		assertEquals(ResponseErrorEnum.ERROR_RESPONSE_CRC, PreferencesRequestManager.syncRequestPreferences("u", 0).responseError);
		// Sent on the same connection, so the peer's second reply answers it.
		Response unknown = ClientManager.getInstance().syncRequest(PreferencesRequest.getMessage("u", 0));
		assertEquals(ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER, unknown.responseError);
		assertNull(unknown.serverError);
	}

	@Test
	public void noServerEndsInCommunicationError() throws Exception {
		// The client is re-initialised after the stop, so it finds no connection and never tries
		// the request.
		GameServer.stop();
		ClientManager.initialize();
		ResponseErrorEnum error = PreferencesRequestManager.syncRequestPreferences("u", 0).responseError;
		assertEquals(ResponseErrorEnum.ERROR_REQUEST_NOT_TRIED_NOT_CONNECTION, error);
		assertTrue(error.isACommunicationWithServerError());
	}

	/** With no server, every request task reports the failure on the main thread, as dialogs need. */
	@Test
	public void requestTasksReportNoServerOnTheMainThread() throws Exception {
		AppHost host = new AppHost();
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		GameServer.stop();
		ClientManager.initialize();
		List<String> heard = new CopyOnWriteArrayList<>();
		// Overrides only onErrorComm, recording whether each call came on the main looper.
		OnErrorRequestListener errors = new OnErrorRequestListener(activity, null, false) {
			@Override
			public void onErrorComm() {
				heard.add(Looper.myLooper() == Looper.getMainLooper() ? "comm" : "comm off the main thread");
			}
		};
		GetGameScoreTask score = new GetGameScoreTask();
		score.setOnErrorRequestListener(errors);
		score.execute();
		GetGameScoreRankingTask ranking = new GetGameScoreRankingTask();
		ranking.setOnErrorRequestListener(errors);
		ranking.execute();
		GetGameTematicosUserTask tematicosUser = new GetGameTematicosUserTask();
		tematicosUser.setOnErrorRequestListener(errors);
		tematicosUser.execute();
		GetTematicoDataTask tematicoData = new GetTematicoDataTask();
		tematicoData.setFragmentActivity(activity);
		tematicoData.setOnErrorRequestListener(errors);
		tematicoData.execute();
		GetTematicoDataTask1300 tematicoData1300 = new GetTematicoDataTask1300();
		tematicoData1300.setFragmentActivity(activity);
		tematicoData1300.setOnErrorRequestListener(errors);
		tematicoData1300.execute();
		GetColaboradoresDataTask colaboradores = new GetColaboradoresDataTask();
		colaboradores.setOnErrorRequestListener(errors);
		colaboradores.execute(99);
		UserNameAvailabilityTask nameAvailability = new UserNameAvailabilityTask();
		nameAvailability.setOnErrorRequestListener(errors);
		nameAvailability.execute("Ana");
		RegistrationDataTransferTask registration = new RegistrationDataTransferTask();
		registration.setOnErrorRequestListener(errors);
		registration.execute(RegistrationData.createFrom("Ana", "a0000-ana", "España"));
		CuriosityTask curiosity = new CuriosityTask();
		curiosity.setOnErrorRequestListener(errors);
		curiosity.execute();
		// Nine tasks each report once; any off-thread call would fail the list comparison.
		assertTrue(host.runUntil(() -> heard.size() == 9));
		assertEquals(Collections.nCopies(9, "comm"), heard);
	}

	/**
	 * Listens on the app's port in the stand-in's place and answers the frames of one connection, in
	 * turn, with empty replies {checksum offset, error byte}; then closes it.
	 */
	private void peer(int[]... replies) throws Exception {
		// Frees the server's port so the peer can bind it.
		GameServer.stop();
		peer = new ServerSocket();
		// Lets the peer bind the port again straight after the server has closed it.
		peer.setReuseAddress(true);
		peer.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), GameServer.PORT));
		// A final copy for the lambda, since the peer field can be reassigned.
		ServerSocket listening = peer;
		peerThread = new Thread(() -> {
			try (Socket socket = listening.accept()) {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				DataOutputStream out = new DataOutputStream(socket.getOutputStream());
				for (int[] reply : replies) {
					// Each frame is read as an int length followed by that many bytes.
					byte[] frame = new byte[in.readInt()];
					in.readFully(frame);
					// [i64 crc][u8 type][u16 code][u16 id][u8 error]: type 4, the same code and id
					byte[] body = {4, frame[9], frame[10], frame[11], frame[12], (byte) reply[1]};
					Adler32 adler32 = new Adler32();
					adler32.update(body, 0, body.length);
					// The length counts the 8-byte checksum plus the six-byte body.
					out.writeInt(8 + body.length);
					// reply[0] is added to the true checksum: 0 keeps it valid, and 1 makes the
					// client's check fail.
					out.writeLong(adler32.getValue() + reply[0]);
					out.write(body);
					out.flush();
				}
			} catch (IOException e) {
				// the test's end closes the socket
			}
		});
		// A daemon thread, so a peer still blocked in accept can't keep the JVM alive.
		peerThread.setDaemon(true);
		peerThread.start();
		// Re-initialised after the bind, so the client connects to the peer.
		ClientManager.initialize();
	}
}
