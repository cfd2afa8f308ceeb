package com.quanevex.eye.training.program;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.commonsware.cwac.wakeful.WakefulIntentService;

/**
 * Receives the repeating alarm and starts {@code TaskService} to move on to
 * the next task.
 */
public class OnAlarmReceiver extends BroadcastReceiver {

	public OnAlarmReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		 
		Log.d(AppConstants.logTag, "start service from OnAlarmReceiver class");

		Intent serviceIntent = new Intent(context, TaskService.class);
        // This extra makes TaskService advance to the next task and recompute the next task time.
        serviceIntent.putExtra(AppConstants.extraStartService,"OnAlarmReceiver");
        WakefulIntentService.sendWakefulWork(context, serviceIntent);
 	}

}
