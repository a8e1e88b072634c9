/*
 * When run, cancels the pending restartRunnable and re-enables the alert dialog's negative button
 * if the dialog and that button both exist. It then sets dialogShown.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;
import android.widget.Button;

class EnableButtonRunnable implements Runnable {

	final GDActivity activity;

	EnableButtonRunnable(GDActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.handler.removeCallbacks(activity.restartRunnable);
		if (activity.alertDialog != null) {
			Button negBtn = activity.alertDialog
					.getButton(DialogInterface.BUTTON_NEGATIVE);
			if (negBtn != null) {
				negBtn.setEnabled(true);
			}
		}
		activity.dialogShown = true;
	}
}
