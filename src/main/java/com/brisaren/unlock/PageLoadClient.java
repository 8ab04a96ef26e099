/*
 * Drives the loading UI around WorksActivity's web view. onPageStarted shows one LoadingDialog,
 * hides the view, clears loadFailed and restarts a 10 s timeout. onPageFinished stops the timer,
 * dismisses the dialog and either shows the page or, if onReceivedError or ErrorChromeClient set
 * loadFailed, requests the QR fallback. The activity is held weakly, and each callback returns
 * early once it is gone.
 */
package com.brisaren.unlock;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

class PageLoadClient extends WebViewClient {
    private final long timeoutMillis = 10000;
    private final WeakReference activityRef;
    private Timer timer = null;
    private TimerTask timeoutTask = null;
    ProgressDialog loadingDialog;

    PageLoadClient(WorksActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    /**
     * Called from here, LoadTimeoutTask and LoadingDialog. A cancelled Timer cannot be reused, so
     * it is dropped and a fresh one is made at each page start.
     */
    final void cancelTimeout() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        WorksActivity activity = (WorksActivity) activityRef.get();
        if (activity == null) return;

        cancelTimeout();
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

        if (activity.loadFailed) {
            activity.prepareQrCode();
        } else {
            activity.webView.setEnabled(true);
            activity.webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        WorksActivity activity = (WorksActivity) activityRef.get();
        if (activity == null) return;

        // Only the first start of a load creates the dialog, hides the view and resets loadFailed.
        // A redirect that fires onPageStarted again keeps the same dialog and any failure already
        // recorded.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, activity, activity);
            loadingDialog.setMessage("数据加载中，请稍后……");
            loadingDialog.show();

            activity.webView.setEnabled(false);
            activity.webView.setVisibility(View.INVISIBLE);
            activity.loadFailed = false;
        }

        cancelTimeout();
        timer = new Timer();
        timeoutTask = new LoadTimeoutTask(this, activity);
        // The first run comes after 10 s, then one every 1 ms until the first run of
        // LoadTimeoutTask cancels the timer.
        timer.schedule(timeoutTask, timeoutMillis, 1);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        WorksActivity activity = (WorksActivity) activityRef.get();
        if (activity == null) return;

        activity.webView.stopLoading();
        activity.loadFailed = true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every navigation is loaded in this same web view.
        view.loadUrl(url);
        return true;
    }
}
