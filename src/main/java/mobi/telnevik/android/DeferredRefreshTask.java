package mobi.telnevik.android;

/**
 * Runnable wrapper so that the TelneVik call can be posted and run later.
 */
class DeferredRefreshTask implements Runnable {
	final TelneVik dictionary;
	
	DeferredRefreshTask(TelneVik dict) {
		dictionary = dict;
	}
	
	@Override
	public void run() {
		dictionary.performSearch();
	}
}
