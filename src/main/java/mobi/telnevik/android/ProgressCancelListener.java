/*
 * Cancelling the scanning progress dialog ends the whole app through GDActivity.killApp; the
 * constructor keeps nothing.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
    ProgressCancelListener(ScanProgressRunnable scanProgressRunnable) {
    }

    public void onCancel(DialogInterface paramDialogInterface) {
        GDActivity.killApp();
    }
}
