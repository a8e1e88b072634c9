/*
 * Dialog cancel handler that resets the activity's load state and then finishes it, the same two
 * steps as the confirm-finish button.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;

class WelcomeCancelListener implements DialogInterface.OnCancelListener {
    final GDActivity activity;
    
    WelcomeCancelListener(GDActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface v) {
        activity.resetLoadState();
        activity.finish();
    }
};
