/*
 * Loads one image off the main thread and then offers it for sharing. doInBackground delegates to
 * loadBitmap, which reads from the app assets or the network. onPostExecute passes the result to
 * onBitmapLoaded on the main thread, which either shares the image or reports failure to the
 * callback.
 */
package com.brisaren.unlock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class BitmapDownloadTask extends AsyncTask<Void, Void, Bitmap> {

	private final String url;
	private final Context context;
	private final DownloadCallback callback;

	BitmapDownloadTask(String url, Context context, DownloadCallback callback) {
		super();
		this.url = url;
		this.context = context;
		this.callback = callback;
	}

	protected Bitmap loadBitmap(Void... params) {
		Bitmap bitmap = null;
		String[] split = url.split("/");
		// The last path segment, so ".../img/qr.png" gives "qr.png". split drops trailing empty
		// parts, so a url ending in "/" yields the segment before it.
		String imgFileName = split[split.length - 1];
		try {
			InputStream stream;
			// Asset URLs are opened by their file name only
			if (url.indexOf("file:///android_asset/") == 0) {
				stream = context.getAssets().open(imgFileName);
			} else {
				stream = new URL(url).openStream();
			}
			if (stream != null) {
				bitmap = BitmapFactory.decodeStream(stream);
				stream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null when opening, reading or decoding failed; the exceptions are only printed.
		return bitmap;
	}

	protected void onBitmapLoaded(Bitmap result) {
		super.onPostExecute(result);
		if (result != null) {
			ShareUtils.shareTextWithImage(context, "分享下载二维码给朋友", result);
		} else {
			if (callback != null) {
				callback.onResult(null);
			}
		}
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return loadBitmap(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		onBitmapLoaded(result);
	}
}
