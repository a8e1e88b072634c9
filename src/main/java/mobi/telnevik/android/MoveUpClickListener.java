package mobi.telnevik.android;

import android.view.View;

class MoveUpClickListener implements View.OnClickListener {
    final ManageDictionariesActivity activity;

    MoveUpClickListener(ManageDictionariesActivity activity) {
        this.activity = activity;
    }

    /**
     * The move up button: moves the selected dictionaries one place up.
     */
    public void onClick(View view) {
        ManageDictionariesActivity.moveSelection(this.activity, true);
    }
}
