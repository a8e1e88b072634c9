/*
 * Each run refreshes the activity's indexing state, notifies the adapter's observers, and reposts
 * itself on handler4 to run again 500 ms later.
 */
package mobi.telnevik.android;

class IndexingProgressPoller implements Runnable {
	IndexingProgressPoller(IndexingProgressActivity activity) {
		progressActivity = activity;
	}
	
	final IndexingProgressActivity progressActivity;

	@Override
	public void run() {
		GDActivity.logDebug( "Refreshing indexing progress" );
		progressActivity.refreshState();
		progressActivity.adapter.notifyObservers();
		progressActivity.handler4.postDelayed( this, 500 );
	}
}
