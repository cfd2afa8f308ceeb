/*
 * Receiver that MainActivity registers while it is resumed: it copies the task number from the
 * extras into the activity's currentTask and redraws the screen through showTask.
 */
package com.quanevex.eye.training.program;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class ExerciseEventReceiver extends BroadcastReceiver {

	final MainActivity activity;
	
	ExerciseEventReceiver(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	  public void onReceive(Context context, Intent intent) {
		  String nextTaskTime = null;
		  
	    if (intent.getAction().equals(AppConstants.INTENT_ACTION))
	    {
	        Bundle extras = intent.getExtras();
	        if (extras != null) {
	        	// currentTask is kept for TaskInfoClickListener.
	        	nextTaskTime = extras.getString(AppConstants.extraNextTaskTime);
	        	// Stored before showTask so the task info dialog shows the same task as the
	        	// screen.
	        	activity.currentTask = extras.getInt(AppConstants.extraTaskNumber);
	        	activity.showTask(activity.currentTask,  nextTaskTime);
	        }

       }
	     // Called for every received intent, so this ordered broadcast stops here and does not
	     // reach receivers with lower priority.
	     abortBroadcast();
	  }	
}
