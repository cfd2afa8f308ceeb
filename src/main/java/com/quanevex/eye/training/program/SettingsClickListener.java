package com.quanevex.eye.training.program;

import android.content.Intent;
import android.view.View;

/**
 * Settings button handler: it reloads the banner, then opens EditPreferences, whose change
 * listener reschedules the alarm when the notification or interval settings change.
 */
class SettingsClickListener implements View.OnClickListener {
		
	
	final MainActivity activity;
	
	SettingsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.adView.loadAd(activity.adRequest);
	    Intent intent = new Intent(activity, EditPreferences.class);
	    activity.startActivity(intent);
	}
}
