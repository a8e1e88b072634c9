package mobi.telnevik.android;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards a selection as selectLanguage with true (the from side). An empty selection is ignored.
 */
class DictionarySelectedListener implements AdapterView.OnItemSelectedListener {

	private final ManageDictionariesActivity activity;

	DictionarySelectedListener(ManageDictionariesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,long id) {
		ManageDictionariesActivity.selectLanguage(activity, parent, position, true);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {}
}
