/*
 * Dismissing the dialog for any reason calls GDActivity.killApp.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;

class ExitOnDismissListener implements DialogInterface.OnDismissListener {
		ExitOnDismissListener(GDActivity owner) {
		}
		
		@Override
		public void onDismiss(DialogInterface dialog) {
			GDActivity.killApp();
		}
	}
