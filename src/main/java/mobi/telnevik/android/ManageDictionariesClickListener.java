package mobi.telnevik.android;

import android.view.View;

/**
 * Editing is finished before the language pair dialog opens, and the result goes to the activity
 * through EntryChangeForwarder.
 */
class ManageDictionariesClickListener implements View.OnClickListener {

	final ManageDictionariesActivity activity;

	ManageDictionariesClickListener(ManageDictionariesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finishEditing();
		LanguagePairDialog dlg = new LanguagePairDialog( activity, activity.sourceLang, activity.targetLang );
		dlg.setListener( new EntryChangeForwarder(this) );
		dlg.show();
	}
}
