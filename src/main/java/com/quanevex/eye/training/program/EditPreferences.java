/*
 * Settings screen built from the preferences XML resource, which also starts loading an
 * interstitial ad when it is created and shows it after back is pressed if it has finished
 * loading. A PreferenceChangeListener is registered on the default shared preferences only between
 * onResume and onPause, so changes made while the screen is hidden are not handled here.
 */
package com.quanevex.eye.training.program;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class EditPreferences extends PreferenceActivity {
	/**
	 * Null until onResume assigns it, so onPause depends on onResume having run first.
	 */
	private SharedPreferences preferences = null;
	SharedPreferences.OnSharedPreferenceChangeListener changeListener =  new PreferenceChangeListener(
		    this);
	
	/** The ad object. */
	 private InterstitialAd interstitialAd;
	 private AdRequest adRequest;
	 /**
	  * Shows the ad only if loading has finished; otherwise nothing happens and no new load is
	  * started here.
	  */
	 public void showInterstitial() {
	        if (interstitialAd.isLoaded()) {
	        	interstitialAd.show();
	        }
	    }
	 
	  @Override
	    public void onBackPressed() {
		  // The superclass call comes first, so the interstitial is shown while this screen is
		  // finishing.
		  super.onBackPressed();
	        showInterstitial(); 
	        return;
	    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    addPreferencesFromResource(R.xml.preferences);
	    
	    // create the interstitial
        adRequest = new AdRequest.Builder()
   	         .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
   	         .addTestDevice(AppConstants.testDeviceIdD).build();
        interstitialAd  = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.adInterstetialId));
        // start loading the interstitial so it can be shown on back press
        interstitialAd.loadAd(adRequest);
	}
	@Override
	public void onPause()
	{
		preferences.unregisterOnSharedPreferenceChangeListener(changeListener);
	  super.onPause();
	}
	@Override
	public void onResume()
	{
	  super.onResume();
	  preferences = PreferenceManager.getDefaultSharedPreferences(this);
	  preferences.registerOnSharedPreferenceChangeListener(changeListener);
	}
}
