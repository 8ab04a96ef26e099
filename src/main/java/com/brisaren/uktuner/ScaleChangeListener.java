/*
 * Applies a choice from the reference-pitch popup. The list position becomes
 * MainActivity.pitchIndex, which works because PitchScale adds its entries in index order. The
 * button label and the tuner thresholds are then rebuilt.
 */
package com.brisaren.uktuner;

import android.view.View;

import com.brisaren.popup.ItemClickCallback;
import com.brisaren.popup.PopupItem;

class ScaleChangeListener implements ItemClickCallback
{
	final MainActivity activity;
	
	ScaleChangeListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(View rootView, PopupItem item, int position)
	{
		activity.pitchIndex = position;
		activity.updateReferenceDisplay();
	}
}
