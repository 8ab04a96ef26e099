/*
 * On back key down, dismisses the verify dialog and aborts the request. Returning false lets the
 * dialog's default key handling run as well.
 */
package com.brisaren.unlock;

import android.content.DialogInterface;
import android.view.KeyEvent;

class VerifyKeyListener implements DialogInterface.OnKeyListener {
    final VerifyTask owner;

    VerifyKeyListener(VerifyTask owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (this.owner.progressDialog != null) {
                this.owner.progressDialog.dismiss();
            }
            this.owner.requester.cancelRequest();
        }
        return false;
    }
}
