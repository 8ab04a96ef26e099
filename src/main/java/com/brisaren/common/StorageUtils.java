package com.brisaren.common;

import android.content.Context;
import android.os.Environment;

public class StorageUtils
{
	public static String getStorageDir(Context ctx)
	{
		String cacheDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable())
			cacheDir = ctx.getExternalFilesDir(null).getPath();
		else
			cacheDir = ctx.getFilesDir().getPath();
		return cacheDir;
	}

}
