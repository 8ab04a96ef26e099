/*
 * Long press on the unlock icon: reveals the password field, puts the manual-unlock text followed
 * by the app id on the clipboard, shows a hint toast and opens sharing with the same text.
 */
package com.brisaren.unlock;

import android.content.ClipData;
import android.view.View;
import android.widget.Toast;

class CopyCodeListener implements View.OnLongClickListener {

    final WorksActivity activity;

    CopyCodeListener(WorksActivity owner) {
        this.activity = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        this.activity.passwordInput.setVisibility(View.VISIBLE);

        String baseShareText = UpgradeConfig.applyforunlockmanual.toString();
        String appId = AppIds.getAppId(this.activity.getApplicationContext());
        ClipData clip = ClipData.newPlainText(baseShareText, baseShareText + appId);
        this.activity.clipboardManager.setPrimaryClip(clip);

        Toast.makeText(this.activity, UpgradeConfig.unlockmanually.toString(),
                Toast.LENGTH_LONG).show();

        ShareUtils.shareText(this.activity, baseShareText + appId);
        // Returning true consumes the long press, so the icon's click listener does not fire as
        // well.
        return true;
    }
}
