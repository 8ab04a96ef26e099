/*
 * Receives a download outcome; BitmapDownloadTask calls onResult with null on failure.
 */
package com.brisaren.unlock;

public interface DownloadCallback {
	void onResult(String url);
}
