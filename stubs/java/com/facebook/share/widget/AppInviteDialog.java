/*
 * Stand-in for the Facebook Android SDK, which is not rebuilt here: just the members the app calls.
 * There is no Facebook on this machine: dialogs can always be shown and every one ends as cancelled.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {

	private FacebookCallback<Result> callback;

	public AppInviteDialog(Activity activity) {
	}

	public static boolean canShow() {
		return true;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		this.callback = callback;
	}

	public void show(AppInviteContent content) {
		callback.onCancel();
	}

	public static final class Result {
	}
}
