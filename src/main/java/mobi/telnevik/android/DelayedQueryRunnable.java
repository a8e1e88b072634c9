package mobi.telnevik.android;

/**
 * Shows the keyboard for the find-on-page text a moment after the bar takes focus, once the
 * options menu that opened the bar has closed.
 */
class DelayedQueryRunnable implements Runnable {
	private final TelneVik dict;

	DelayedQueryRunnable(TelneVik dict) {
		this.dict = dict;
	}

	@Override
	public void run() {
		dict.showKeyboardFor(dict.findOnPageText);
	}
}
