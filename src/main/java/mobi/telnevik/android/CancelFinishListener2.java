package mobi.telnevik.android;

import android.content.DialogInterface;

class CancelFinishListener2 implements DialogInterface.OnCancelListener {
    final GDActivity activity;
    
    CancelFinishListener2(GDActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancelling acts like confirming: the load state is reset before the activity closes.
     */
    public void onCancel(DialogInterface v) {
        activity.resetLoadState();
        activity.finish();
    }
};
