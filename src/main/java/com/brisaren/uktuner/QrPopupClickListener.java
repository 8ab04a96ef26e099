/*
 * Closes the QR popup when its image is tapped; the dismiss listener then restores the window's
 * opacity.
 */
package com.brisaren.uktuner;

import android.view.View;

class QrPopupClickListener implements View.OnClickListener
{
	final QrPopup popup;
	
	QrPopupClickListener(QrPopup popup)
	{
		this.popup = popup;
	}
	
	@Override
	public void onClick(View view)
	{
		popup.popup.dismiss();
	}
}
