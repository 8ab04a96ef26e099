package com.brisaren.common;

import android.content.Context;
import android.os.Environment;

public class StorageUtils
{
	public static String getStorageDir(Context ctx)
	{
		String cacheDir = null;
		// getExternalFilesDir gives null while shared storage is not available, even when it is built in
		if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) && ctx.getExternalFilesDir(null) != null)
			cacheDir = ctx.getExternalFilesDir(null).getPath();
		else
			cacheDir = ctx.getFilesDir().getPath();
		return cacheDir;
	}

}
