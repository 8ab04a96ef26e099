package com.brisaren.uktuner;

import a.a.a.b_2;

class TunerCallback implements a.a.a.b.f {
	final MainActivity activity;
	
	TunerCallback(MainActivity activity) {
		this.activity = activity;
	}
	

	/**
	 * Passes the two values to the UI thread, where view updates must run.
	 */
	@Override
	public void a(a.a.a.b.g pitch, b_2 audioEvent) {
		float p = pitch.a();
		boolean d = pitch.d();
		activity.runOnUiThread(new UpdateRunnable(this, p, d));
	}
}
