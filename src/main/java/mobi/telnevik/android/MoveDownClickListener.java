package mobi.telnevik.android;

import android.view.View;

/**
 * The move down button: moves the selected dictionaries one place down.
 */
class MoveDownClickListener implements View.OnClickListener {

	private final ManageDictionariesActivity activity;

	MoveDownClickListener(ManageDictionariesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		ManageDictionariesActivity.moveSelection(activity, false);
	}
}
