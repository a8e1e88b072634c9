/*
 * Button handler that collects the checked dictionaries, serializes them into an intent extra,
 * starts the indexing service, and then replaces the indexing screen with the progress screen.
 */
package mobi.telnevik.android;

import android.content.Intent;
import android.view.View;

class StartIndexingClickListener implements View.OnClickListener {

    final IndexingActivity activity;
    
    StartIndexingClickListener(IndexingActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        SearchHitList lst = new SearchHitList();

        // Position i in selectedDictionaries must match position i in dictionaryIndexList, or the
        // wrong dictionaries are queued.
        for (int i = 0; i < activity.selectedDictionaries.length; ++i) {
            if (activity.selectedDictionaries[i]) {
                lst.addItem(GDActivity.dictionaryIndexList.getItem(i));
            }
        }

        Intent startServiceIntent = new Intent(activity, IndexingService.class);
        // The chosen list travels as bytes under the key dictionaries; with no box checked it is
        // an empty list.
        startServiceIntent.putExtra("dictionaries",
                                    lst.toByteArray());

        // Marks the static dictionary state as changed before the service starts.
        GDActivity.dictionariesDirty = true;

        GDActivity.logDebug("Starting service");
        activity.startService(startServiceIntent);
        
        Intent progressActivityIntent = new Intent(activity,
                IndexingProgressActivity.class);
        
        // FORWARD_RESULT hands this activity's result target on to the progress screen, so after
        // finish below the result reaches the original caller.
        progressActivityIntent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        
        activity.startActivity(progressActivityIntent);
        
        activity.finish();
    }

}
