/*
 * Maps gestures on the task image to actions. A right swipe moves to the previous task and a left
 * swipe to the next one, but only while the service is bound. A tap clicks the task text to open
 * its dialog.
 */
package com.quanevex.eye.training.program;

class MainTouchHandler extends GestureTouchListener {
	
	final MainActivity mainActivity;

	MainTouchHandler(MainActivity mainActivity) {
		super(mainActivity);
		this.mainActivity = mainActivity;
	}

	@Override
	public void onSwipeRight() {
	      if (mainActivity.bound) {
		    	mainActivity.taskService.previousTask();
		  }
	}

	@Override
	public void onSwipeLeft() {

	      if (mainActivity.bound) {
		    	mainActivity.taskService.advanceTask();
		  }
	}

	@Override
	public void onTap() {
		// Performs a click event on the View.
		mainActivity.taskTextView.performClick();
	}


}
