package com.appbrain;

import android.content.Context;

/** Stand-in for the ad SDK that shows an interstitial when the app is left: it shows nothing. */
public final class AppBrain {
	private static final AdService ads = new AdService() {
		@Override
		public boolean maybeShowInterstitial(Context context) {
			// Always false, so no interstitial is ever shown, whereas AppBrain's SDK returns true
			// when it shows one.
			return false;
		}
	};

	/** Initialises the SDK for the app. */
	public static void init(Context context) {
	}

	public static AdService getAds() {
		return ads;
	}
}
