/*
 * Cancel handler that finishes the activity whenever the dialog it is attached to is cancelled,
 * for example with Back.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {

	final GDActivity activity;

	FinishOnCancelListener(GDActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
