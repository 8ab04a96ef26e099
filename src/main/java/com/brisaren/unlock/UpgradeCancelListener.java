/*
 * Cancel-button handler for the upgrade download dialog. It flags the download thread to stop,
 * closes the dialog and shows an upgrade-cancelled toast. The thread exits at its next check of
 * the flag.
 */
package com.brisaren.unlock;

import android.content.DialogInterface;
import android.widget.Toast;

class UpgradeCancelListener  implements DialogInterface.OnClickListener
{	
	private final DownloadThread downloadThread;
	final UpgradeChecker updater;
	
	UpgradeCancelListener(UpgradeChecker upgradeChecker, DownloadThread downloadThread)
	{
		this.updater = upgradeChecker;
		this.downloadThread = downloadThread;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		downloadThread.cancel();
		dialog.dismiss();
		Toast.makeText(updater.context, UpgradeConfig.upgradeCanceled.toString(), Toast.LENGTH_LONG).show();
	}
}
