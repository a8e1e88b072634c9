package mobi.telnevik.android;

import android.content.DialogInterface;

/**
 * An onCancel listener for our dialogs which finishes the activity.
 *
 */
class PopupCancelListener implements
    DialogInterface.OnCancelListener {
	final PopupActivity activity;

	PopupCancelListener(PopupActivity activity) {
		this.activity = activity;		
	}

  @Override
  public void onCancel( DialogInterface dialog ) {
    // Cancelling any dialog that uses this listener also ends the whole popup activity.
    activity.finish();
  }
}
