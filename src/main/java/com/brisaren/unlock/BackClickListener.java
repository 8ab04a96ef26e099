/*
 * Back icon handler: finishes WorksActivity with RESULT_CANCELED and an empty Intent, so the
 * caller receives no password.
 */
package com.brisaren.unlock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final WorksActivity activity;

    BackClickListener(WorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        this.activity.setResult(Activity.RESULT_CANCELED, intent);
        this.activity.finish();
    }
}
