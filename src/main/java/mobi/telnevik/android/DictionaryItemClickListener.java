/*
 * Forwards a tap on a dictionary list row to ManageDictionariesActivity.toggleSelection with the
 * row position; the clicked view and row id are not used.
 */
package mobi.telnevik.android;

import android.view.View;
import android.widget.AdapterView;

class DictionaryItemClickListener implements AdapterView.OnItemClickListener {

	private final ManageDictionariesActivity activity;

	DictionaryItemClickListener(ManageDictionariesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		ManageDictionariesActivity.toggleSelection(activity, position);
	}
}
