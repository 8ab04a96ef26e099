/*
 * Renders PopupItem rows for a StyledListPopup as a TextView inside a LinearLayout. It reads the
 * owner's selected index and shared icons to choose each row's left drawable. Rows are built in
 * createItemView, reused through the TextView stored in the tag, and fully restyled on every
 * getView call.
 */
package com.brisaren.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisaren.common.ViewUtils;

import java.util.ArrayList;

class PopupItemAdapter extends ArrayAdapter {
	final StyledListPopup owner;

	public PopupItemAdapter(StyledListPopup popup, Context context, int textViewResourceId, ArrayList items) {
		super(context, textViewResourceId, items);
		this.owner = popup;
	}
	
	/**
	 * One id per adapter instance; it is used only to find the TextView right after creation,
	 * because getView later replaces the id with item.code.
	 */
	final private int viewId = ViewUtils.nextViewId();
	LinearLayout createItemView(int position) {
		TextView view = new TextView(this.getContext());
		view.setId(viewId);
		LinearLayout.LayoutParams cellLP = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cellLP.gravity = Gravity.CENTER;

		LinearLayout parent = new LinearLayout(this.getContext());
		parent.addView(view, cellLP);
		parent.setFocusable(false);
		parent.setClickable(false);
		parent.setFocusableInTouchMode(false);
		return parent;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvText;
		if (convertView == null) {
			convertView = this.createItemView(position);
			tvText = convertView.findViewById(viewId);
			// The TextView is cached in the tag because its id is replaced by item.code below, so
			// findViewById(viewId) would not find it on a recycled row.
			convertView.setTag(tvText);
		} else
			tvText = (TextView) convertView.getTag();

		PopupItem item = (PopupItem) this.getItem(position);
		tvText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tvText.setTextSize(18);
		tvText.setTextColor(Color.WHITE);
		tvText.setFocusable(false);
		tvText.setClickable(false);
		tvText.setFocusableInTouchMode(false);
		
		tvText.setText(item.text);
		tvText.setId(item.code);
		tvText.setSingleLine(false);
		tvText.setCompoundDrawablePadding(ViewUtils.dpToPx(getContext(), 10));
		
		// Selection icons apply only when a valid index is set and the item's code is
		// non-negative; otherwise the item's own icon, which may be null, is shown.
		if (owner.selectedIndex >=0 && owner.selectedIndex < this.getCount() && item.code >= 0) {
			if (owner.selectedDrawable != null && owner.normalDrawable != null) {
				if (owner.selectedIndex == position) 
					tvText.setCompoundDrawablesWithIntrinsicBounds(owner.selectedDrawable, null, null, null);
				else 
					tvText.setCompoundDrawablesWithIntrinsicBounds(owner.normalDrawable, null, null, null);
			} 
			// When an item has both of its own icons, they override the popup-wide pair chosen
			// just above.
			if (item.icon != null && item.selectedIcon != null){
				if(owner.selectedIndex == position)
					tvText.setCompoundDrawablesWithIntrinsicBounds(item.selectedIcon, null, null, null);
				else
					tvText.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
			} 
		} else {
			tvText.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
		}
			
		int leftPadding = ViewUtils.dpToPx(getContext(), 10);
		if (item.code < 0) {
			// Extra left padding equal to the selection icon's width plus 10 dp lines this text up
			// with rows that show an icon; for example, a 30 px icon at density 2 gives 20 + 30 +
			// 20 = 70 px.
			if (owner.selectedDrawable != null) { 
				leftPadding += owner.selectedDrawable.getBounds().width() + ViewUtils.dpToPx(getContext(), 10);
			}
			// Half-transparent cyan dims the text of rows with a negative code.
			tvText.setTextColor(Color.argb(127, 0, 255, 255));
		}
		tvText.setPadding(leftPadding, ViewUtils.dpToPx(getContext(), 6), ViewUtils.dpToPx(getContext(), 20), ViewUtils.dpToPx(getContext(), 6));
		tvText.setMinHeight(ViewUtils.dpToPx(owner.context, 50));
		
		return convertView;
	}
}
