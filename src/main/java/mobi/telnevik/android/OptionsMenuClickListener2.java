package mobi.telnevik.android;

import android.view.View;

class OptionsMenuClickListener2 implements View.OnClickListener {
    final ManageDictionariesActivity activity;

    OptionsMenuClickListener2(ManageDictionariesActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the activity's options menu from a plain view click.
     */
    public void onClick(View paramView) {
        this.activity.openOptionsMenu();
    }
}
