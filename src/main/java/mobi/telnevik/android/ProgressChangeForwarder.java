package mobi.telnevik.android;

/**
 * Applies the pair chosen in the language pair dialog on the main screen.
 */
class ProgressChangeForwarder implements ChangeListener {

	private final TelneVik dict;

	ProgressChangeForwarder(TelneVik dict) {
		this.dict = dict;
	}

	@Override
	public void onChange(int progressValue, int progressMax) {
		dict.toggleLangPair(progressValue, progressMax);
	}
}
