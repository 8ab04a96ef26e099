/*
 * Handles the upgrade prompt's confirm button: closes the dialog, starts HttpHelper's disable
 * task, then opens the APK download dialog.
 */
package com.brisaren.unlock;

import android.content.DialogInterface;

//升级提示窗口被点击“确定”按钮
class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final UpgradeChecker checker;

    UpdateConfirmListener(final UpgradeChecker owner) {
        checker = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, final int which) {
        dialog.dismiss();
        HttpHelper.startDisableTask(checker.context);
        // 下载新版本
        String url = (String) checker.versionInfo.get("url");
        checker.showDownloadDialog(url, checker.downloadDir, UpgradeChecker.apkFileName);
    }
}
