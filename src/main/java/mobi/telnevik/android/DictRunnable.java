/*
 * When run, removes its own pending posts from handler2 and then calls findExternalMounts on the
 * TelneVik.
 */
package mobi.telnevik.android;

import android.graphics.Rect;

class DictRunnable implements Runnable {

	final TelneVik dict;

	DictRunnable(TelneVik dict) {
		this.dict = dict;
	}

	public void run() {

		dict.handler2.removeCallbacks(this);
		dict.findExternalMounts();
		new Rect();
	}
}
