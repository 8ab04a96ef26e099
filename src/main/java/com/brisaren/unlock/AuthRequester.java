/*
 * Sends the verification request for an app id and lets it be aborted. startVerify runs a
 * VerifyTask, whose background step calls requestAuth, while that task's dialog listeners may call
 * cancelRequest from the UI thread. The client and post are kept in fields so that cancelRequest
 * can reach the request in flight.
 */
package com.brisaren.unlock;

import android.content.Context;
import android.os.Handler;

import com.brisaren.common.CryptoUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

public class AuthRequester {
    private HttpClient httpClient = null;
    private HttpPost httpPost = null;

    /**
     * Returns null when the status is not 200 or an exception occurs before the body is read.
     * Returns an empty string if reading fails, and otherwise the body with its line breaks
     * removed.
     */
    final String requestAuth(String apiUrl, String appId) {
        String result = null;

        InputStream inputStream = null;
        // Cleared first, so a cancel arriving before the new objects exist finds nothing left over
        // from an earlier call.
        httpClient = null;
        httpPost = null;
        try {
            httpPost = new HttpPost(apiUrl);
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            String heading = UpgradeConfig.httpAuthenticationHeading.toString();
            // The only form field, param0, carries the heading plus the app id, encoded by
            // CryptoUtils with the upload key.
            String fields = CryptoUtils.encodeWithKey(heading + appId, UpgradeConfig.httpAuthenticationKeyUpload.toString());
            //POST
            params.add(new BasicNameValuePair("param0", fields));
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

            httpClient = new DefaultHttpClient();
            // Allows 15 s to connect and 5 s between reads.
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
            HttpResponse response = httpClient.execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                inputStream = entity.getContent();
            }

            if (inputStream == null) return result;
            result = new String();
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                String line = br.readLine();
                while (line != null) {
                    result += line;
                    line = br.readLine();
                }

                inputStream.close();
            } catch (Exception e) {
                result = "";
            }
        } catch (ConnectTimeoutException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        }
        return result;
    }

    final void cancelRequest() {
        if (httpPost != null) {
            httpPost.abort();
        }

        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Argument order matters: VerifyTask reads the app id from params[0] and the Handler from
     * params[1].
     */
    public void startVerify(Context context, String appId, Handler handler) {
        VerifyTask task = new VerifyTask(this, context);
        task.execute(appId, handler);
    }
}
