/*
 * Copies and shares the download link on a long press of the QR image. It returns true, which
 * consumes the long press so no click follows and the popup stays open.
 */
package com.brisaren.uktuner;

import android.view.View;

class QrPopupLongClickListener implements View.OnLongClickListener
{
	final QrPopup popup;
	
	QrPopupLongClickListener(QrPopup popup)
	{
		this.popup = popup;
	}
	
	@Override
	public boolean onLongClick(View v)
	{
		popup.copyDownloadUrl();
		
		return true;
	}
}
