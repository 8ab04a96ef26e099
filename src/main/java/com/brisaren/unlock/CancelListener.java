/*
 * Dismisses the upgrade prompt when its cancel button is pressed, without starting any download or
 * other follow-up.
 */
package com.brisaren.unlock;

import android.content.DialogInterface;

//升级提示窗口内被点击“取消”按钮
class CancelListener  implements DialogInterface.OnClickListener {
    final UpgradeChecker checker;
    CancelListener(final UpgradeChecker owner) {
        checker = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
