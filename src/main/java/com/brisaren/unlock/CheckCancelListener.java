/*
 * Cancel-button handler for the version-check dialog. It sets the download thread's cancel flag,
 * closes the dialog and shows a cancellation toast. The thread stops only when its loop next
 * checks the flag, not at once.
 */
package com.brisaren.unlock;

import android.content.DialogInterface;
import android.widget.Toast;

class CheckCancelListener implements DialogInterface.OnClickListener
{	
	private final DownloadThread downloadThread;
	final UpgradeChecker updater;
	
	CheckCancelListener(UpgradeChecker upgradeChecker, DownloadThread downloadThread)
	{
		this.updater = upgradeChecker;
		this.downloadThread = downloadThread;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		downloadThread.cancel();
		dialog.dismiss();
		Toast.makeText(updater.context, UpgradeConfig.upgradeCheckingNewVersionCanceled.toString(), Toast.LENGTH_LONG).show();
	}
}
