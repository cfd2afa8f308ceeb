package com.commonsware.cwac.wakeful;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Replacement for the wakeful service library that the app was built with: a service base that
 * keeps the device awake from the moment its work is asked for until that work ends. Subclasses
 * give their work as {@link #doWakefulWork(Intent)}; it runs off the main thread, one intent at a
 * time.
 */
public abstract class WakefulIntentService extends IntentService {

	private static PowerManager.WakeLock lock;

	public WakefulIntentService(String name) {
		super(name);
	}

	/** The work for one intent. */
	protected abstract void doWakefulWork(Intent intent);

	/** Takes the wake lock, then starts the service for the intent. */
	public static void sendWakefulWork(Context context, Intent intent) {
		lock(context).acquire();
		context.startService(intent);
	}

	private static synchronized PowerManager.WakeLock lock(Context context) {
		if (lock == null) {
			PowerManager pm = (PowerManager) context.getApplicationContext()
					.getSystemService(Context.POWER_SERVICE);
			lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakefulIntentService");
		}
		return lock;
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		try {
			doWakefulWork(intent);
		} finally {
			PowerManager.WakeLock wakeLock = lock(this);
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
		}
	}
}
