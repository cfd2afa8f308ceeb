package com.appbrain;

import android.content.Context;

/** Stand-in for the ad SDK's ads: what the app asks of them. */
public interface AdService {
	/** The interstitial shown on leaving an activity; true when one is shown. */
	boolean maybeShowInterstitial(Context context);
}
