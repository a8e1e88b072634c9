package mobi.telnevik.android;

import android.view.View;

/**
 * Calls reload with false on every click.
 */
class ReloadDictionariesClickListener implements View.OnClickListener {

	private final ManageDictionariesActivity activity;

	ReloadDictionariesClickListener(ManageDictionariesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.reload(false);
	}
}
