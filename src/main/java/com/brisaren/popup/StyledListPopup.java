/*
 * A DropdownPopup that builds its layout in code: a dark-gray LinearLayout holding a
 * WrapContentListView with a tiled pattern background, a pressed-state selector and a resource
 * divider. It supplies a PopupItemAdapter bound to itself. It also tracks a selected index and an
 * optional pair of selection icons, which the adapter reads while drawing rows. Long presses
 * update the index through ItemLongClickListener.
 */
package com.brisaren.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brisaren.common.ViewUtils;

import java.util.ArrayList;

public class StyledListPopup extends DropdownPopup 
{
	/**
	 * Assigned once per process, so every popup's list shares this id; createListView finds the
	 * list by it inside the layout just built.
	 */
	final static public int listViewId = ViewUtils.nextViewId(); 
	/**
	 * Static, so it is decoded by the first instance and reused by all later ones.
	 */
	private static Bitmap patternBitmap = null;
	
	
	Drawable selectedDrawable = null; 
	Drawable normalDrawable = null;
	/**
	 * -1 means no row is selected, and the adapter then shows each item's own icon.
	 */
	int selectedIndex = -1;

	public StyledListPopup(Context ctx) 
	{
		// The base constructor calls createView, createAdapter and createListView before this
		// class's field initializers run, so selectedIndex and the icon fields take their declared
		// values only after super returns.
		super(ctx);
	}
	private static StateListDrawable createSelector() {
		StateListDrawable drawable = new StateListDrawable();
		Drawable pressed = new ColorDrawable(Color.argb(0xAA, 0x41, 0x69, 0xE1) );
		Drawable normal = new ColorDrawable(Color.TRANSPARENT);
		
		// The pressed color shows only while a row is pressed and the window has focus; the empty
		// state array matches every state, so it has to be added last.
		drawable.addState(
				new int[] { android.R.attr.state_pressed, android.R.attr.state_window_focused }, pressed);
		drawable.addState(new int[] {}, normal);
		return drawable;
	}

	protected View createView(Context context) 
	{
		return buildLayout(context);
	}

	protected ArrayAdapter createAdapter(Context context, ArrayList items) 
	{
		return new PopupItemAdapter(this, context, -1, items);
	}

	protected ListView createListView(View view) 
	{
		return view.findViewById(listViewId);
	}
	
	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}
	public void setIcons(Drawable selected, Drawable normal) {
		selectedDrawable = selected;
		normalDrawable = normal;
	}
	
	@SuppressLint("NewApi")
	public View buildLayout(Context context) 
	{
		//Create the Layout
		LinearLayout parent = new LinearLayout(context);
        LinearLayout.LayoutParams parentLP = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parent.setLayoutParams(parentLP);
        parent.setOrientation(LinearLayout.VERTICAL);
		parent.setBackgroundColor(Color.DKGRAY);
        // One dp of right padding leaves a thin strip of the dark-gray parent visible beside the
        // list.
        parent.setPadding(0, 0, ViewUtils.dpToPx(context, 1), 0);
		
	        
		//Create the ListView
        WrapContentListView listView = new WrapContentListView(context);
        listView.setId(listViewId);
        listView.setFocusable(true);
        
        //Set the background
        if (patternBitmap == null) 
        	patternBitmap = BitmapFactory.decodeResource(context.getResources(), ResourceIds.pattern024);        
        BitmapDrawable background = new BitmapDrawable(context.getResources(), patternBitmap);
        background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        background.setDither(true);
        
        // setBackground exists from API 16; older versions fall back to the deprecated
        // setBackgroundDrawable.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            listView.setBackground(background);
        } else {
            listView.setBackgroundDrawable(background);
        }
        
        //Set the drawable shown when an item is pressed
        listView.setSelector(createSelector());
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        
        //Set the divider line
        listView.setDivider(context.getResources().getDrawable(ResourceIds.mm_title_functionframe_line));
        // A transparent cache color hint keeps the list from painting a solid color over the
        // pattern while scrolling.
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setPadding(0, 0, 0, 0);
        
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parent.addView(listView, listParams);
        
		return parent;
	}

}
