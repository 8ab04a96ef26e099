/*
 * Lets Back close the QR popup while it is showing and consumes that key. Any other key, or Back
 * while the popup is hidden, returns false so normal handling goes on.
 */
package com.brisaren.uktuner;

import android.view.KeyEvent;
import android.view.View;

class QrPopupKeyListener implements View.OnKeyListener
{

	final QrPopup popup;
	
	QrPopupKeyListener(QrPopup popup)
	{
		this.popup = popup;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) 
	{
		if(keyCode == KeyEvent.KEYCODE_BACK && popup.popup.isShowing())
		{
			popup.popup.dismiss();
			return true;
		}
		
		return false;
	}
	
}
