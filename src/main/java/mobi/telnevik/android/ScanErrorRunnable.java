/*
 * Carries an exception caught while scanning to the controller's handler, where run hands it to
 * the activity's onScanFailed.
 */
package mobi.telnevik.android;

class ScanErrorRunnable implements Runnable {
    final ScanDictionariesRunnable owner;
    Exception error;

    public ScanErrorRunnable(ScanDictionariesRunnable owner, Exception error) {
        this.owner = owner;
        this.error =error;
    }

    public void run() {
        this.owner.scanController.activity.onScanFailed(this.error);

    }
}
