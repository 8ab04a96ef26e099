/*
 * Handles messages from the version-check download and holds the UpgradeChecker only through a
 * weak reference; once the checker is gone, every pending message is dropped. what 0 moves the
 * progress bar to arg1 percent. what 1 with arg1 0, meaning the download finished without cancel,
 * prompts for an update. what 2 reports that the check failed.
 */
package com.brisaren.unlock;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

class CheckVersionHandler extends Handler
{
	private final WeakReference updaterRef;
	
    public CheckVersionHandler(UpgradeChecker upgradeChecker)
    {
    	updaterRef = new WeakReference(upgradeChecker);
    }
	
    @Override
    public void handleMessage(Message msg)
    {
    	UpgradeChecker upd = (UpgradeChecker)updaterRef.get();
    	if(upd == null)
    		this.removeCallbacksAndMessages(null);
    	else
    	{
		    switch(msg.what)
		    {
		    	case 0:
		    		upd.progressBar.setProgress(msg.arg1);
		    		break;	
		    	case 1://Complete
		    	{
		    		if(msg.arg1 == 0)
		    		{
		    			upd.promptUpdate();
		    		}
		    	}
		        break;		
		        
		    	case 2:
		    		Toast.makeText(upd.context, UpgradeConfig.upgradeCheckingNewVersionFailed.toString(), Toast.LENGTH_LONG).show();
		    		break;	
		    }
    	}
    }

}
