/*
 * Classifies gestures for a GestureTouchListener: a fling becomes one of four swipe callbacks, and
 * a single tap becomes onTap.
 */
package com.quanevex.eye.training.program;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final GestureTouchListener touchHandler;
	/**
	 * A fling counts as a swipe only if both its travel and its speed along the dominant axis are
	 * above 100 pixels (per second, for speed).
	 */
	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;

	SwipeGestureListener(GestureTouchListener touchHandler) {
		this.touchHandler = touchHandler;
	}
	
	@Override
    public boolean onDown(MotionEvent e) {
		// This true result is what onTouch returns for the down event, so the view keeps
		// delivering the move and up events that flings and taps need.
		return true; }

	@Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();
                    // The larger travel picks the axis: dx -150 and dy 40 with velocityX -800
                    // gives a left swipe, and a fling with equal travel on both axes is treated as
                    // vertical.
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                            if (Math.abs(diffX) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                                    if (diffX > 0) {
                                            touchHandler.onSwipeRight();
                                    } else {
                                            touchHandler.onSwipeLeft();
                                    }
                            }
                    } else {
                            if (Math.abs(diffY) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                                    if (diffY > 0) {
                                            touchHandler.onSwipeDown();
                                    } else {
                                            touchHandler.onSwipeUp();
                                    }
                            }
                    }
            } catch (Exception exception) {
                    exception.printStackTrace();
            }
            return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
            // Forwards the tap and returns false, so the tap does not count as consumed.
            touchHandler.onTap();
            return false;
    }
}
