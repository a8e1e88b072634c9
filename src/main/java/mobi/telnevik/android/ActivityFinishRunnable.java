/*
 * Runnable that finishes the given TelneVik activity each time it is run.
 */
package mobi.telnevik.android;

class ActivityFinishRunnable implements Runnable {

	private final TelneVik telneVik;

	ActivityFinishRunnable(TelneVik telneVik) {
		this.telneVik = telneVik;
	}

	@Override
	public void run() {
		telneVik.finish();
	}
}
