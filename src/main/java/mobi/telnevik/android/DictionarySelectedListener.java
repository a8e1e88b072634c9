package mobi.telnevik.android;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards a selection as onSelectItem with true. An empty selection is ignored.
 */
class DictionarySelectedListener implements AdapterView.OnItemSelectedListener {

	private final ManageDictionariesActivity activity;

	DictionarySelectedListener(ManageDictionariesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,long id) {
		activity.onSelectItem(parent, position, true);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {}
}
