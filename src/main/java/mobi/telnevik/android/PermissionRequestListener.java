/*
 * Dialog button handler that removes its dialog id from the activity's pending dialogs and
 * requests READ_PHONE_STATE, reusing the dialog id as the request code so the permission result
 * can be matched to that dialog.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class PermissionRequestListener implements DialogInterface.OnClickListener {

	private final GDActivity activity;
	final private int dialogId;

	PermissionRequestListener(GDActivity activity, int dialogId) {
		this.activity = activity;
		this.dialogId = dialogId;
	}
    
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.removePendingDialog(dialogId);
		ActivityCompat.requestPermissions(activity, new String[] {
    		android.Manifest.permission.READ_PHONE_STATE}, dialogId );
	}
}
