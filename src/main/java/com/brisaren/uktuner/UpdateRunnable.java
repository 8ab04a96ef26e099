package com.brisaren.uktuner;

/**
 * Carries one value pair from TunerCallback to the activity on the UI thread.
 */
class UpdateRunnable implements Runnable {
	final TunerCallback callbackOwner;
	private final float level;
	private final boolean enabled;
	
	UpdateRunnable(TunerCallback callbackOwner, float level, boolean enabled) {
		this.callbackOwner = callbackOwner;
		this.level = level;
		this.enabled = enabled;
	}
	

	@Override
	public void run() {
		// Checked when run, not when posted, so updates queued before a pause are dropped.
		if (!callbackOwner.activity.paused)
			callbackOwner.activity.onPitchDetected(level, enabled);
	}
}
