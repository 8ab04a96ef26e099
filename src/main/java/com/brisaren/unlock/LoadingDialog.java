/*
 * Progress dialog shown during page loads. Back aborts the load: it cancels the timeout, stops the
 * web view and requests the QR fallback, then returns true so the dialog's own back handling is
 * skipped. Other keys go to ProgressDialog.
 */
package com.brisaren.unlock;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

class LoadingDialog extends ProgressDialog {
    private final WorksActivity activity;

    final PageLoadClient owner;

    LoadingDialog(PageLoadClient owner, Context context, WorksActivity activity) {
        super(context);
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.owner.cancelTimeout();
            this.activity.webView.stopLoading();
            this.activity.prepareQrCode();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
