/*
 * Reads the screen's size in pixels, either by having a window manager's default display fill a
 * new DisplayMetrics or from the display metrics of a context's resources.
 */
package com.brisaren.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils
{
	public static int screenWidth(WindowManager windowManager)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public static int screenWidth(Context context)
	{
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int screenHeight(Context context)
	{
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
