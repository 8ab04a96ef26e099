/*
 * Confirm button handler: returns the password field's trimmed text as the "password" extra with
 * RESULT_OK, then closes WorksActivity. The field is read even while it is still hidden.
 */
package com.brisaren.unlock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final WorksActivity activity;

    ConfirmClickListener(WorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String password = this.activity.passwordInput.getText().toString().trim();
        Intent data = new Intent();
        data.putExtra("password", password);
        this.activity.setResult(Activity.RESULT_OK, data);
        this.activity.finish();
    }
}
