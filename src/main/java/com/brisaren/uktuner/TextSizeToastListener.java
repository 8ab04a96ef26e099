/*
 * Shows the instrument's string notes as a long toast, centred, with its text sized from a pixel
 * size given at construction.
 */
package com.brisaren.uktuner;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brisaren.unlock.UpgradeConfig;

class TextSizeToastListener implements View.OnClickListener {
	final MainActivity activity;
	/**
	 * Pixel size the toast text is derived from; the toast uses half of it.
	 */
	private final int textSize;
	
	TextSizeToastListener(MainActivity activity, int textSize) {
		this.activity = activity;
		this.textSize = textSize;
	}

	@Override
	public void onClick(View v) {
		Toast toast = Toast.makeText(activity.getApplicationContext(),
				UpgradeConfig.instrumentStringsToast.toString(),
				Toast.LENGTH_LONG);
		// The toast's default view is taken to be a layout whose first child holds the message
		// text.
		LinearLayout toastLayout = (LinearLayout) toast.getView();
		TextView toastTV = (TextView) toastLayout.getChildAt(0);
		// Integer division rounds down, so a size of 45 gives 22 px text.
		toastTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize / 2);
		toastTV.setGravity(Gravity.CENTER);
		toast.show();
	}
}
