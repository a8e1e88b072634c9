package mobi.telnevik.android;

import android.view.MotionEvent;
import android.view.View;

class DictTouchListener implements View.OnTouchListener {

	final TelneVik dict;

	DictTouchListener(TelneVik dict) {
		this.dict = dict;
	}

	/**
	 * Every touch event is consumed and shows the word input. Only on finger-up is the menu closed
	 * and the keyboard shown 200 ms later.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			dict.closeOptionsMenu();

			// Show the word input keyboard once the menu has closed
			dict.handler2.postDelayed(new DelayedRunnable(this), 200L);
		}
		dict.showWordInput(true, false);
		return true;
	}
}
