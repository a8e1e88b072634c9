/*
 * When run, has the owning touch listener's TelneVik show the word input keyboard.
 */
package mobi.telnevik.android;

class DelayedRunnable implements Runnable {

	final DictTouchListener menuOwner;

	DelayedRunnable(DictTouchListener menuOwner) {
		this.menuOwner = menuOwner;
	}

	public void run() {
		menuOwner.dict.showWordInputKeyboard();
	}
}
