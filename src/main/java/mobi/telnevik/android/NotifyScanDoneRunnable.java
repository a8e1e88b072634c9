package mobi.telnevik.android;

class NotifyScanDoneRunnable implements Runnable {
    final ScanDictionariesRunnable scanRunnable;

    NotifyScanDoneRunnable(ScanDictionariesRunnable runnable) {
        this.scanRunnable = runnable;
    }

    public void run() {
        // Reloads dictionaries on the controller's handler after a successful rescan.
        GDActivity.initDictionaries(this.scanRunnable.scanController.activity);
    }
}
