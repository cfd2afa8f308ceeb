/*
 * Exercises the main screen through a fresh AppHost per test: clicks and gestures go to the real
 * views, and each is followed by runServices so that the service work they start has finished
 * before the screen text and the stored task number are checked. Task numbers are zero-based in
 * preferences and one-based on screen.
 */
package com.quanevex.eye.training.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
	private AppHost host;
	private MainActivity activity;
	private SharedPreferences preferences;
	private String[] tasks;

	@Before
	public void open() {
		// A new host per test, so each launch is a first launch with its own service.
		host = new AppHost();
		activity = host.launch();
		preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		// The task texts, indexed as the stored task number is.
		tasks = activity.getResources().getStringArray(R.array.task_array);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void assertShows(int taskNumber) {
		// E.g. assertShows(1) wants the top line to start with "Task 2" and the stored number to
		// be 1.
		assertTrue(text(R.id.top_text).startsWith("Task " + (taskNumber + 1) + AppConstants.lineSeparator));
		assertEquals(taskNumber, preferences.getInt(AppConstants.prefTaskNumber, -1));
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Carries out whatever the click asked of the service before the test goes on.
		host.runServices();
	}

	/** A gesture on the exercise image, from (x, 100) to (x + dx, 100) over 100 ms. */
	private void gesture(float x, float dx) {
		View image = activity.findViewById(R.id.task_image);
		long down = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 100, 0));
		// Events are stamped 25, 50, 75 and 100 ms after the down, the last one an up at x + dx;
		// with x 250 and dx -200 the events land at 200, 150, 100 and finally 50.
		for (int step = 1; step <= 4; step++) {
			int action = step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			image.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 25, action, x + dx * step / 4, 100, 0));
		}
		host.runServices();
	}

	@Test
	public void opensOnTheFirstTaskWithItsTimeTextAndBlurredImages() {
		String time = preferences.getString(AppConstants.prefNextTaskTime, null);
		// The stored time is two-digit hours and minutes, and the top line shows the same string.
		assertTrue(time.matches("\\d\\d:\\d\\d"));
		assertEquals("Task 1" + AppConstants.lineSeparator + "Next task at " + time, text(R.id.top_text));
		assertEquals(tasks[0], text(R.id.task_text));
		// exercise1 is a disc clear of its corners: blurred, its light reaches them.
		Bitmap image = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.task_image)).getDrawable()).getBitmap();
		// A pixel in that outer area has nonzero alpha only if the blur spread it there.
		assertTrue(Color.alpha(image.getPixel(12, 40)) > 0);
		assertTrue(((ImageView) activity.findViewById(R.id.task_text_image)).getDrawable() != null);
	}

	@Test
	public void schedulesTheAlarmOnlyOnTheFirstLaunch() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		// 15 minutes in milliseconds; getNextScheduledAlarm also takes that alarm off the list.
		assertEquals(15 * 60 * 1000L, alarms.getNextScheduledAlarm().interval);
		assertTrue(!preferences.getBoolean(AppConstants.prefIsFirstLaunch, true));
		// A second launch in the same test finds the first-launch flag cleared, so a null peek
		// means it scheduled nothing.
		new AppHost().launch();
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void nextGoesForwardCutsLongTextAndWrapsToTheFirst() {
		click(R.id.button_forward);
		assertShows(1);
		// The second task's text is longer than 160 characters, so only its first 160 are shown,
		// followed by the format_task string.
		assertEquals(tasks[1].substring(0, 160) + activity.getString(R.string.format_task), text(R.id.task_text));
		// A leftward swipe also moves forward, to the third task.
		gesture(250, -200);
		assertShows(2);
		// tasks.length - 2 clicks from index 2 reach tasks.length, which wraps to 0; with 5 tasks,
		// 3 clicks go 3, 4, 0.
		for (int task = 3; task <= tasks.length; task++) {
			click(R.id.button_forward);
		}
		assertShows(0);
	}

	@Test
	public void previousGoesBackAndWrapsToTheLast() {
		click(R.id.button_back);
		// Back from the first task wraps to the last.
		assertShows(tasks.length - 1);
		// A rightward swipe goes back one more.
		gesture(50, 200);
		assertShows(tasks.length - 2);
	}

	@Test
	public void tapOnTextOrImageShowsTheWholeText() {
		click(R.id.button_forward);
		click(R.id.task_text);
		// The dialog shows the whole text, not the 160-character cut.
		assertEquals(tasks[1], ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
		ShadowDialog.getLatestDialog().dismiss();
		// A gesture with no movement counts as a tap on the image; the first dialog was dismissed,
		// so a showing latest dialog must be a new one.
		gesture(100, 0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void swipesGoByTheDominantAxisPastDistanceAndSpeed() {
		final List<String> swipes = new ArrayList<>();
		// The listener is fed fling events directly, bypassing touch dispatch, so only its own
		// direction, distance and speed rules decide.
		SwipeGestureListener listener = new SwipeGestureListener(new GestureTouchListener(activity) {
			@Override public void onSwipeRight() { swipes.add("right"); }
			@Override public void onSwipeLeft() { swipes.add("left"); }
			@Override public void onSwipeUp() { swipes.add("up"); }
			@Override public void onSwipeDown() { swipes.add("down"); }
		});
		MotionEvent start = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0);
		// Each row is dx, dy and speed. Row one is mostly across and goes right; row two is mostly
		// up (negative y); row three moves far enough but at 50 is too slow; row four is fast
		// enough but 90 px is too short, so neither counts.
		float[][] flings = { { 150, 40, 500 }, { 40, -150, 500 }, { 150, 0, 50 }, { -90, 0, 500 } };
		for (float[] f : flings) {
			MotionEvent end = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 200 + f[0], 200 + f[1], 0);
			// Velocities take the sign of the movement; signum(0) is 0, so pure horizontal flings
			// have no vertical speed.
			listener.onFling(start, end, f[2] * Math.signum(f[0]), f[2] * Math.signum(f[1]));
		}
		assertEquals(List.of("right", "up"), swipes);
	}

	@Test
	public void linksOpenTheirPagesInAViewer() {
		// The star button, then the rate and apps menu items, each start a viewer for a link.
		click(R.id.star_button);
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.rate));
		activity.onOptionsItemSelected(menu.findItem(R.id.apps));
		// getNextStartedActivity hands back the latest start first, so the links are listed in the
		// reverse of the order they were opened.
		int[] newestFirst = { R.string.market_all_apps_link, R.string.market_rate_link, R.string.leadboltads_app_link_1 };
		for (int link : newestFirst) {
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(activity.getString(link), intent.getDataString());
		}
	}

	@Test
	public void backLeavesTheApp() {
		activity.onBackPressed();
		// Back finishes the main activity.
		assertTrue(activity.isFinishing());
	}
}
