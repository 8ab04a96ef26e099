package com.brisaren.uktuner;

import android.view.View;

/**
 * Click listener whose onClick does nothing.
 */
class NoOpClickListener implements View.OnClickListener {
	final MainActivity activity;

	NoOpClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {}
}
