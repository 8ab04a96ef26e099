package com.brisaren.unlock;

import android.content.Context;

public class UnlockLauncher {
    public static void startUnlock(Context context, String url, DownloadCallback callback) {
        new BitmapDownloadTask(url, context, callback).execute();
    }
}
