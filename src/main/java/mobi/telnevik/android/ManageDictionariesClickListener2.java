package mobi.telnevik.android;

import android.view.View;

class ManageDictionariesClickListener2 implements View.OnClickListener {
    final ManageDictionariesActivity activity;

    ManageDictionariesClickListener2(ManageDictionariesActivity activity) {
        this.activity = activity;
    }

    /**
     * Any click switches the activity into edit mode; this listener never leaves it.
     */
    public void onClick(View view) {
        ManageDictionariesActivity.setEditMode(this.activity, true);
    }
}
