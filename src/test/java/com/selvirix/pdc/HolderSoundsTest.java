package com.selvirix.pdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The sound effects of the game screens, played and stopped through the shared pool. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HolderSoundsTest.ShadowStopRecordingSoundPool.class)
public class HolderSoundsTest {

	/** Robolectric's pool, which also notes the stream ids given to stop. */
	@Implements(SoundPool.class)
	public static class ShadowStopRecordingSoundPool extends ShadowSoundPool {
		static final List<Integer> stopped = new ArrayList<>();

		@Implementation
		protected void stop(int streamId) {
			stopped.add(streamId);
		}
	}

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// a pool left by an earlier test of this JVM was built under Robolectric's own shadow
		soundPool().set(null, null);
		HolderSounds.initialize(context);
		ShadowStopRecordingSoundPool.stopped.clear();
	}

	@Test
	public void stopClockTickingStopsTheStreamItsPlayStarted() {
		HolderSounds.playClockTicking(context);
		HolderSounds.stopClockTicking();
		// Robolectric's play starts stream 1; the ticking sample is the pool's second, id 2
		assertEquals(Arrays.asList(1), ShadowStopRecordingSoundPool.stopped);
	}

	@Test
	public void afterReleaseAllAClickThenTheTickingPlaysTheTicking() throws Exception {
		HolderSounds.releaseAll();
		HolderSounds.playClick(context);
		HolderSounds.playClockTicking(context);
		ShadowSoundPool pool = shadowOf((SoundPool) soundPool().get(null));
		assertTrue(pool.wasResourcePlayed(R.raw.click));
		assertTrue(pool.wasResourcePlayed(R.raw.clock_ticking_progresive));
	}

	private static Field soundPool() throws Exception {
		Field field = HolderSounds.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		return field;
	}
}
