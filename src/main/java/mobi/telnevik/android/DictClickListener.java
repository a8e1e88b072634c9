package mobi.telnevik.android;

import android.view.View;

class DictClickListener implements View.OnClickListener {

	final TelneVik dict;

	DictClickListener(TelneVik dict) {
		this.dict = dict;
	}

	/**
	 * A tap first makes the word input visible, then opens the language chooser.
	 */
	public void onClick(View v) {
		// Show the word input and the language chooser
		dict.showWordInput(true, false);
		dict.showLanguageChooser();
	}
}
