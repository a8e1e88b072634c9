/*
 * Shows indexing progress by copying IndexingService's static dictionaries, progress and finished
 * state into fields the adapter reads. onResume refreshes that state, notifies the adapter and
 * posts refreshTask after 500 ms, and onPause removes the callback. refreshState swaps the abort
 * button for the OK button once indexing is finished.
 */
package mobi.telnevik.android;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

public class IndexingProgressActivity extends GDActivity {

  SearchHitList dictionaries;
  IndexingState progress;
  boolean finished;
  Handler handler4 = new Handler();
  IndexingListAdapter adapter = new IndexingListAdapter(this, null);
  private Runnable refreshTask = new IndexingProgressPoller(this);

  final void refreshState()
  {
    dictionaries = IndexingService.getDictionaries();
    progress = IndexingService.getProgress();
    // When the service holds no run data, empty objects are used and the run counts as finished,
    // so only the OK button shows.
    if(dictionaries == null || progress == null)
    {
      dictionaries = new SearchHitList();
      progress = new IndexingState();
      finished = true;
    } else
    {
      finished = IndexingService.isFinished();
    }
    ((Button)findViewById( R.id.abort )).setVisibility(finished ? View.GONE : View.VISIBLE);
    ((Button)findViewById( R.id.ok )).setVisibility(finished ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );

    setContentView(R.layout.indexingprogress);
    ((Button)findViewById( R.id.abort )).setOnClickListener(new AbortIndexingButtonListener(this));
    ((Button)findViewById( R.id.ok )).setOnClickListener(new IndexingDoneClickListener(this));
    // This must follow setContentView, because refreshState looks up the abort and OK buttons in
    // the layout.
    refreshState();
    ((ListView)findViewById( R.id.dictionaries )).setAdapter(adapter);
  }

  @Override
  public void onPause()
  {
    super.onPause();
    handler4.removeCallbacks(refreshTask);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    refreshState();
    adapter.notifyObservers();
    handler4.postDelayed(refreshTask, 500);
  }

}
