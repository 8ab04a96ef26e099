/*
 * Builds the tuner screen in code as a vertical LinearLayout holding a note view, a needle gauge,
 * a tuning indicator and a bar with two buttons. Each view gets a static id that MainActivity
 * looks up with findViewById. The ids are taken from ViewUtils.nextViewId once, when the class
 * loads, so every layout built in the process reuses them. The background layers a repeating
 * bitmap over a dark top-to-bottom gradient. The bitmap is decoded once and kept in a static field
 * for later builds.
 */
package com.brisaren.uktuner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brisaren.common.ImageUtils;
import com.brisaren.common.ViewUtils;
import com.brisaren.tuner.NeedleGauge;
import com.brisaren.tuner.NoteView;
import com.brisaren.tuner.TuningView;
import com.brisaren.unlock.UpgradeConfig;

public class MainLayout
{
	/**
	 * Decoded on the first build and kept for the life of the process, so building the layout
	 * again does not decode the bitmap again.
	 */
	private static Bitmap backgroundBitmap = null;
	public static final int noteViewId = ViewUtils.nextViewId();
	public static final int gaugeViewId = ViewUtils.nextViewId();
	public static final int indicatorViewId = ViewUtils.nextViewId();
	public static final int referenceButtonId = ViewUtils.nextViewId();
	public static final int instrumentButtonId = ViewUtils.nextViewId();
	
	/**
	 * The lint warning is suppressed because setBackground exists only from API 16, and the
	 * version check below chooses between the two setters.
	 */
	@SuppressLint("NewApi")
	public static View buildLayout(Context context)
	{		
		LinearLayout top = new LinearLayout(context);
		top.setLayoutParams(new LinearLayout.LayoutParams(
		  LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		top.setOrientation(LinearLayout.VERTICAL);
		top.setGravity(Gravity.CENTER);
		
		if(backgroundBitmap == null)
			backgroundBitmap = ImageUtils.loadDecodedBitmap(context, R.drawable.birdandflower2_en);
        BitmapDrawable background = new BitmapDrawable(context.getResources(), backgroundBitmap);
        background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        background.setDither(true);
        
        GradientDrawable gradientBackground = new GradientDrawable(
        		GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#304045"), Color.parseColor("#102025")});
        
	    Drawable backgrounds[] = new Drawable[2];
	    
	    backgrounds[0] = gradientBackground;
	    backgrounds[1] = background;
	    
        LayerDrawable layerDrawable = new LayerDrawable(backgrounds);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            top.setBackground(layerDrawable);
        }
        else
        {
        	top.setBackgroundDrawable(layerDrawable);
        }
		
		NoteView v = new NoteView(context);
		v.setId(noteViewId);
		top.addView(v, new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		NeedleGauge needle = new NeedleGauge(context);
        needle.setId(gaugeViewId);
        // Zero height with weight 5 gives the gauge 5 of the 6.2 weight units left over after the
        // wrap-content views; with the button bar's 1.2, the gauge gets about 81% of that space.
        top.addView(needle, new LinearLayout.LayoutParams(
    		LinearLayout.LayoutParams.MATCH_PARENT, 0, 5));      	    
              
        TuningView indicator = new TuningView(context);
        indicator.setId(indicatorViewId);
        
        top.addView(indicator, new LinearLayout.LayoutParams(
                		LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        LinearLayout buttonBar = new LinearLayout(context);
        LinearLayout.LayoutParams buttonBarLayoutParams = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT,
        		0, 1.2f);                  
        
        buttonBarLayoutParams.leftMargin = ViewUtils.dpToPx(context, 0);
        buttonBarLayoutParams.rightMargin = ViewUtils.dpToPx(context, 0);
        buttonBarLayoutParams.topMargin = ViewUtils.dpToPx(context, 5);
        buttonBarLayoutParams.bottomMargin = ViewUtils.dpToPx(context, 1);
        
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setGravity(Gravity.CENTER);
        // This padding is in raw pixels, unlike the dp margins above.
        buttonBar.setPadding(10, 0, 10, 0);
	    
        top.addView(buttonBar, buttonBarLayoutParams);

        Button button = new Button(context);
        button.setText(UpgradeConfig.A4.toString());
        button.setId(referenceButtonId);

        LinearLayout.LayoutParams leftButtonParams = new LinearLayout.LayoutParams
          (0, LinearLayout.LayoutParams.MATCH_PARENT);
        
        // Zero width and equal weights of 10 split the bar evenly between the two buttons.
        leftButtonParams.weight = 10;
        leftButtonParams.setMargins(0, 0, 0, 0);
        
        buttonBar.addView(button, leftButtonParams);

        Button instrumentButton = new Button(context);
        instrumentButton.setText(UpgradeConfig.instrumentStrings.toString());
        instrumentButton.setId(instrumentButtonId);
        LinearLayout.LayoutParams rightButtonParams = new LinearLayout.LayoutParams
        		(0, LinearLayout.LayoutParams.MATCH_PARENT);
        
        rightButtonParams.weight = 10;
        rightButtonParams.setMargins(0, 0, 0, 0); 
        buttonBar.addView(instrumentButton, rightButtonParams);
         
		return top;
	}
}
