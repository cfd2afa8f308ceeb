/*
 * Opens EditPreferences with the intent the main screen's settings button starts, then checks that
 * the settings screen lists every key and that changing the reminder switch or the interval
 * updates the boot receiver, the alarm and the stored next-task time.
 */
package com.quanevex.eye.training.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private MainActivity main;
	private EditPreferences settings;
	private ShadowAlarmManager alarms;

	@Before
	public void open() {
		main = new AppHost().launch();
		alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
		alarms.getNextScheduledAlarm(); // the first launch's
		main.findViewById(R.id.button_settings).performClick();
		// Built from the started intent, so the settings screen opens exactly as the button asked.
		settings = Robolectric.buildActivity(EditPreferences.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void buttonAndMenuOpenEverySettingAndBackLeaves() {
		// The options menu item must start the same screen.
		shadowOf(main).clickMenuItem(R.id.settings);
		assertEquals(EditPreferences.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		String[] keys = { "notification_enable", "notification_sound_enable", "notification_vibra_enable",
				"interval_time", "start_hour", "end_hour", "ringtone" };
		for (String key : keys) {
			assertTrue(key, settings.findPreference(key) != null);
		}
		// The readers' defaults are what the settings show.
		assertEquals(9, Integer.parseInt(((ListPreference) settings.findPreference("start_hour")).getValue()));
		settings.onBackPressed();
		// Back finishes the settings screen.
		assertTrue(settings.isFinishing());
	}

	@Test
	public void remindersSwitchTheBootReceiverAndTheAlarm() {
		CheckBoxPreference reminders = (CheckBoxPreference) settings.findPreference("notification_enable");
		ComponentName boot = new ComponentName(settings, OnBootReceiver.class);
		// Checking reminders is expected to enable the boot receiver and schedule an alarm;
		// unchecking undoes both.
		reminders.setChecked(true);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, settings.getPackageManager().getComponentEnabledSetting(boot));
		assertTrue(alarms.peekNextScheduledAlarm() != null);
		reminders.setChecked(false);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, settings.getPackageManager().getComponentEnabledSetting(boot));
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void intervalReschedulesTheAlarmAndStoresTheNextTime() {
		// The next time is computed on both sides of the change, because the minute may turn in
		// between; the stored one must match either.
		String before = AppConstants.formatNextTaskTime("2");
		((ListPreference) settings.findPreference("interval_time")).setValue("2");
		String after = AppConstants.formatNextTaskTime("2");
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// Value 2 means 30 minutes, in milliseconds.
		assertEquals(30 * 60 * 1000L, alarm.interval);
		// Only one alarm was scheduled by the change, the one just read.
		assertNull(alarms.peekNextScheduledAlarm());
		String stored = PreferenceManager.getDefaultSharedPreferences(settings).getString(AppConstants.prefNextTaskTime, null);
		assertTrue(stored.equals(before) || stored.equals(after));
		// The change is confirmed with a toast.
		assertEquals(settings.getString(R.string.interval_time_changed), ShadowToast.getTextOfLatestToast());
		// The alarm's pending intent is aimed at OnAlarmReceiver.
		Intent fires = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(OnAlarmReceiver.class.getName(), fires.getComponent().getClassName());
	}
}
