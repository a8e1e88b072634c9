/*
 * Relays the language pair from a ChangeListener callback to the dictionary management activity
 * held by the click listener, through setLanguagePair.
 */
package mobi.telnevik.android;

class EntryChangeForwarder implements ChangeListener {

	private final ManageDictionariesClickListener dictionariesClickListener;

	EntryChangeForwarder(ManageDictionariesClickListener dictionariesClickListener) {
		this.dictionariesClickListener = dictionariesClickListener;
	}

	@Override
	public void onChange(int sourceLangId, int targetLangId) {
		dictionariesClickListener.activity.setLanguagePair(sourceLangId, targetLangId);
	}
}
