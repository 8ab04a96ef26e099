/*
 * Download callback that ignores the returned text and asks WorksActivity to prepare its QR code
 * whenever a result arrives.
 */
package com.brisaren.unlock;

class WorksResultListener implements DownloadCallback
{
	final WorksActivity activity;
	
	WorksResultListener(WorksActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onResult(String text)
	{
		activity.prepareQrCode();
	}
}
