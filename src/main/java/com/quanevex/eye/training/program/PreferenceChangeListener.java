package com.quanevex.eye.training.program;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * Keeps the alarm and the boot receiver in step with changes made on the settings screen.
 */
class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	final EditPreferences preferenceActivity;

	PreferenceChangeListener(EditPreferences preferenceActivity) {
		this.preferenceActivity = preferenceActivity;
	}

	/**
	 * When notification_enable changes, enables or disables the boot receiver
	 * and schedules or cancels the alarm. When interval_time changes,
	 * reschedules the alarm and stores the new next task time.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences,
			String key) {
		
	if ("notification_enable".equals(key)) {
		boolean enabled = preferences.getBoolean(key, false);

		// While notifications are off, the boot receiver is disabled, so a reboot does not
		// re-create the alarm. DONT_KILL_APP keeps the running app alive.
		int componentStatus = enabled
				? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
				: PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
	   
		ComponentName receiver = new ComponentName(preferenceActivity,
				OnBootReceiver.class);
		PackageManager pm = preferenceActivity.getPackageManager();

		// Enable or disable the receiver according to the Notification preference
		pm.setComponentEnabledSetting(receiver,
				componentStatus,
				PackageManager.DONT_KILL_APP);

		// If enable scheduleAlarm
		if (enabled)
			OnBootReceiver.scheduleAlarm(preferenceActivity);
		else
			OnBootReceiver.cancelAlarm(preferenceActivity);

	} else if ("interval_time".equals(key)) {

		// Cancel, then schedule, so the next alarm is one full new interval from now.
		OnBootReceiver.cancelAlarm(preferenceActivity);
		OnBootReceiver.scheduleAlarm(preferenceActivity);
		
    	// Stored so the main screen shows the time of the rescheduled alarm.
    	String nextTaskTime = AppConstants.formatNextTaskTime(
    			preferences.getString("interval_time", "1"));
    	preferences.edit().putString(
        		AppConstants.prefNextTaskTime,
        		nextTaskTime).commit();

		Toast.makeText(preferenceActivity.getApplicationContext(),
				preferenceActivity.getResources().getString(R.string.interval_time_changed),
				Toast.LENGTH_LONG).show();
	}

  }
}
