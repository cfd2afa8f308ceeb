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
		  String taskText = null;
		  
	    if (intent.getAction().equals("com.quanevex.eye.training.program.EXERCISE_EVENT"))
	    {
	        Bundle extras = intent.getExtras();
	        if (extras != null) {
	        	// The task text extra holds the next task time, passed as showTask's time
	        	// argument. currentTask is kept for TaskInfoClickListener.
	        	taskText = extras.getString(AppConstants.extraTaskText);
	        	activity.currentTask = extras.getInt(AppConstants.extraTaskNumber);
	        	activity.showTask(activity.currentTask,  taskText);
	        }

       }
	     // Aborts whatever the action, so lower-priority receivers never get this ordered
	     // broadcast.
	     abortBroadcast();
	  }	
}
