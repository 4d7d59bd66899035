/*
 * Shows CurrentGameExitDialog inside a bare AppCompatActivity, then recreates the activity. It
 * checks that the new activity's fragment manager no longer holds a fragment under the dialog's
 * tag.
 */
package com.selvirix.pdc.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.selvirix.pdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The three-option prompt to leave the current game, in a plain AppCompat activity. */
@RunWith(RobolectricTestRunner.class)
public class CurrentGameExitDialogTest {

	@Test
	public void aRecreatedActivityClosesThePromptItWasShowing() {
		ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
		CurrentGameExitDialog dialog = new CurrentGameExitDialog();
		// The options come from a string-array resource; the countries array is used for it here.
		dialog.setOptionsArrayResourceId(R.array.countries);
		dialog.show(controller.get().getSupportFragmentManager(), CurrentGameExitDialog.TAG);
		// show commits its transaction asynchronously, so the main looper is idled before the
		// fragment is looked up by tag.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(dialog, controller.get().getSupportFragmentManager().findFragmentByTag(CurrentGameExitDialog.TAG));

		// recreate builds a new activity instance, and controller.get() returns it from here on,
		// so the lookup below reads the new fragment manager.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(controller.get().getSupportFragmentManager().findFragmentByTag(CurrentGameExitDialog.TAG));
	}
}
