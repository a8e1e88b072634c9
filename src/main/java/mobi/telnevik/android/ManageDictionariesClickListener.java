package mobi.telnevik.android;

import android.view.View;

/**
 * Pending edits are saved before the language pair dialog opens, so it lists the current pairs,
 * and the result goes to the activity through EntryChangeForwarder.
 */
class ManageDictionariesClickListener implements View.OnClickListener {

	final ManageDictionariesActivity activity;

	ManageDictionariesClickListener(ManageDictionariesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.saveChanges();
		LanguagePairDialog dlg = new LanguagePairDialog( activity, activity.fromLang, activity.toLang );
		dlg.setListener( new EntryChangeForwarder(this) );
		dlg.show();
	}
}
