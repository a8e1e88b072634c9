/*
 * Dialog button handler that does nothing, so pressing the button just dismisses the dialog.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	NoOpDialogListener(TelneVik telneVik) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// no-op
    }
}
