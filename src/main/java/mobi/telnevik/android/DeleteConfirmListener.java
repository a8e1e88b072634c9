/*
 * Positive-button handler for the delete confirmation dialog. A click deletes the activity's
 * selected dictionaries through deleteSelected.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final ManageDictionariesActivity activity;

	DeleteConfirmListener(ManageDictionariesActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.deleteSelected();
	}
}
