/*
 * Dialog click handler that opens the system uninstall screen for the package
 * mobi.telnevik.android.free, then calls rescan on the activity.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UninstallFreeListener implements DialogInterface.OnClickListener {

	final GDActivity activity;

	UninstallFreeListener(GDActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		Uri packageURI = Uri.parse("package:mobi.telnevik.android.free");
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		activity.startActivity(uninstallIntent);
		// rescan runs as soon as startActivity returns; it does not wait for the uninstall to
		// finish or be refused.
		activity.rescan();
	}
}
