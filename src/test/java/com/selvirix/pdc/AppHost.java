package com.selvirix.pdc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirix.pdc.a.SplashActivity;
import com.selvirix.pdc.standin.GameServer;
import com.selvirix.pdc.standin.State;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Plays Android's part for the app under Robolectric: launches the activities the app starts, runs
 * the services it starts and lets its background work finish. Started with the stand-in server.
 */
public final class AppHost {

	private static final long TIMEOUT_MS = 30000;

	private final AtomicInteger running = new AtomicInteger();
	// AsyncTasks run one at a time, as on Android's default executor; services on a thread of their own.
	private final ExecutorService tasks = Executors.newSingleThreadExecutor();
	private final ExecutorService services = Executors.newSingleThreadExecutor();
	private Activity activity;

	public AppHost() {
		GameServer.ensureStarted();
		ShadowPausedAsyncTask.overrideExecutor(command -> runCounted(tasks, command));
	}

	/** Launches the app as Android launches its MAIN/LAUNCHER activity, and lets it settle. */
	public AppHost launch() {
		activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		settle();
		return this;
	}

	public Activity activity() {
		return activity;
	}

	/** Runs the host until nothing is left to do, or the condition holds. */
	public boolean runUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		int quietRounds = 0;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean started = startPending();
			if (condition.getAsBoolean()) {
				return true;
			}
			quietRounds = (!started && running.get() == 0) ? quietRounds + 1 : 0;
			if (quietRounds > 16) {
				return false;
			}
			sleep(25);
		}
		return false;
	}

	public void settle() {
		runUntil(() -> false);
	}

	private boolean startPending() {
		boolean started = false;
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			runService(intent);
			started = true;
		}
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null) {
				activity = Robolectric.buildActivity(classOf(intent).asSubclass(Activity.class), intent).setup().get();
				started = true;
			}
		}
		return started;
	}

	private void runService(Intent intent) {
		IntentService service = Robolectric.buildService(classOf(intent).asSubclass(IntentService.class), intent).create().get();
		runCounted(services, () -> {
			try {
				Method onHandleIntent = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
				onHandleIntent.setAccessible(true);
				onHandleIntent.invoke(service, intent);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	private void runCounted(ExecutorService executor, Runnable command) {
		running.incrementAndGet();
		executor.execute(() -> {
			try {
				command.run();
			} finally {
				running.decrementAndGet();
			}
		});
	}

	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Makes a user known to the stand-in server, as registered there with its message delivered. */
	public static State.User serverUser(String userName, String uuid, String country) {
		synchronized (GameServer.class) {
			State.User user = new State.User();
			user.userName = userName;
			user.uuid = uuid;
			user.country = country;
			user.messageDelivered = true;
			GameServer.state().users.put(uuid, user);
			return user;
		}
	}

	/** The dialog on top, or null. */
	public static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** The texts of the screen: the shown views of the activity, then those of the dialog on top. */
	public List<String> texts() {
		List<String> texts = new ArrayList<>();
		collectTexts(activity.getWindow().getDecorView(), texts);
		if (dialog() != null) {
			collectTexts(dialog().getWindow().getDecorView(), texts);
		}
		return texts;
	}

	public static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Draws the screen, and the dialog on top if any, into a PNG file. */
	public void screenshot(File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		if (dialog() != null) {
			View dialogView = dialog().getWindow().getDecorView();
			canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f, (root.getHeight() - dialogView.getHeight()) / 2f);
			dialogView.draw(canvas);
		}
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
