/*
 * Click handler for the star button: each click reloads the activity's banner with its shared ad
 * request, then opens the leadboltads_app_link_1 string resource as a URI in an ACTION_VIEW
 * intent.
 */
package com.quanevex.eye.training.program;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AppLinkClickListener implements View.OnClickListener {
	
	final MainActivity activity;

	AppLinkClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.adView.loadAd(activity.adRequest);
        
        Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.setData(Uri.parse(
	    		activity.getResources().getString(R.string.leadboltads_app_link_1)));
	    activity.startActivity(intent);

	}
}
