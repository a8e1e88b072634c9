/*
 * Dialog click handler that calls rescan on the activity, whichever button of its dialog was
 * pressed.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;

class RestartOnClickListener implements DialogInterface.OnClickListener {

	final GDActivity activity;

	RestartOnClickListener(GDActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		activity.rescan();
	}
}
