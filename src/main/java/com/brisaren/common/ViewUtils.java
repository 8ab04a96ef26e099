/*
 * Supplies process-unique view ids, converts dp to pixels, reads the debuggable flag and compares
 * the hash of the app's first signing signature against an expected value. nextViewId keeps its
 * own atomic counter below API 17 and uses View.generateViewId otherwise. checkSignature skips the
 * comparison in debuggable builds.
 */
package com.brisaren.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils
{
	/**
	 * Next id handed out below API 17; it starts at 1 and stays within 1 to 0xFFFFFF.
	 */
	private static final AtomicInteger idCounter = new AtomicInteger(1);

	@SuppressLint("NewApi")
	public static int nextViewId()
	{
		// View.generateViewId() 需要 API 17 及以上。
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			for (;;)
			{
				final int result = idCounter.get();
				// aapt-generated IDs have the high byte nonzero; clamp to the
				// range under that.
				int newIdCounter = result + 1;

				if (newIdCounter > 0xffffff)
				{
					newIdCounter = 1; // Roll over to 1, not 0.
				}

				// If another thread changed the counter since the read, compareAndSet fails and
				// the loop retries with the fresh value.
				if (idCounter.compareAndSet(result, newIdCounter))
				{// 防止多线程读写时的值错乱
					return result;
				}
			}
		}
		else
		{
			return View.generateViewId();
		}
	}

	public static int dpToPx(Context ctx, float dp)
	{
		final float scale = ctx.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel; for example 3 dp at density 1.5 gives 4.5 + 0.5
		// = 5.
		return (int) (dp * scale + 0.5f);
	}

	public static boolean isDebuggable(Context context)
	{
		return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
	}

	public static boolean checkSignature(Context context, String strCode)
	{
		// Debuggable builds return true without any check, so the comparison only runs in
		// non-debuggable builds.
		if (isDebuggable(context) == false)
		{
			int hashCode = 0;
			try
			{
				PackageManager pm = context.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
				Signature signature = pi.signatures[0];
				hashCode = signature.hashCode();
			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
				return false;
			}

			// strCode is parsed as a decimal int; a non-numeric value throws NumberFormatException
			// to the caller.
			if (hashCode != Integer.parseInt(strCode))
			{
				return false;
			}
		}
		return true;
	}
}
