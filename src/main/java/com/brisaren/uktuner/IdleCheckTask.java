/*
 * Runs on each timer tick (MainActivity schedules it every 100 ms) and counts idleCountdown down
 * while the needle gauge is moving, resetting it to 15 whenever the gauge is idle. When the count
 * reaches zero it restarts at 15 and posts message 291 to idleHandler, unless the indicator and
 * the note view are both idle already.
 */
package com.brisaren.uktuner;

import android.os.Message;

import java.util.TimerTask;

class IdleCheckTask extends TimerTask
{
	final MainActivity activity;
	
	IdleCheckTask(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		if(this.activity.needleGauge.isIdle())
		{
			this.activity.idleCountdown = 15;
		}
		else 
		{
			this.activity.idleCountdown -= 1;
			// At 100 ms per tick, 15 ticks is about 1.5 s with no accepted pitch; onResume sets
			// the count to 0, so the first non-idle tick after resuming reaches this branch at
			// once.
			if(this.activity.idleCountdown <= 0)
			{
				this.activity.idleCountdown = 15;
				if(!(this.activity.tunerIndicator.isIdle() && this.activity.noteDisplay.isIdle()))
				{
					Message msg = new Message();
					msg.what = 291;
					this.activity.idleHandler.sendMessage(msg);
				}
			}
		}
	}
}
