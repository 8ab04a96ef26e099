package com.brisaren.uktuner;

import android.view.View;

/**
 * Click listener of the A4 button: opens the reference pitch list under it, the current choice marked.
 */
class PitchScaleClickListener implements View.OnClickListener {
	final MainActivity activity;

	PitchScaleClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.scale.show(v, activity.pitchIndex);
	}
}
