/*
 * Shows the full, untruncated text of the current task in a dialog built from the custom_dialog
 * layout, after reloading the banner. The dialog closes on a touch outside it. It reads
 * currentTask, which ExerciseEventReceiver sets, so it shows task 0 until the first broadcast
 * arrives.
 */
package com.quanevex.eye.training.program;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class TaskInfoClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	TaskInfoClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		activity.adView.loadAd(activity.adRequest);
	    LayoutInflater li = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = li.inflate(R.layout.custom_dialog, (ViewGroup)activity.findViewById(R.id.layout_root));
        TextView text = (TextView)dialogLayout.findViewById(R.id.text);
        text.setText(activity.taskNames[activity.currentTask]);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogLayout);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
	}
}
