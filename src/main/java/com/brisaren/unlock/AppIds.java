/*
 * Reads the app id stored in ConfigStore under the configured app id key.
 */
package com.brisaren.unlock;

import android.content.Context;

import com.brisaren.common.ConfigStore;

public class AppIds {
    public static String getAppId(Context context) {
        return ConfigStore.read(context, UpgradeConfig.appIdKey.toString());
    }
}
