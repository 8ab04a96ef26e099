/*
 * Carries one pitch reading onto the UI thread and passes it to the activity there.
 */
package com.brisaren.uktuner;

class UpdateRunnable implements Runnable {
	final TunerCallback callbackOwner;
	private final float pitchInHz;
	private final boolean pitched;
	
	UpdateRunnable(TunerCallback callbackOwner, float pitchInHz, boolean pitched) {
		this.callbackOwner = callbackOwner;
		this.pitchInHz = pitchInHz;
		this.pitched = pitched;
	}
	

	@Override
	public void run() {
		// Readings that arrive while the activity is paused are dropped rather than queued.
		if (!callbackOwner.activity.paused)
			callbackOwner.activity.onPitchDetected(pitchInHz, pitched);
	}
}
