/*
 * Stand-in for the Facebook Android SDK, which is not rebuilt here: just the members the app calls.
 * There is no Facebook on this machine: dialogs can always be shown and every one ends as cancelled.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
				@Override
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					return false;
				}
			};
		}
	}
}
