/*
 * Touch listener that feeds every MotionEvent to a GestureDetector, whose SwipeGestureListener
 * calls back the four swipe hooks and onTap. The hooks do nothing here, so subclasses such as
 * MainTouchHandler override the ones they need.
 */
package com.quanevex.eye.training.program;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

 public class GestureTouchListener implements View.OnTouchListener {
	private final GestureDetector gestureDetector; 

	final MainActivity activity;
   
    public GestureTouchListener(MainActivity activity) {
    	this.activity = activity;
    	gestureDetector = new GestureDetector(this.activity.getApplicationContext(), new SwipeGestureListener(this));
	    
   }
    
   public void onSwipeRight() {}
   public void onSwipeLeft() {}
   public void onSwipeUp() {}
   public void onSwipeDown() {}
   public void onTap() {}

   @Override
   @SuppressLint("ClickableViewAccessibility")
   public boolean onTouch(View v, MotionEvent event) {
           // Returns the detector's result; because onDown returns true, the view keeps sending
           // the rest of the gesture here.
           return gestureDetector.onTouchEvent(event);
   } 
}
