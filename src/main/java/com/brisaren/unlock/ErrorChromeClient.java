/*
 * Treats a page title containing "error" in any letter case, or "404", as a failed load. It sets
 * loadFailed and calls prepareQrCode, which makes WorksActivity swap in the local QR result page.
 */
package com.brisaren.unlock;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ErrorChromeClient extends WebChromeClient {
    final WorksActivity activity;

    ErrorChromeClient(WorksActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!title.isEmpty() && title.toLowerCase().contains("error")) {
            this.activity.loadFailed = true;
            this.activity.prepareQrCode();
        } else if (title.contains("404")) {
            this.activity.loadFailed = true;
            this.activity.prepareQrCode();
        }
    }
}
