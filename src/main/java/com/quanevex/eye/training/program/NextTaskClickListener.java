/*
 * Forward button handler: it reloads the banner, then, only while bound to TaskService, advances
 * the task; the service then announces the change by broadcast.
 */
package com.quanevex.eye.training.program;

import android.view.View;

class NextTaskClickListener implements View.OnClickListener {
		
	final MainActivity activity;

	NextTaskClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
			activity.adView.loadAd(activity.adRequest);
	        if (activity.bound) {
		    	activity.taskService.advanceTask();
		  }
	}
}
