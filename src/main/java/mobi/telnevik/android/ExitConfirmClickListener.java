/*
 * Whichever dialog button is pressed, the click calls GDActivity.killApp.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;

class ExitConfirmClickListener implements DialogInterface.OnClickListener {
	ExitConfirmClickListener(GDActivity owner) {
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		GDActivity.killApp();
	}
}
