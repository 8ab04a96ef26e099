/*
 * Posts the app id to the disable endpoint through HttpHelper.postAuthRequest off the UI thread.
 * Both UI callbacks are empty, so nothing is shown to the user.
 */
package com.brisaren.unlock;

import android.content.Context;
import android.os.AsyncTask;

class DisableTask extends AsyncTask {
    private Context context = null;
    private String result;
    private String key;

    public DisableTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(Object... params) {
        this.key = params[0].toString();
        // The endpoint template is filled with the server address from UpgradeConfig.
        String url = String.format(UpgradeConfig.httpAuthenticationDisablePhp.toString(), UpgradeConfig.webIP.toString());
        this.result = HttpHelper.postAuthRequest(url, this.key);
        return 1;
    }

    @Override
    protected void onPostExecute(Object object) {
    }
}
