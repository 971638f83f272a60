package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for Google Play services' share builder: an ACTION_SEND intent of the type, text and
 * content URL set on it.
 */
public class PlusShare {
	public static final String EXTRA_CONTENT_URL = "com.google.android.gms.plus.CONTENT_URL";

	public static class Builder {
		private Intent m_intent = new Intent(Intent.ACTION_SEND);

		public Builder(Context context) {
		}

		public Builder setType(String type) {
			m_intent.setType(type);
			return this;
		}

		public Builder setText(CharSequence text) {
			m_intent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Builder setContentUrl(Uri url) {
			m_intent.putExtra(EXTRA_CONTENT_URL, url);
			return this;
		}

		public Intent getIntent() {
			return m_intent;
		}
	}
}
