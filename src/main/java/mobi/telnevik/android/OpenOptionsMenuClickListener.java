/*
 * Button handler that opens the options menu of the indexing activity it was built with.
 */
package mobi.telnevik.android;

import android.view.View;

class OpenOptionsMenuClickListener implements View.OnClickListener {
    final IndexingActivity activity;

    OpenOptionsMenuClickListener(IndexingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.openOptionsMenu();
    }
};
