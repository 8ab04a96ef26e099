/*
 * Starts an image share by running a BitmapDownloadTask for the address, which reports through the
 * callback.
 */
package com.brisaren.unlock;

import android.content.Context;

public class ImageShareLauncher {
    public static void startShare(Context context, String url, DownloadCallback callback) {
        new BitmapDownloadTask(url, context, callback).execute();
    }
}
