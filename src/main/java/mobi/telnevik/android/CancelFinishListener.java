package mobi.telnevik.android;

import android.content.DialogInterface;

class CancelFinishListener
    implements DialogInterface.OnCancelListener
{

    CancelFinishListener(DialogTask task)
    {
        owner = task;
    }

    final DialogTask owner;

	/**
	 * Cancelling the dialog finishes the activity of the task's parent.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		owner.parent.activity.finish();	
	}
}
