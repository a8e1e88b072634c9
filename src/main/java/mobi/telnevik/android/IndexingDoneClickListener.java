/*
 * A click reports RESULT_OK and finishes the progress activity. This is the success counterpart of
 * the abort path's RESULT_CANCELED.
 */
package mobi.telnevik.android;

import android.app.Activity;
import android.view.View;

class IndexingDoneClickListener implements View.OnClickListener {
		IndexingDoneClickListener(IndexingProgressActivity activity) {
			progressActivity = activity;
		}
		
		final IndexingProgressActivity progressActivity;
		
		@Override
		public void onClick(View v) {
			progressActivity.setResult(Activity.RESULT_OK);
			progressActivity.finish();
		}
	}
