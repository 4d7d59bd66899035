/*
 * Stand-in for the Facebook Android SDK, which is not rebuilt here: just the members the app calls.
 * There is no Facebook on this machine: dialogs can always be shown and every one ends as cancelled.
 */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {

	public static class Builder {
		public Builder setContentTitle(String title) {
			return this;
		}

		public Builder setContentDescription(String description) {
			return this;
		}

		public Builder setContentUrl(Uri url) {
			return this;
		}

		public Builder setImageUrl(Uri url) {
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent();
		}
	}
}
