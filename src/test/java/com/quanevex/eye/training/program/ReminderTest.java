/*
 * Tests the reminder path: a fired alarm leads, through runServices, to the service, which moves
 * an open main screen on to the next task or, when the screen is stopped, posts a notification
 * shaped by the settings; the boot broadcast and the next-task time formatting are checked too.
 * Each test starts from a launched app with reminders on.
 */
package com.quanevex.eye.training.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	private AppHost host;
	private MainActivity main;
	private SharedPreferences preferences;
	private ShadowAlarmManager alarms;
	private NotificationManager manager;
	private ShadowNotificationManager notifications;

	@Before
	public void open() {
		host = new AppHost();
		main = host.launch();
		preferences = PreferenceManager.getDefaultSharedPreferences(main);
		alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
		manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		notifications = shadowOf(manager);
		// Reminders on with an hour window of 0 to 23; commit writes synchronously, so the
		// settings hold before any alarm fires.
		preferences.edit().putBoolean("notification_enable", true).putString("start_hour", "0")
				.putString("end_hour", "23").commit();
	}

	private void fireAlarm() {
		// peek leaves the alarm scheduled; runServices then carries out the service starts the
		// alarm leads to.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		host.runServices();
	}

	private Notification notificationFor(Intent event) {
		// Cleared first, so a null result means this event posted nothing under that id.
		manager.cancelAll();
		// The receiver is called directly, with the main activity as its context.
		new NotificationBrodcastReceiver().onReceive(main, event);
		return notifications.getNotification(20546);
	}

	@Test
	public void alarmMovesTheOpenScreenOnWithoutANotification() {
		// A marker value, so the time check below proves the alarm rewrote it.
		preferences.edit().putString(AppConstants.prefNextTaskTime, "old").commit();
		fireAlarm();
		assertTrue(((TextView) main.findViewById(R.id.top_text)).getText().toString().startsWith("Task 2"));
		assertEquals(1, preferences.getInt(AppConstants.prefTaskNumber, -1));
		assertTrue(preferences.getString(AppConstants.prefNextTaskTime, null).matches("\\d\\d:\\d\\d"));
		// With the screen open, the alarm advances it and posts no notification.
		assertEquals(0, notifications.size());
	}

	@Test
	public void bootSchedulesTheAlarm() {
		// Takes the first-launch alarm off the list, so the one read after boot must be new.
		alarms.getNextScheduledAlarm();
		main.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Delivers the boot broadcast to the receivers on the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(15 * 60 * 1000L, alarms.getNextScheduledAlarm().interval);
	}

	@Test
	public void alarmBehindTheScreenPostsTheReminder() {
		preferences.edit().putBoolean("notification_sound_enable", true)
				.putBoolean("notification_vibra_enable", true).commit();
		// Stopped, so the main screen is no longer in front when the alarm fires.
		host.main.pause().stop();
		fireAlarm();
		Notification notification = notifications.getNotification(20546);
		assertEquals(main.getString(R.string.notification_title), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The second exercise, since the alarm moved the stored task from 0 to 1.
		assertEquals("Exercise 2", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Sound on gives the system's default notification sound URI.
		assertEquals(Uri.parse("content://settings/system/notification_sound"), notification.sound);
		assertTrue((notification.defaults & Notification.DEFAULT_VIBRATE) != 0);
		// Tapping the notification opens MainActivity.
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void reminderFollowsItsSettings() {
		Intent event = new Intent(AppConstants.INTENT_ACTION);
		Notification quiet = notificationFor(event);
		// Sound and vibration are off unless their settings are set.
		assertNull(quiet.sound);
		assertEquals(0, quiet.defaults & Notification.DEFAULT_VIBRATE);
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// The window now starts next hour, so the current hour falls outside it and no
		// notification is posted.
		preferences.edit().putString("start_hour", String.valueOf(hour + 1)).putString("end_hour", "24").commit();
		assertNull(notificationFor(event));
		// Window back from 0, but reminders off, which alone suppresses the notification.
		preferences.edit().putString("start_hour", "0").putBoolean("notification_enable", false).commit();
		assertNull(notificationFor(event));
	}

	@Test
	public void nextTaskTimeCarriesIntoHoursAndWrapsPastMidnight() {
		String expected, actual;
		Calendar now;
		// Repeats if the minute turned during the computation, so expected and actual come from
		// the same clock minute.
		do {
			now = Calendar.getInstance();
			int minutesToMidnight = 24 * 60 - now.get(Calendar.HOUR_OF_DAY) * 60 - now.get(Calendar.MINUTE);
			// The argument counts 15-minute units. At 23:50, 10 minutes remain, steps is 1 and
			// next is 5, giving 00:05; at 22:00, 120 remain, steps is 9 and next is 15, giving
			// 00:15.
			int steps = minutesToMidnight / 15 + 1; // passes midnight by 1 to 15 minutes
			int next = steps * 15 - minutesToMidnight;
			expected = AppConstants.twoDigits(next / 60) + ":" + AppConstants.twoDigits(next % 60);
			actual = AppConstants.formatNextTaskTime(String.valueOf(steps));
		} while (Calendar.getInstance().get(Calendar.MINUTE) != now.get(Calendar.MINUTE));
		assertEquals(expected, actual);
	}
}
