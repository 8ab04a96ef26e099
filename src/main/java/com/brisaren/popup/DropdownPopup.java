/*
 * Base class for a focusable popup list. The constructor asks subclasses for the root view,
 * adapter and ListView, wires item clicks and key handling to them, and wraps the root in a
 * PopupWindow. addItem appends a PopupItem to the list the adapter was built over, and show places
 * the window just below an anchor view.
 */
package com.brisaren.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

public abstract class DropdownPopup {
	protected ArrayAdapter adapter;
	PopupWindow popupWindow;
	ItemClickCallback callback;
	protected Context context;
	
	private ListView listView;
	private ArrayList items;
	private Bitmap background = null;
	private int[] location = new int[2];
	
	public DropdownPopup(Context ctx){
		context = ctx;
		
		items = new ArrayList();
		// These subclass hooks run inside this constructor, before the subclass's own field
		// initializers, so they must not depend on subclass fields set at declaration.
		View layout = this.createView(ctx);
		
		layout.setFocusableInTouchMode(true);
		// The adapter wraps the same list object that addItem fills, so notifyDataSetChanged there
		// is enough to show new items.
		adapter = this.createAdapter(ctx, items);
		listView = this.createListView(layout);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		layout.setOnKeyListener(new MenuKeyListener(this));
		popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
	protected abstract View createView(Context context);
	protected abstract ArrayAdapter createAdapter(Context context, ArrayList items);
	protected abstract ListView createListView(View view);
	
	public void setCallback(ItemClickCallback callback) {
		this.callback = callback;
	}
	
	public void addItem(String text, int id, Drawable icon, Drawable selectedIcon) {
		items.add(new PopupItem(text, id, icon, selectedIcon));
		adapter.notifyDataSetChanged();
	}
	
	public void show(View anchor) {
		anchor.getLocationOnScreen(location);
		popupWindow.setFocusable(true);
		popupWindow.update();
		
		// x is the anchor's left edge minus a quarter of the list's measured width; for example,
		// width 400 gives left - 200 + 100 = left - 100. y is the anchor's bottom edge.
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0]-listView.getMeasuredWidth()/2 + listView.getMeasuredWidth()/4, location[1] +  anchor.getHeight());
	}
}
