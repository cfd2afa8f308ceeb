package com.quanevex.eye.training.program;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * After boot, re-creates the repeating alarm. It is enabled or disabled along with the
 * notification_enable preference.
 */
public class OnBootReceiver extends BroadcastReceiver {

    /**
     * Schedules the repeating alarm using the interval_time preference
     * (in units of 15 minutes).
     *
     * @param context
     *            Context. 
     */
    public static void scheduleAlarm(Context context) {
		// interval_time counts 15-minute steps. "2" gives 30 minutes: the first alarm fires 30
		// minutes from now, then every 1,800,000 ms. A non-numeric value throws.
		int intervelTimeMinutes = Integer.valueOf(PreferenceManager
				.getDefaultSharedPreferences(context).getString("interval_time",
						"1")) * 15;

        AlarmManager alarmMgr = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        // Create a PendingIntent to be triggered when the alarm goes off
        final PendingIntent alarmIntent = createAlarmIntent(context);

        // Schedule the alarm
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + intervelTimeMinutes * 60 * 1000L ,
                intervelTimeMinutes * 60 * 1000L, alarmIntent);
    }

    /**
     * Cancels the repeating alarm.
     *
     * @param context
     *            Context.
     */
    public static void cancelAlarm(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        // Create the same PendingIntent that was used to schedule the alarm
        final PendingIntent alarmIntent = createAlarmIntent(context);

        alarmMgr.cancel(alarmIntent);
    }

    /**
     * Always builds the same target with request code 0. AlarmManager.cancel matches alarms by
     * intent equality, so cancelAlarm finds the alarm set by scheduleAlarm.
     */
    private static PendingIntent createAlarmIntent(Context context) {
        Intent intent = new Intent(context, OnAlarmReceiver.class);
		Log.d(AppConstants.logTag, "broadcast OnBootReceiver OnAlarmReceiver");
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Set the alarm here.
        scheduleAlarm(context);
    }
}
