package com.brisaren.uktuner;

import android.content.Context;
import android.content.SharedPreferences;

// Manages reading and writing preferences
public class TunerPrefs {
	/**
	 * Writes synchronously with commit under the same file and key that loadA4Index reads.
	 */
	public static void saveA4Index(Context context, int index)
	{
		SharedPreferences settings = context.getSharedPreferences(
				"Keen.UkuleleTuner", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = settings.edit();
		prefEditor
				.putInt("A4Ndx",
						index);

		prefEditor.commit();
	}
	
	// Loads the previously used A4 setting index (or the default if there isn't one)
	public static int loadA4Index(Context context, int def)
	{
		SharedPreferences settings = context.getSharedPreferences(
				"Keen.UkuleleTuner", Context.MODE_PRIVATE);
		// Returns def when nothing has been saved yet.
		return settings.getInt("A4Ndx",
				def);
	}
}
