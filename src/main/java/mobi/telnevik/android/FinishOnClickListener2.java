package mobi.telnevik.android;

import android.content.DialogInterface;

class FinishOnClickListener2 implements DialogInterface.OnClickListener {

	final InstallLicenseFile activity;

	FinishOnClickListener2(InstallLicenseFile activity) {
		this.activity = activity;
	}

	/**
	 * Closes the license-install activity, whichever button this listener is attached to.
	 */
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
