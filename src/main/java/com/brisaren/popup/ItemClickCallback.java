/*
 * Receives the clicked row's view, its PopupItem and its position from a popup.
 */
package com.brisaren.popup;

import android.view.View;

public interface ItemClickCallback {
	void onItemSelected(View view, PopupItem item, int position);
}
