/*
 * Long press in the web view: when the hit is an image whose URL contains "qr_code.", as the file
 * written by prepareQrCode does, it is shared through WorksActivity.shareImage and the press is
 * consumed. Otherwise returning false lets default handling run.
 */
package com.brisaren.unlock;

import android.view.View;
import android.webkit.WebView;

class ImageLongClickListener implements View.OnLongClickListener {
    final WorksActivity activity;

    ImageLongClickListener(WorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean handled = false;
        WebView.HitTestResult result = this.activity.webView.getHitTestResult();
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            String extra = result.getExtra();
            if (extra.indexOf("qr_code.") != -1) {
                this.activity.shareImage(result.getExtra());
                handled = true;
            }
        }
        return handled;
    }
}
