package mobi.telnevik.android;

class NotifyScanDoneRunnable implements Runnable {
    final ScanDictionariesRunnable scanRunnable;

    NotifyScanDoneRunnable(ScanDictionariesRunnable runnable) {
        this.scanRunnable = runnable;
    }

    public void run() {
        // Tells the activity on the controller's handler that the scan succeeded.
        this.scanRunnable.scanController.activity.onScanFinished();
    }
}
