package com.quanevex.eye.training.program;

import com.google.ads.AdRequest;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * Intent extras and preferences share key strings ("TASK_NUMBER", "NEXT_TASK_TIME"). They live in
 * separate namespaces, so they do not collide.
 */
public class AppConstants {
	// Intent extra names
	public static String extraNextTaskTime = "NEXT_TASK_TIME";

	/** Index of the current task */
	public static String extraTaskNumber = "TASK_NUMBER";
	/** Tells the service which component started it */
	public static String extraStartService = "START_SERVICE";

	// key to save taskNumber to Shared Preferences
	/** key of preference, user to store taskNumber */
	public static String prefTaskNumber = "TASK_NUMBER";
	/** key of preference, user to store nextTaskTime */
	public static String prefNextTaskTime = "NEXT_TASK_TIME";
	/** key of preference, to check is it first launch of the application */
	public static String prefIsFirstLaunch = "IS_FIRST_LAUNCH";
	/** Log tag for debug */
	public static String logTag = "EYE TRAINING";
	public static String lineSeparator = java.lang.System
			.getProperty("line.separator");
	
	public static String testDeviceIdA = "0D126DC23F1E38BCE2D1EAC12454BC09";
	public static String testDeviceIdB = "1243EEAE5EFCE6959F88599413241256";
	public static String testDeviceIdC = "7206C80AE1BD68748C71DAAD929DA2FC";
	public static String testDeviceIdD = "9CEEFAED4191DF1DCF7EFC20EFBB7F3F";

	public static String testEmulatorId = AdRequest.TEST_EMULATOR;
	
	public static Set testDeviceIds = new HashSet(Arrays.asList(testDeviceIdA, testDeviceIdB, testEmulatorId));
	

	/**
	 * Broadcast Intent Action announcing the current exercise.
	 */
	public static final String INTENT_ACTION = "com.quanevex.eye.training.program.EXERCISE_EVENT";

	/**
	 * Pads 0 to 9 with a leading zero: 7 gives "07", 12 gives "12".
	 */
	public static String twoDigits(int n) {
		return (n >= 10) ? String.valueOf(n) : "0" + String.valueOf(n);
	}

	/**
	 * interval_time counts 15-minute steps. At 23:50 with "2", minutes become 80, giving 25:20,
	 * which is shown as "01:20". A non-numeric value throws NumberFormatException.
	 */
	public static String formatNextTaskTime(String interval_time) {
		int interval = Integer.valueOf(interval_time);
        
        Calendar c = Calendar.getInstance();
		int minutes = c.get(Calendar.MINUTE);
		int hours = c.get(Calendar.HOUR_OF_DAY);

        minutes = minutes + (interval * 15);
        if (minutes >= 60) {
			hours = hours + (minutes / 60);  
			minutes = minutes % 60;
			// Wraps past midnight. Only the time is shown, not the day.
			if (hours >= 24 ) hours = hours % 24;
		}
		return twoDigits(hours) + ":" + twoDigits(minutes);
	}

}
