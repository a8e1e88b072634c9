/*
 * Handles a click by showing a cancelable dialog, built on the progress activity, that asks
 * whether to abort indexing. Yes goes to AbortIndexingConfirmListener and Cancel goes to
 * NoOpDismissListener.
 */
package mobi.telnevik.android;

import android.app.AlertDialog;
import android.view.View;

class AbortIndexingButtonListener implements View.OnClickListener {
		AbortIndexingButtonListener(IndexingProgressActivity activity) {
			progressActivity = activity;
		}
		
		final IndexingProgressActivity progressActivity;
		
		@Override
		public void onClick(View v) {
			// The dialog builder needs the activity as its context, so it uses the stored activity
			// and not the clicked view.
			final AlertDialog.Builder builder = new AlertDialog.Builder( progressActivity );
			builder.setMessage( R.string.really_abort_indexing )
			.setCancelable(true)
			.setPositiveButton( R.string.yes, new AbortIndexingConfirmListener(this) )
			.setNegativeButton( android.R.string.cancel, new NoOpDismissListener(this) );
			
			builder.create().show();
		}
	}
