/*
 * When run, shows the word input keyboard and then the language chooser on the listener's
 * TelneVik.
 */
package mobi.telnevik.android;

class MenuCloseRunnable implements Runnable {

	final OptionsMenuClickListener host;

	MenuCloseRunnable(OptionsMenuClickListener listener) {
		host = listener;
	}

	public void run() {
		host.telneVik.showWordInputKeyboard();
		host.telneVik.showLanguageChooser();
	}
}
