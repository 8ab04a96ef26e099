/*
 * Forwards list clicks from a DropdownPopup to its callback, if one is set, and then dismisses the
 * popup.
 */
package com.brisaren.popup;

import android.view.View;
import android.widget.AdapterView;

	class ItemClickListener implements AdapterView.OnItemClickListener {
		final DropdownPopup popup;
		
		ItemClickListener(DropdownPopup popup) {
			this.popup = popup;
		}
		
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			PopupItem item = (PopupItem) popup.adapter.getItem(position);
			// Rows with a negative code ignore clicks: they neither notify the callback nor close
			// the popup.
			if (item.code >= 0) {
				if (popup.callback != null)
					popup.callback.onItemSelected(view, item, position);   
				
				popup.popupWindow.dismiss();
			}
		}
	}
