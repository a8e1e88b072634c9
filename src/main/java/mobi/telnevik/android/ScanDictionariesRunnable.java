package mobi.telnevik.android;

class ScanDictionariesRunnable implements Runnable {

    final ProgressController scanController;

    ScanDictionariesRunnable(ProgressController controller) {
        this.scanController = controller;
    }

    /**
     * Exactly one of the error or done runnables is posted to the controller's handler; a failed
     * scan posts only the error.
     */
    public void run() {
        try {
            GDActivity.scanDictionaries();
        } catch (Exception e) {
            GDActivity.logDebug("Error scanning dictionaries");
            e.printStackTrace();
            scanController.handler.post(new ScanErrorRunnable(this, e));
            return;
        }
        scanController.handler.post(new NotifyScanDoneRunnable(this));
    }
}
