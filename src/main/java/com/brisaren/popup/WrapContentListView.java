/*
 * Sizes a ListView's width to its widest attached child plus padding, capped at four fifths of the
 * screen width. It then lets ListView measure at that exact width.
 */
package com.brisaren.popup;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;

public class WrapContentListView extends ListView {

	public WrapContentListView(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = 0; //maxwidth in pixel
		for (int i=0; i<this.getChildCount(); i++) {
			View child = this.getChildAt(i);
			// Each child is measured with no width limit to get its natural width; only rows
			// currently attached as children are counted.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
			int width = child.getMeasuredWidth();
			if (width > maxWidth) 
				maxWidth = width;
		}
		maxWidth = getPaddingLeft() + maxWidth + getPaddingRight();
		DisplayMetrics metrics=getResources().getDisplayMetrics();
		if(maxWidth > metrics.widthPixels * 4 / 5)
			maxWidth = metrics.widthPixels * 4 / 5;
		int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
		super.onMeasure(newWidthMeasureSpec, heightMeasureSpec);
	}
}
