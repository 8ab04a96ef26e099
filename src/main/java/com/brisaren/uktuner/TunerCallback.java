/*
 * Receives each pitch detection result and hands its frequency and pitched flag to the UI thread
 * wrapped in an UpdateRunnable.
 */
package com.brisaren.uktuner;

import be.tarsos.dsp.AudioEvent;
import be.tarsos.dsp.pitch.PitchDetectionHandler;
import be.tarsos.dsp.pitch.PitchDetectionResult;

class TunerCallback implements PitchDetectionHandler {
	final MainActivity activity;
	
	TunerCallback(MainActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public void handlePitch(PitchDetectionResult pitch, AudioEvent audioEvent) {
		// The reading is copied into the runnable now, and the display is updated only on the UI
		// thread, where views can be changed.
		activity.runOnUiThread(new UpdateRunnable(this, pitch.getPitch(), pitch.isPitched()));
	}
}
