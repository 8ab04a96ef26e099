package com.brisaren.unlock;

import android.os.Handler;
import android.os.Message;

class WorksHandler extends Handler {
    private final java.lang.ref.WeakReference activityRef;

    WorksHandler(WorksActivity activity) {
        this.activityRef = new java.lang.ref.WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        WorksActivity activity = (WorksActivity) this.activityRef.get();
        if (activity == null) {
            this.removeCallbacksAndMessages(null);
        } else if (msg.what == 123) {
            activity.loadResultPage();
        }
    }
}
