/*
 * Shows a long toast asking the user to check indexing options, lifted above the bottom by twice
 * the status view's height when that view exists, then sets the static flag that disables
 * auto-proceed.
 */
package mobi.telnevik.android;

import android.view.Gravity;
import android.widget.Toast;

class IndexingOptionsHintRunnable implements Runnable {
    final IndexingActivity activity;

    IndexingOptionsHintRunnable(IndexingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        Toast t = Toast.makeText(activity, R.string.check_indexing_options, Toast.LENGTH_LONG);
        if ( activity.statusView != null ) {
            t.setGravity(Gravity.BOTTOM, 0, activity.statusView.getHeight() * 2);
        }
        t.show();
        IndexingActivity.autoProceedDisabled = true;
    }
}
