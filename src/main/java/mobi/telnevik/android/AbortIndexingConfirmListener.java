/*
 * Confirming the abort stops IndexingService and then closes the progress activity with a
 * cancelled result.
 */
package mobi.telnevik.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class AbortIndexingConfirmListener implements DialogInterface.OnClickListener {
		AbortIndexingConfirmListener(AbortIndexingButtonListener l) {
			owner = l;
		}
		
		final AbortIndexingButtonListener owner;
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			owner.progressActivity.stopService(new Intent(
				owner.progressActivity, IndexingService.class));
			// The result has to be set before finish() so that the caller receives
			// RESULT_CANCELED.
			owner.progressActivity.setResult(Activity.RESULT_CANCELED);
			owner.progressActivity.finish();
		}
	}
