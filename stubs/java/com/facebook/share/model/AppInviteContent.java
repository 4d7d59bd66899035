/*
 * Stand-in for the Facebook Android SDK, which is not rebuilt here: just the members the app calls.
 * There is no Facebook on this machine: dialogs can always be shown and every one ends as cancelled.
 */
package com.facebook.share.model;

public final class AppInviteContent {

	public static class Builder {
		public Builder setApplinkUrl(String url) {
			return this;
		}

		public Builder setPreviewImageUrl(String url) {
			return this;
		}

		public AppInviteContent build() {
			return new AppInviteContent();
		}
	}
}
