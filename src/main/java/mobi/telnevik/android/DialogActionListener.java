/*
 * Dialog button handler, bound to one dialog id, that removes that id from the activity's pending
 * dialogs and then finishes the activity.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;

class DialogActionListener implements DialogInterface.OnClickListener {

	private final GDActivity activity;
	final private int dialogId;

	DialogActionListener(GDActivity activity, int dialogId) {
		this.activity = activity;
		this.dialogId = dialogId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.removePendingDialog(dialogId);
		activity.finish();
	}
}
