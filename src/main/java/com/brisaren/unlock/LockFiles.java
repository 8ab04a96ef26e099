/*
 * Keeps an empty marker file in the storage directory, named by the app id passed through
 * CryptoUtils.encryptDes with the lock file key. createLockFile succeeds if the file already
 * exists or can be created, and lockFileExists only checks for it.
 */
package com.brisaren.unlock;

import android.content.Context;

import com.brisaren.common.CryptoUtils;
import com.brisaren.common.StorageUtils;

import java.io.File;

public class LockFiles {
    public static boolean createLockFile(Context context) {
        boolean suc = false;
        String filepath = lockFilePath(context);
        if (filepath != null) {
            File file = new File(filepath);
            if (file.exists()) {
                suc = true;
            } else {
                try {
                    file.createNewFile();
                    suc = true;
                } catch (Exception e) {
                    suc = false;
                }
            }
        }
        return suc;
    }

    public static boolean lockFileExists(Context context) {
        boolean exists = false;

        String filepath = lockFilePath(context);
        if (filepath != null) {
            File file = new File(filepath);
            exists = file.exists();
        }

        return exists;
    }

    /**
     * Any failure while building the name yields null, which makes both createLockFile and
     * lockFileExists return false.
     */
    private static String lockFilePath(Context context) {
        String filepath = null;

        String appId = AppIds.getAppId(context);
        try {
            String filename = CryptoUtils.encryptDes(appId, UpgradeConfig.lockFileKey.toString());
            filepath = StorageUtils.getStorageDir(context) + File.separator + filename;
        } catch (Exception e) {
        }

        return filepath;
    }
}
