/*
 * Cancel button of the verify dialog: closes the dialog and aborts the request in flight through
 * the task's AuthRequester.
 */
package com.brisaren.unlock;

import android.content.DialogInterface;

class VerifyCancelListener implements DialogInterface.OnClickListener {
    final VerifyTask owner;

    VerifyCancelListener(VerifyTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.requester.cancelRequest();
    }
}
