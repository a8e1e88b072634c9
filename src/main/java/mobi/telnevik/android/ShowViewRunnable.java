/*
 * Runnable that makes TelneVik's word matches progress bar visible each time it runs.
 */
package mobi.telnevik.android;

import android.view.View;

class ShowViewRunnable implements Runnable {

	private final TelneVik telneVik;

	ShowViewRunnable(TelneVik telneVik) {
		this.telneVik = telneVik;
	}

	@Override
	public void run() {
		telneVik.wordMatchesProgressBar.setVisibility(View.VISIBLE);
	}
}
