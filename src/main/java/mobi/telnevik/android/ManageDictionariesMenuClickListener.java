/*
 * Click listener that opens the manage dictionaries activity's options menu through
 * openOptionsMenu, so any view can act as a menu button.
 */
package mobi.telnevik.android;

import android.view.View;

class ManageDictionariesMenuClickListener implements View.OnClickListener {
    final ManageDictionariesActivity activity;

    ManageDictionariesMenuClickListener(ManageDictionariesActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        this.activity.openOptionsMenu();
    }
}
