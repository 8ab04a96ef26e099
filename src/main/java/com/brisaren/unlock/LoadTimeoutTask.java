/*
 * Runs on the Timer thread when PageLoadClient's 10 s wait ends. It stops the timer first, so the
 * 1 ms repeat fires no more, then requests the QR fallback and dismisses a showing loading dialog.
 */
package com.brisaren.unlock;

import java.util.TimerTask;

class LoadTimeoutTask extends TimerTask {
    private final WorksActivity activity;

    final PageLoadClient owner;

    LoadTimeoutTask(PageLoadClient owner, WorksActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        this.owner.cancelTimeout();
        this.activity.prepareQrCode();
        if (this.owner.loadingDialog != null) {
            if (this.owner.loadingDialog.isShowing()) {
                this.owner.loadingDialog.dismiss();
                this.owner.loadingDialog = null;
            }
        }
    }
}
