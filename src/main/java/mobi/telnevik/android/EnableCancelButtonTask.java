/*
 * Clears dialogShown, then disables the alert dialog's negative button, reposting itself every 100
 * ms until that button exists.
 */
package mobi.telnevik.android;

import android.app.AlertDialog;
import android.widget.Button;

class EnableCancelButtonTask implements Runnable {
	EnableCancelButtonTask(GDActivity owner) {
		activity = owner;
	}
	
	final GDActivity activity;

	@Override
	public void run() {
		
		activity.dialogShown = false;
		
		// Without a dialog there is nothing to wait for, so the retry loop ends here.
		if ( activity.alertDialog == null )
			return;
		
		final Button cancel = activity.alertDialog.getButton( AlertDialog.BUTTON_NEGATIVE );

		if ( cancel != null )
			cancel.setEnabled( false );
		else
		{
			// The button does not exist yet, try again later
			activity.handler.postDelayed( this, 100 );
		}
	}
}
