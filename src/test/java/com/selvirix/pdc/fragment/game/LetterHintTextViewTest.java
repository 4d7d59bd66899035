/*
 * Builds a LetterHintTextView for one fixed title and checks two behaviors. Typed characters fill
 * the underscore slots while punctuation and spaces stay, and a hint requested after typing puts
 * the title's letter at the index it returns.
 */
package com.selvirix.pdc.fragment.game;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The letter-hint answer view, driven directly: nothing in the app lays it out yet. */
@RunWith(RobolectricTestRunner.class)
public class LetterHintTextViewTest {

	private LetterHintTextView view;

	@Before
	public void setUp() {
		view = new LetterHintTextView(RuntimeEnvironment.getApplication());
		// The byte array is empty and the listener does nothing; the tests read only the view's
		// text and return values.
		view.initialize("Up, now!", new byte[0], new OnUserAnswerListener() {
			public void onEmptyAnswer() {
			}

			public void onNoEmptyAnswer() {
			}

			public void onCompletedAnswer(String limitedAnswerToSubmit) {
			}
		});
	}

	@Test
	public void typedDollarSignFillsAPosition() {
		assertEquals("$", view.updateTextAndGetNewUserEntry("$"));
		// The title "Up, now!" shows as "__, ___!", and the typed "$" takes the first slot,
		// leaving the comma, space and "!" in place.
		assertEquals("$_, ___!", view.getText().toString());
	}

	@Test
	public void hintAfterTypingEveryLetterShowsATitleLetter() throws Exception {
		for (String entry : new String[] { "a", "ab", "abc", "abcd", "abcde" }) {
			view.updateTextAndGetNewUserEntry(entry);
		}
		int index = view.addNewLetterHintAndGetIndex();
		// The returned index points into the title, so the character shown at it must equal the
		// title's character at the same index.
		assertEquals("Up, now!".charAt(index), view.getText().charAt(index));
		assertEquals(1, view.countLetterHints());
	}
}
