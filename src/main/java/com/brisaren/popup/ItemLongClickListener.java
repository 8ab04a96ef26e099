/*
 * Long-pressing a row in a StyledListPopup marks that position as selected and redraws the list so
 * the adapter can update the selection icons.
 */
package com.brisaren.popup;

import android.view.View;
import android.widget.AdapterView;

	class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

		final StyledListPopup popup;
		
		ItemLongClickListener(StyledListPopup popup) {
			this.popup = popup;
		}
		
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			popup.setSelectedIndex(position);
			if (popup.adapter != null) {
				popup.adapter.notifyDataSetChanged();
			}
			
			// Returning false leaves the long click unconsumed, so other handling can still run.
			return false;  
		}

	}
