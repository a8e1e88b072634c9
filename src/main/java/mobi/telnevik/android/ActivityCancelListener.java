/*
 * Finishes the activity it was built with whenever the dialog it is attached to gets cancelled.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;

class ActivityCancelListener implements DialogInterface.OnCancelListener {

	private final GDActivity activity;

	ActivityCancelListener(GDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
