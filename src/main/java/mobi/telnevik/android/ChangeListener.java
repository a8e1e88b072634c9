package mobi.telnevik.android;

/**
 * Told of the language pair chosen in LanguagePairDialog.
 */
interface ChangeListener {
	void onChange(int from, int to);
}
