package mobi.telnevik.android;

import android.graphics.Rect;

class DictRunnable implements Runnable {

	final TelneVik dict;

	DictRunnable(TelneVik dict) {
		this.dict = dict;
	}

	public void run() {

		// Removes any still-queued copy of itself before refreshing the languages.
		dict.uiHandler.removeCallbacks(this);
		TelneVik.refreshLanguages(dict);
		new Rect();
		throw null;
	}
}
