/*
 * Runs the unlock check for one app id. onPreExecute shows a cancellable progress dialog, and
 * doInBackground takes the app id and Handler from params and calls AuthRequester.requestAuth.
 * onPostExecute accepts the answer only if, after trimming, it equals the app id encoded by
 * CryptoUtils with the verification key. On a match it toasts and posts message 291 with the
 * response to the Handler; otherwise it shows a failure toast.
 */
package com.brisaren.unlock;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.brisaren.common.CryptoUtils;

class VerifyTask extends AsyncTask {
    final AuthRequester requester;

    private Context context = null;
    ProgressDialog progressDialog = null;
    private Handler handler = null;
    private String authResult;
    private String requestKey;
    private DialogInterface.OnKeyListener keyListener = new VerifyKeyListener(this);

    public VerifyTask(AuthRequester requester, Context context) {
        super();
        this.requester = requester;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.context, ProgressDialog.THEME_HOLO_DARK);
        this.progressDialog.setMessage(UpgradeConfig.apply4Unlock.toString());
        this.progressDialog.setCancelable(true);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, UpgradeConfig.cancel.toString(), new VerifyCancelListener(this));
        this.progressDialog.setOnKeyListener(this.keyListener);

        // ColorDrawable(0) is fully transparent, so only the dialog's content is drawn.
        this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        this.progressDialog.show();
    }

    @Override
    protected Object doInBackground(Object... params) {
        //appId
        this.requestKey = params[0].toString();
        // A null Handler is allowed; onPostExecute then skips sending.
        this.handler = (Handler) params[1];
        String url = String.format(UpgradeConfig.httpAuthenticationPhp.toString(), UpgradeConfig.webIP.toString());
        this.authResult = this.requester.requestAuth(url, this.requestKey);
        return 1;
    }

    @Override
    protected void onPostExecute(Object object) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

        String shareText = UpgradeConfig.httpAuthenticationKeyVerification.toString();
        String beBase64 = CryptoUtils.encodeWithKey(this.requestKey, shareText);
        // A null response, from a non-200 status or an exception, always fails. cancelRequest does
        // not cancel this task, so this step still runs after an abort.
        boolean verified = this.authResult != null && this.authResult.trim().equals(beBase64.trim());
        if (verified) {
            Toast.makeText(this.context, UpgradeConfig.gotUnlockAuthentication.toString(),
                    Toast.LENGTH_SHORT).show();

            if (this.handler != null) {
                Message msg = new Message();
                // Receivers match on what 291; arg1 is 0 and obj holds the raw response.
                msg.what = 291;
                msg.arg1 = 0;
                msg.obj = this.authResult;
                this.handler.sendMessage(msg);
            }
        } else {
            Toast.makeText(this.context, UpgradeConfig.failed2gotUnlockAuthentication.toString(),
                    Toast.LENGTH_LONG).show();
        }
    }
}
