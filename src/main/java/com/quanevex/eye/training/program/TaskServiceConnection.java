package com.quanevex.eye.training.program;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

	/**
	 * Defines callbacks for service binding, passed to bindService()
	 * 
	 */
    class TaskServiceConnection implements ServiceConnection {

    	final MainActivity activity;

    	TaskServiceConnection(MainActivity activity) {
			this.activity = activity;
    	}

		@Override
		public void onServiceConnected(ComponentName className,
		            IBinder service) {
		        // We've bound to TaskService, cast the IBinder and get the TaskService instance
				TaskServiceBinder binder = (TaskServiceBinder) service;
				// taskService is set before bound, so code that checks bound always sees a
				// service.
				activity.taskService = binder.getService();
				activity.bound = true;
		  }

		@Override
		public void onServiceDisconnected(ComponentName className) {
			// taskService keeps its old reference. Setting bound to false is what stops its use.
			activity.bound = false;
		}
   }
