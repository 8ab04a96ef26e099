/*
 * Maps a reference-pitch index to a frequency and offers 11 choices in a popup list. Index i gives
 * 440 + 5 - i Hz, so 0 is 445 Hz, 5 is 440 Hz and 10 is 435 Hz. The popup labels use the same
 * formula and are added in index order, so a list position equals its index.
 */
package com.brisaren.uktuner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.brisaren.popup.ItemClickCallback;
import com.brisaren.popup.StyledListPopup;

public class PitchScale
{
	final private static double standardFrequency = 440.0;
	private StyledListPopup popup = null;
	private Context context = null;
	
	public PitchScale(Context context)
	{
		this.context = context;
		buildScale();
	}
	
	public static double frequencyAt(int index)
	{
		return standardFrequency + 5 - index;
	}
	
	private void buildScale()
	{
		// Guards against building the list twice; the constructor is its only caller.
		if(this.popup != null)
			return;
        popup = new StyledListPopup(context);
		Drawable normalIcon = context.getResources().getDrawable(R.drawable.point_gray16);
		Drawable selectedIcon = context.getResources().getDrawable(R.drawable.point_red16);

	    popup.setIcons(selectedIcon, normalIcon);
	    for(int i = 0; i < 11; i++)
	    {
	    	double freq = standardFrequency + 5 - i;
	    	// Only the 440 Hz entry gets a second caption line; the other labels are padded with
	    	// spaces instead.
	    	String s = freq == standardFrequency ? 
	    			String.format("A = %3.0fHz\n国际标准音高", freq) :
	    			String.format("A = %3.0fHz         ", freq);
    		popup.addItem(s, i, null, null);
	    }		
	}
	
	public static boolean isStandardPitch(int index)
	{
		return (index == 5);
	}
	
	public void show(View anchor, int index)
	{
		popup.setSelectedIndex(index);
		popup.show(anchor);
	}

	public void setListener(ItemClickCallback listener)
	{
		popup.setCallback(listener);
	}
	
}
