/*
 * Main screen: it shows the current exercise number, the next task time, the task text and a
 * blurred exercise image, and lets the user step through tasks with buttons or swipes. It starts
 * TaskService as wakeful work and also binds to it. While bound, navigation calls advanceTask or
 * previousTask on the service, which answers with an ordered broadcast. ExerciseEventReceiver,
 * registered only between onResume and onPause, turns that broadcast into a showTask call. Most
 * user actions also reload the banner ad with the shared adRequest.
 */
package com.quanevex.eye.training.program;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.commonsware.cwac.wakeful.WakefulIntentService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity  { 
	String[] taskNames;
	/**
	 * Index into taskNames of the task on screen; ExerciseEventReceiver sets it and
	 * TaskInfoClickListener reads it, and it stays 0 until the first broadcast.
	 */
	int currentTask;
	private Button starButton;
    private Button backButton;
    private Button forwardButton;
    private Button settingsButton;
	TextView taskTextView;
	
	private TextView topTextView; 
	private ImageView taskImageView;
	private ImageView taskTextImageView;
	private IntentFilter intentFilter;
	
	AdView adView;
	AdRequest adRequest;
	/**
	 * TaskServiceConnection sets this to true on connect and to false on disconnect, and onDestroy
	 * also clears it; taskService may only be used while it is true.
	 */
	boolean bound = false;
	TaskService taskService;
    /**
     * Radius passed to BitmapUtils.blur for both the exercise image and the task text background.
     */
    private int blurRadius = 30; 
	
	/** Defines callbacks for service binding, passed to bindService() */
	private ServiceConnection serviceConnection = new TaskServiceConnection(this);
	/** Defines the broadcast receiver */
	private BroadcastReceiver taskReceiver = new ExerciseEventReceiver(this);

    /** Defines onClickListener for taskTextView */
    private  View.OnClickListener taskTextClickListener = new TaskInfoClickListener(this);
    /** Defines onClickListener for AppLink */
	private View.OnClickListener starClickListener = new AppLinkClickListener(this);
	/** Defines onClickListener for backButton */
	private View.OnClickListener backClickListener = new PreviousTaskClickListener(this);
	/** Defines onClickListener for forwardButton */ 
	private View.OnClickListener forwardClickListener = new NextTaskClickListener(this);
	/** Defines onClickListener for settingsButton */
	private View.OnClickListener settingsClickListener = new SettingsClickListener(this);
	/**
	 * Texts of 160 characters or more are cut to their first 160 characters and get the
	 * format_task string appended, so a 200-character text becomes 160 characters plus that
	 * suffix; null becomes an empty string.
	 */
	private CharSequence truncateTaskText(String taskText) {
			if (taskText != null) {
				if (taskText.length() >= 160) taskText = taskText.substring(0, 160) + getResources().getString(R.string.format_task) ;
			} else {
				taskText = "";         		
			}
		return taskText;	
	}
	
	private void openRateLink() {
				adView.loadAd(adRequest);
                
                Intent intent = new Intent(Intent.ACTION_VIEW);
			    intent.setData(Uri.parse(
			    		getResources().getString(R.string.market_rate_link)));
			    startActivity(intent);			
	}

    /**
     * Displays taskNumber+1, so task 0 appears as 1, and loads the drawable named exercise plus
     * that number, so task 2 loads exercise3; taskNumber must be a valid index into taskNames.
     */
    final void showTask(int taskNumber, String nextTaskTime) {
            topTextView.setText(getResources().getString(R.string.top_text_task) +
            		(taskNumber+1) + AppConstants.lineSeparator +
            		getResources().getString(R.string.top_text_time) +
            		nextTaskTime);
            taskTextView.setText(truncateTaskText(taskNames[taskNumber]));            
    		int resId = getResources().getIdentifier(
   		                "exercise"+(taskNumber+1), "drawable", getPackageName());
        	Bitmap bitmapImage = BitmapFactory.decodeResource(getResources(), resId);            
            taskImageView.setImageBitmap(BitmapUtils.blur(bitmapImage, blurRadius));
             
    }
	private void openAllAppsLink() {
				
	            adView.loadAd(adRequest);
			    Intent intent = new Intent(Intent.ACTION_VIEW);
			    intent.setData(Uri.parse(
			    		getResources().getString(R.string.market_all_apps_link)));
			    startActivity(intent);

	}	
	private void openSettingsScreen() {
			    adView.loadAd(adRequest);
			    Intent intent = new Intent(this, EditPreferences.class);
			    startActivity(intent); 
	}	

    /**
     * Gives AppBrain a chance to show an interstitial, then finishes the activity instead of
     * calling the superclass.
     */
    @Override
    public void onBackPressed() {
    	AppBrain.getAds().maybeShowInterstitial(this);
    	finish();
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.main);        
        
        // create ad request for loading banner in all views/screens
         adRequest = new AdRequest.Builder()
                                  .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                                  .addTestDevice(AppConstants.testDeviceIdD).build();
         // get the adView and load the banner
         adView = (AdView) findViewById(R.id.adView);
         // The banner is loaded once here; the click handlers and menu actions load it again.
         adView.loadAd(adRequest);

        // Initialised here, before onBackPressed can ask AppBrain for an interstitial.
        AppBrain.init(this);
                	        	
		starButton = (Button) findViewById(R.id.star_button);
		starButton.setOnClickListener(starClickListener);
		backButton = (Button) findViewById(R.id.button_back);
		backButton.setOnClickListener(backClickListener);
		forwardButton = (Button) findViewById(R.id.button_forward);
		forwardButton.setOnClickListener(forwardClickListener);
		settingsButton = (Button) findViewById(R.id.button_settings);			
		settingsButton.setOnClickListener(settingsClickListener);
		
	    taskTextView = (TextView) findViewById(R.id.task_text);
	    taskTextView.setOnClickListener(taskTextClickListener);
           	    
    	 taskNames = getResources().getStringArray(R.array.task_array);
    	 intentFilter = new IntentFilter(AppConstants.INTENT_ACTION);
    	 // Priority 5 sets this receiver's place in the ordered broadcast that TaskService sends.
    	 intentFilter.setPriority(5);
    	 Intent intent = new Intent(this, TaskService.class);
         intent.putExtra(AppConstants.extraStartService,"MainActivity");
		 Log.d(AppConstants.logTag, "startService from MainActivity");
         // Tagged with MainActivity, so TaskService schedules the repeating alarm on the first
         // launch and then broadcasts the current task.
         WakefulIntentService.sendWakefulWork(this, intent);

    	 topTextView = (TextView) findViewById(R.id.top_text);
    	 taskImageView = (ImageView) findViewById(R.id.task_image);
    	 // Left and right swipes on the image change the task, and a tap opens the task text
    	 // dialog.
    	 taskImageView.setOnTouchListener(new MainTouchHandler(this));
    	 
    	 

			  // The text background drawable is looked up by name and blurred with the same radius
			  // as the exercise images.
			  int resId = getResources().getIdentifier(
		                "task_text_bg_grey4", "drawable", getPackageName());
			  Bitmap bitmapImage = BitmapFactory.decodeResource(getResources(), resId); 
			  taskTextImageView = (ImageView) findViewById(R.id.task_text_image);
			  taskTextImageView.setImageBitmap(BitmapUtils.blur(bitmapImage, blurRadius));
           
          // Binding is asynchronous, so bound becomes true only once TaskServiceConnection is
          // notified, not when this call returns.
          bindService(new Intent(this, TaskService.class), serviceConnection,
                        	Context.BIND_AUTO_CREATE);      
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	protected void onDestroy()
	{
	  super.onDestroy();
      if (adView != null) {
          adView.destroy();
      }
      // Unbinds only if a connection was made, then clears the flag so taskService is no longer
      // used.
      if (bound) {
		    	unbindService(serviceConnection);
		    	bound = false;
      }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
		
		case R.id.settings: 
					openSettingsScreen();
					return true;
		
        case R.id.rate: 
        			openRateLink();
				return true;
			
		case R.id.apps: 
			openAllAppsLink();
			return true;

        default: return super.onOptionsItemSelected(item);
        
        }
	}


	  @Override
	  protected void onPause()
	  {
		// Unregister since the activity is not visible
                unregisterReceiver(taskReceiver);
	    super.onPause();
	  }

	  @Override
	  protected void onResume()
	  {
	    // Register when the application becomes active
	    registerReceiver(taskReceiver, intentFilter);	
	    // On the first resume the connection may not be made yet; the screen is then filled by the
	    // broadcast from the wakeful work.
	    if (bound) {
	    	// Redraws from the service's state, because broadcasts sent while this activity was
	    	// paused were not received.
	    	showTask(taskService.getTaskNumber(), taskService.getNextTaskTime());
	    }
	    super.onResume();
	  }

}
