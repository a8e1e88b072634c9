/*
 * Click handler that finishes the InstallLicenseFile activity, whichever button of its dialog was
 * pressed.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;

class InstallPromptCloseListener implements DialogInterface.OnClickListener {

	final InstallLicenseFile activity;

	InstallPromptCloseListener(InstallLicenseFile activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
