/*
 * Sets the window back to full opacity when the QR popup closes, undoing the 0.3 alpha from
 * QrPopup.show. It holds the window it was created with.
 */
package com.brisaren.uktuner;

import android.view.Window;
import android.widget.PopupWindow;

class QrPopupDismissListener implements PopupWindow.OnDismissListener
{
	private final Window window;
	final QrPopup popup;
	
	QrPopupDismissListener(QrPopup popup, Window window)
	{
		this.popup = popup;
		this.window = window;
	}
	
	@Override
	public void onDismiss()
	{
		QrPopup.setWindowAlpha(window, 1.0f);		
	}
}
