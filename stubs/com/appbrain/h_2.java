package com.appbrain;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the ad SDK that shows an interstitial when the app is left: it shows nothing. */
public final class h_2 {
	private static final h_2 instance = new h_2();

	/** Initialises the SDK for the app. */
	public static void a(Context context) {
	}

	public static h_2 a() {
		return instance;
	}

	/** The interstitial shown on leaving the activity. */
	public void b(Activity activity) {
	}
}
