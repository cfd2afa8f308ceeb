/*
 * Test harness around Robolectric: the constructor hands the service's binder to the application's
 * bindService, launch builds and starts MainActivity from the launcher intent, and runServices
 * must be called after anything that may start the service, since no start is carried out on its
 * own.
 */
package com.quanevex.eye.training.program;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The part of Android that Robolectric leaves out, for the tests and the start: one TaskService,
 * whose own binder MainActivity's bindService gets, and whose work runs for each start that the
 * app asks for.
 */
final class AppHost {
	final Application app = RuntimeEnvironment.getApplication();
	final TaskService service = Robolectric.setupService(TaskService.class);
	ActivityController<MainActivity> main;

	AppHost() {
		// Done before any activity is built, so the bindService made during launch is answered
		// with this service's binder.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, TaskService.class), service.onBind(null));
	}

	/** Opens the app as the launcher does. */
	MainActivity launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() takes the activity through create, start and resume; the controller is kept so
		// tests can drive later lifecycle steps.
		main = Robolectric.buildActivity(MainActivity.class, launcher).setup();
		runServices();
		return main.get();
	}

	/** Delivers what is pending on the main thread, and runs the service for each start asked for. */
	void runServices() {
		// Runs posted main-thread work first, so the starts it asks for are in the list before the
		// list is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Each call removes the intent it returns, so the loop ends once no start is left,
		// including starts made by the service's own work.
		for (Intent start; (start = shadowOf(app).getNextStartedService()) != null;) {
			// Robolectric lists bindService's intent here too; the app's starts all name their starter.
			if (!start.hasExtra(AppConstants.extraStartService)) {
				continue;
			}
			// Flags 0 and start id 1 are fixed; every start is handed the same id.
			service.onStartCommand(start, 0, 1);
			// The service's work may be posted to loopers other than the main one, so all of them
			// are drained before the next start.
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				shadowOf(looper).idle();
			}
		}
		// Delivers what the service posted back to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
