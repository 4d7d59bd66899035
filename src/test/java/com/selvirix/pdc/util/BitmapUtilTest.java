/*
 * Checks, under Robolectric's native graphics mode, that pixelating a small red PNG with a block
 * size that rounds to zero still returns, keeping the width and the colour of the far corner.
 */
package com.selvirix.pdc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicReference;

/** Decoding and pixelating the images that come with the questions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilTest {

	@Test
	public void pixelatingANarrowImageEnds() throws Exception {
		Bitmap image = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		// 4 ppm of 100 px is 0.4 px, rounded to a block of 0
		AtomicReference<Bitmap> pixelated = new AtomicReference<>();
		// Runs on a daemon thread and waits at most 20 s, so a call that never returns fails the
		// assertion below instead of holding up the run.
		Thread pixelating = new Thread(() -> pixelated.set(BitmapUtil.getPixelateBitmap(png.toByteArray(), 4)));
		pixelating.setDaemon(true);
		pixelating.start();
		pixelating.join(20000);
		assertNotNull("still pixelating after 20 s", pixelated.get());
		assertEquals(100, pixelated.get().getWidth());
		assertEquals(Color.RED, pixelated.get().getPixel(99, 49));
	}
}
