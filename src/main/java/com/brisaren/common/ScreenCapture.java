/*
 * Draws the window's decor view onto a new ARGB_8888 bitmap of the view's own size, giving a copy
 * of what the window shows.
 */
package com.brisaren.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ScreenCapture
{
	// 截取当前窗口显示的内容
	public static Bitmap capture(Activity activity)
	{
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
