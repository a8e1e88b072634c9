/*
 * Dialog button handler that clears TelneVik's history unless the activity is already finishing,
 * and resets the results adapter when the list currently shows a HistoryAdapter.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;

class DialogReloadListener implements DialogInterface.OnClickListener {

	final private TelneVik telneVik;

	DialogReloadListener(TelneVik telneVik) {
		this.telneVik = telneVik;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!telneVik.isFinishing()) {
			telneVik.clearHistory();
			if (telneVik.resultsList.getAdapter() instanceof HistoryAdapter)
				telneVik.resetResultsAdapter();
		}
	}
    
}
