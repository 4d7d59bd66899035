/*
 * Stand-in for the app's game server, which is not available here. It listens on 127.0.0.1 at the
 * app's port1 (26200), reads the app's frames (Adler32 checked) and answers each one with a
 * response frame (type 4, same code and id) worked out by Replies from the request, its data file
 * (stubs/data/game-data.json, or the directory the system property standin.data names) and what
 * the app has sent it while it runs.
 *
 * Start it with main, or from tests in the same JVM with ensureStarted(); reset() forgets what the
 * app has sent, state() shows it; setAppPrefs() changes what the preferences send until reset().
 */
package com.selvirix.pdc.standin;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.zip.Adler32;

public final class GameServer {

	/** The app's R.string.port1. */
	public static final int PORT = 26200;
	public static final String DATA_DIR_PROPERTY = "standin.data";

	/** Frame length field value for a frame with no data: crc, type, code, id and error. */
	private static final int HEADER_LENGTH = 8 + 1 + 2 + 2 + 1;
	private static final byte TYPE_RESPONSE = 4;

	private static Replies replies;
	private static ServerSocket serverSocket;
	private static Thread acceptThread;

	public static void main(String[] args) throws Exception {
		ensureStarted();
		System.out.println("Stand-in game server on 127.0.0.1:" + PORT);
		acceptThread.join();
	}

	/** Starts the server once; later calls do nothing while it listens. */
	public static synchronized void ensureStarted() {
		if (serverSocket != null) {
			return;
		}
		try {
			if (replies == null) {
				replies = new Replies(GameData.load(Paths.get(System.getProperty(DATA_DIR_PROPERTY, "stubs/data"))));
			}
			ServerSocket socket = new ServerSocket();
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
			serverSocket = socket;
			acceptThread = daemon("standin-accept", () -> accept(socket));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Stops listening: new connections are refused until ensureStarted(); open ones are still answered. */
	public static synchronized void stop() throws IOException, InterruptedException {
		if (serverSocket != null) {
			serverSocket.close();
			serverSocket = null;
			// The port is free only once the accept call blocked on it has returned.
			acceptThread.join();
		}
	}

	/** Forgets users, games, texts and everything else the app has sent. */
	public static synchronized void reset() {
		replies.reset();
	}

	/** What the app has sent; it changes while the server runs, under this class's lock. */
	public static synchronized State state() {
		return replies.state();
	}

	private static void accept(ServerSocket serverSocket) {
		while (true) {
			try {
				Socket socket = serverSocket.accept();
				daemon("standin-connection", () -> serve(socket));
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Answers the frames of one connection, in order, until the app closes it. */
	private static void serve(Socket socket) {
		Replies.Connection conn = new Replies.Connection();
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			OutputStream out = s.getOutputStream();
			while (true) {
				int length = in.readInt();
				if (length < HEADER_LENGTH) {
					return;
				}
				long crc = in.readLong();
				byte[] frame = new byte[length - 8];
				in.readFully(frame);
				int code = (frame[1] & 0xff) << 8 | (frame[2] & 0xff);
				byte[] id = {frame[3], frame[4]};
				Replies.Reply reply;
				if (crc != adler32(frame)) {
					reply = Replies.error(Replies.CRC_IN_SERVER);
				} else {
					synchronized (GameServer.class) {
						reply = replies.answer(conn, code, Arrays.copyOfRange(frame, HEADER_LENGTH - 8, frame.length));
					}
				}
				out.write(responseFrame(code, id, reply));
				out.flush();
			}
		} catch (IOException e) {
			// the connection is closed
		}
	}

	/** [i32 length][i64 Adler32 of the rest][u8 4][u16 code][u16 id][u8 error][data] */
	private static byte[] responseFrame(int code, byte[] id, Replies.Reply reply) {
		byte[] frame = new Out().i8(TYPE_RESPONSE).i16(code).bytes(id).i8(reply.error).bytes(reply.data).toByteArray();
		return new Out().i32(8 + frame.length).i64(adler32(frame)).bytes(frame).toByteArray();
	}

	private static long adler32(byte[] bytes) {
		Adler32 adler32 = new Adler32();
		adler32.update(bytes, 0, bytes.length);
		return adler32.getValue();
	}

	private static Thread daemon(String name, Runnable runnable) {
		Thread thread = new Thread(runnable, name);
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	/** For tests: the app state, its message and the minimum version the preferences (200) send, until reset(). */
	public static synchronized void setAppPrefs(int appState, String appStateMsg, int minVersionNumber) {
		replies.setAppPrefs(appState, appStateMsg, minVersionNumber);
	}
}
