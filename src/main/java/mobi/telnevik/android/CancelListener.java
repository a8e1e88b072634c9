package mobi.telnevik.android;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

	final GDActivity activity;
	final int code;

	CancelListener(GDActivity activity, int code) {
		this.activity = activity;
		this.code = code;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// removePendingDialog receives the code before the activity is finished.
		activity.removePendingDialog(code);
		activity.finish();
	}
}
