/*
 * Wakeful background service that owns the task index, saves it in the default shared preferences
 * and announces each change with an ordered broadcast. Each wakeful run reloads the index and the
 * task names from preferences and resources. A run started by MainActivity schedules the repeating
 * alarm on the first launch. A run started by OnAlarmReceiver moves to the next task and
 * recomputes the next task time. Bound clients call advanceTask and previousTask, which depend on
 * fields set by an earlier doWakefulWork.
 */
package com.quanevex.eye.training.program;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.commonsware.cwac.wakeful.WakefulIntentService;

	  public class TaskService extends WakefulIntentService {

			/** Holds current task number. */
			private int taskNumber = 0;
			
		    private String[] taskNames;
		    private String nextTaskTime;	 
		    
			/** Holds preferences, to store taskNumber. */
			private SharedPreferences preferences;
		    

		    
		    
		    public TaskService() {
		        super("TaskService");
		    }
		    

		    public int getTaskNumber() {
		    	
		    	// Returns 0 in place of an index past the end, matching the wrap in broadcastTask;
		    	// taskNames must already have been loaded by doWakefulWork.
		    	return taskNumber >= taskNames.length ? 0 : taskNumber;
		    }
		    
		    

		    /**
		     * Returns the stored time. If none is stored, it computes one from interval_time
		     * without saving it: at 10:50 with interval 2 the result is 11:20.
		     */
		    public String getNextTaskTime() {
		    	return preferences.getString(
		    			AppConstants.prefNextTaskTime,
		    			AppConstants.formatNextTaskTime(
		    			preferences.getString("interval_time", "1")));
		    }

		    public void advanceTask() {
		    	// No range check here; broadcastTask wraps an index past the last task back to 0.
		    	taskNumber++;
		    	broadcastTask();
		    }

		    public void previousTask() {
			    	taskNumber--;
			    	// Wraps backwards: with 10 tasks, index 0 becomes -1 and then 9.
			    	if (taskNumber < 0) taskNumber = taskNames.length + taskNumber;
			    	broadcastTask();
		    }

		    
		    
		    @Override
		    protected void doWakefulWork(Intent intent) {
		    	/** 
		    	 * Gets the default shared preferences.
		    	 */
		    	preferences = PreferenceManager.getDefaultSharedPreferences(this);
		    	// Reloaded on each run, so the index saved by broadcastTask carries over between
		    	// runs.
		    	taskNumber = preferences.getInt(AppConstants.prefTaskNumber, 0);
		    	nextTaskTime = getNextTaskTime();
		    	Log.d(AppConstants.logTag, "read taskNumber = "+ taskNumber);
		    	taskNames = getResources().getStringArray(R.array.task_array);

		        Bundle extras = intent.getExtras();
		        if (extras != null) {
		        	String extraStartService  = extras.getString(AppConstants.extraStartService);           
		        	if (extraStartService  != null) {
		        	if (extraStartService.equals("MainActivity")) {
		        		Log.d(AppConstants.logTag, "doWakefulWork MainActivity");
		        		boolean isFirstLaunch = preferences.getBoolean(
		        				AppConstants.prefIsFirstLaunch, true);
		        		Log.d(AppConstants.logTag, "isFirst="+ isFirstLaunch);
								// Only on the first launch: schedules the alarm, clears the flag
								// and saves the computed next task time so later runs read it
								// back.
								if (isFirstLaunch) {
									OnBootReceiver.scheduleAlarm(this);
									preferences.edit().putBoolean(
											AppConstants.prefIsFirstLaunch,
											false).commit();
									preferences.edit().putString(
											AppConstants.prefNextTaskTime,
											nextTaskTime).commit();						
									}
							} else
		        	if (extraStartService.equals("OnAlarmReceiver")){

			        		// May step past the last index; broadcastTask wraps it to 0 before
			        		// saving.
			        		taskNumber++;
			    	    
					    	String interval_time = preferences.getString("interval_time", "1");
					        // The next time is now plus interval_time times 15 minutes, so 23:50
					        // with interval 1 gives 00:05.
					        nextTaskTime = AppConstants.formatNextTaskTime(interval_time);
					        preferences.edit().putString(
					        		AppConstants.prefNextTaskTime,
					        		nextTaskTime).commit();
		        			Log.d(AppConstants.logTag, "doWakefulWork OnAlarmReceiver");
			        }
			        }
		        }
		    	Log.d(AppConstants.logTag, "doWakefulWork in the TaskService");
		    	// Every run ends with a broadcast, including runs with no start extra or an
		    	// unknown one.
		    	broadcastTask();
	}
	    
		/** Defines and instantiates an object for the
		 *  binder that the client uses to communicate with the service */
		private final IBinder binder = new TaskServiceBinder(this);

		@Override
		public IBinder onBind(Intent intent) {
			// Returns the same binder every time; it gives clients this service instance through
			// TaskServiceBinder.
			return binder;
		}

		/** sent broadcast EXERCISE_EVENT */
	    private void broadcastTask() {
	    	// Wraps an index at or past the end to 0, so the saved and broadcast number is a valid
	    	// index.
	    	if (taskNumber >= taskNames.length) taskNumber = 0;

            Intent broadcastIntent = new Intent(AppConstants.INTENT_ACTION);

		    broadcastIntent.putExtra(AppConstants.extraNextTaskTime, getNextTaskTime());
		    broadcastIntent.putExtra(AppConstants.extraTaskNumber, taskNumber);
	        // save the current task number in shared preferences
			preferences.edit().putInt(AppConstants.prefTaskNumber, taskNumber).commit();
			Log.d(AppConstants.logTag,
					"save taskNumber = " + taskNumber);

			// Sent as an ordered broadcast, so MainActivity's receiver, with priority 5, gets it
			// ahead of receivers with lower priority and can abort it.
			sendOrderedBroadcast(broadcastIntent, null);
	   }
	    
}
