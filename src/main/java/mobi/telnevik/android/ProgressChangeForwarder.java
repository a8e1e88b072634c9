package mobi.telnevik.android;

/**
 * Reads the two listener values as progress value and maximum.
 */
class ProgressChangeForwarder implements ChangeListener {

	private final TelneVik dict;

	ProgressChangeForwarder(TelneVik dict) {
		this.dict = dict;
	}

	@Override
	public void onChange(int progressValue, int progressMax) {
		dict.onValuesChanged(progressValue, progressMax);
	}
}
