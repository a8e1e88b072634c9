/*
 * Button handler that sets the shared indexing-done flag, reports RESULT_OK to the caller, and
 * closes the indexing screen without starting the service.
 */
package mobi.telnevik.android;

import android.app.Activity;
import android.view.View;

class SkipIndexingClickListener implements View.OnClickListener {
    final IndexingActivity activity;

    SkipIndexingClickListener(IndexingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        GDActivity.indexingDone = true;
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
