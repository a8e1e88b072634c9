/*
 * When run, removes its own pending posts from handler2, then calls closeFindOnPage on the
 * TelneVik.
 */
package mobi.telnevik.android;

class DictDelayRunnable implements Runnable {

	final TelneVik dict;

	DictDelayRunnable(TelneVik dict) {
		this.dict = dict;
	}

	public void run() {
		dict.handler2.removeCallbacks(this);
		dict.closeFindOnPage();
	}
}
