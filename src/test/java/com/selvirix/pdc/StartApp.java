package com.selvirix.pdc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): starts the stand-in game server, launches the app and prints
 * the texts of the screen it reaches, with a PNG of it in target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost().launch();
		System.out.println("Screen reached: " + host.activity().getClass().getSimpleName());
		for (String text : host.texts()) {
			System.out.println("  " + text);
		}
		host.screenshot(new File("target/start-screen.png"));
		System.out.println("Screenshot: target/start-screen.png");
	}
}
