/*
 * Closes the given DropdownPopup's window when the menu key arrives while it shows and consumes
 * only that key; any other key returns false and passes on.
 */
package com.brisaren.popup;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyListener implements View.OnKeyListener {
	final DropdownPopup popup;
	
	MenuKeyListener(DropdownPopup popup) {
		this.popup = popup; 
	}
	
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU && popup.popupWindow.isShowing()) {
			popup.popupWindow.dismiss();
			return true;
		}
		else 
			return false;
	}
}
