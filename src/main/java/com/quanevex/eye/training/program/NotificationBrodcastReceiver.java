/*
 * Posts a status-bar notification for a task when the notification_enable preference is on and the
 * current hour lies within the start_hour to end_hour range. Sound and vibration follow their own
 * preferences, and the task number comes from the intent extras. Tapping the notification opens
 * MainActivity. A wake lock that turns the screen on is held for two seconds while the
 * notification is posted.
 */
package com.quanevex.eye.training.program;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class NotificationBrodcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
            PowerManager pm = (PowerManager)context.getSystemService(
              Context.POWER_SERVICE);
            // Created on every call, but acquired only when a notification is actually posted.
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK |
              PowerManager.ACQUIRE_CAUSES_WAKEUP, "My Tag");      
          	SharedPreferences preferences =
            		PreferenceManager.getDefaultSharedPreferences(context);
          	if (preferences.getBoolean("notification_enable", false)) {

                    boolean isSound= preferences.getBoolean("notification_sound_enable", false);
                    boolean isVibra=preferences.getBoolean("notification_vibra_enable", false);
                    // Hours are stored as strings and parsed here; a value that is not a number
                    // throws NumberFormatException.
                    int startHour = Integer.valueOf(preferences.getString("start_hour", "9"));
                	int endHour = Integer.valueOf(preferences.getString("end_hour", "19"));
                
                	String strRingtonePreference = preferences.getString("ringtone", "content://settings/system/notification_sound");
                	
                	Calendar calendar = Calendar.getInstance();
                	int hour = calendar.get(Calendar.HOUR_OF_DAY);
                	// Both ends are inclusive: with the defaults 9 and 19, notifications are
                	// posted from 9:00 until 19:59, and none are posted if startHour is greater
                	// than endHour.
                	if (hour >= startHour && hour <= endHour) {
                    	
                      // The timeout makes the lock release itself after 2000 ms, so no release
                      // call is needed.
                      wl.acquire(2000);
                      
                      NotificationManager nm = (NotificationManager) context.getSystemService(
                        Context.NOTIFICATION_SERVICE);

                      CharSequence tickerText = context.getResources().getString(R.string.notification_ticker);
                      Notification notif = new Notification(R.drawable.notif_icon, tickerText, 
                          System.currentTimeMillis());
                      notif.flags |= Notification.FLAG_AUTO_CANCEL;
                      
                      if (isSound) {
                    	   // The ringtone preference URI is used when present, and the default
                    	   // sound flag is the fallback for null.
                    	   if ((strRingtonePreference != null)) {
                               notif.sound = Uri.parse(strRingtonePreference);
                           } else
                        	   notif.defaults |= Notification.DEFAULT_SOUND;
                    	   // Set for either sound choice, so the sound plays on the system stream.
                    	   notif.audioStreamType = AudioManager.STREAM_SYSTEM;
                      }
                      if (isVibra)
                      	  notif.defaults |= Notification.DEFAULT_VIBRATE;
                      
                      Bundle extras = intent.getExtras();
                      // Stays 0 when there are no extras, which is shown to the user as task 1.
                      int taskNumber = 0;
              		  if (extras != null) {
              			taskNumber = extras.getInt(AppConstants.extraTaskNumber);
                      } 
              		  
            		  CharSequence contentTitle = context.getResources().getString(R.string.notification_title);
                      
            		  // Shows the task as taskNumber+1, so an extra of 4 reads as task 5.
            		  CharSequence contentText = context.getResources().getString(R.string.notification_text) + " "+(taskNumber+1);
                       
            		  PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
            		        new Intent(context, MainActivity.class), 0);
                     
            		  notif.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

                      // A fixed id, so each new notification replaces the previous one instead of
                      // adding another.
                      final int HELLO_ID = 20546;

                      nm.notify(HELLO_ID, notif);

                    }
          	}
    }
}
