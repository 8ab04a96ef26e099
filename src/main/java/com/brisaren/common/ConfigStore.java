package com.brisaren.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ConfigStore
{
	/**
	 * Reads a value from the app's own settings. A key that has none yet gets a new random id,
	 * written at once, so every later read and start gives the same value.
	 */
	public static String read(Context context, String key)
	{
		SharedPreferences settings = context.getSharedPreferences("Keen.UkuleleTuner", 0);
		String value = settings.getString(key, null);
		if (value == null)
		{
			value = UUID.randomUUID().toString();
			settings.edit().putString(key, value).commit();
		}
		return value;
	}
}
