/*
 * Shows the scanning dialog, titled with the app name, as indeterminate and cancelable, and stores
 * it in the controller's progressDialog. Cancelling the dialog goes to ProgressCancelListener,
 * which ends the app.
 */
package mobi.telnevik.android;

import android.app.ProgressDialog;

class ScanProgressRunnable implements Runnable {
    final ProgressController scanController;

    ScanProgressRunnable(ProgressController scanController) {
        this.scanController = scanController;
    }

    public void run() {
        this.scanController.progressDialog = ProgressDialog.show(this.scanController.activity, this.scanController.activity.getString(R.string.app_name), this.scanController.activity.getString(R.string.scanning_dictionaries_please_wait), true, true, new ProgressCancelListener(this));
    }
}
