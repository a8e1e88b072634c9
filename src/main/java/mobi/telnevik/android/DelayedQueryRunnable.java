package mobi.telnevik.android;

/**
 * Reads the find-on-page text when it runs, not when it is built, so the latest value is searched.
 */
class DelayedQueryRunnable implements Runnable {
	private final TelneVik dict;

	DelayedQueryRunnable(TelneVik dict) {
		this.dict = dict;
	}

	@Override
	public void run() {
		dict.findInPage(dict.findOnPageText.getText().toString());
	}
}
