package mobi.telnevik.android;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards a selection as selectLanguage with false (the to side). An empty selection is ignored.
 */
class DictionaryDeselectedListener implements AdapterView.OnItemSelectedListener {

	private final ManageDictionariesActivity activity;

	DictionaryDeselectedListener(ManageDictionariesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,long id) {
		ManageDictionariesActivity.selectLanguage(activity, parent, position, false);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {}
}
