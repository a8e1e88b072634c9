/*
 * Click handler that closes the options menu, schedules a MenuCloseRunnable 200 ms later on
 * handler2, and then shows the word input.
 */
package mobi.telnevik.android;

import android.view.View;

class OptionsMenuClickListener implements View.OnClickListener {

	final TelneVik telneVik;

	OptionsMenuClickListener(TelneVik telneVik) {
		this.telneVik = telneVik;
	}

	@Override
	public void onClick(View v) {
		telneVik.closeOptionsMenu();
		// The follow-up runs after a short delay
		telneVik.handler2.postDelayed(new MenuCloseRunnable(this), 200);
		telneVik.showWordInput(true, false);
	}

}
