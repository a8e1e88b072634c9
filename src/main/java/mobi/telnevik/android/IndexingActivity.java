/*
 * Lets the user pick which entries of dictionaryIndexList to index, keeping the choice in
 * selectedDictionaries and selectedCount and enabling the proceed button only for a valid count.
 * Menu items select up to the limit or select none, then refresh the adapter and the button. The
 * proceed, skip and overflow buttons hand off to their listeners. Unless autoProceedDisabled is
 * set, onCreate posts autoProceedTask after four seconds, and onPause removes it, so leaving the
 * screen cancels the pending task.
 */
package mobi.telnevik.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

public class IndexingActivity extends GDActivity {

  /**
   * Upper bound on how many dictionaries may be selected; at Integer.MAX_VALUE every entry passes
   * the test in selectUpToLimit, so all of them are selected.
   */
  private int maxSelectable = Integer.MAX_VALUE;
  private Button proceedButton;
  int selectedCount;
  boolean[] selectedDictionaries;
  TextView statusView = null;
  IndexingDictionaryAdapter dictionaryAdapter = new IndexingDictionaryAdapter(this, null);
  static boolean autoProceedDisabled = false;

  private Handler handler3 = new Handler();
  private Runnable autoProceedTask = new IndexingOptionsHintRunnable(this);

  /**
   * Selects the first maxSelectable entries, clears the rest and recounts selectedCount; for
   * example, 5 entries with a limit of 3 give true, true, true, false, false and a count of 3.
   */
  private void selectUpToLimit()
  {
    selectedCount = 0;
    boolean[] dictionaryArrayOfBoolean = selectedDictionaries;
    for( int i = 0; i < dictionaryArrayOfBoolean.length; i++)
    {
    	boolean tmp = i < maxSelectable;
    	dictionaryArrayOfBoolean[i] = tmp;
      if(tmp)
        selectedCount++;
    }
  }

  final void updateProceedButton()
  {
    Button proceedButton = this.proceedButton;
    // Both zero selections and more than maxSelectable selections disable the button.
    boolean enabled = selectedCount != 0 && selectedCount <= maxSelectable;
    proceedButton.setEnabled(enabled);
  }

  @Override
  public void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );

    // Without dictionaryIndexList, return before the layout and selection array are set up.
    if ( dictionaryIndexList == null )
    {
      finish();
      return;
    }

    setContentView( R.layout.indexing );

    // Holds one flag per dictionary and must be allocated before selectUpToLimit walks it.
    selectedDictionaries = new boolean[dictionaryIndexList.getItemCount()];

    selectUpToLimit();

    proceedButton = (Button)findViewById( R.id.proceed );
    proceedButton.setOnClickListener( new StartIndexingClickListener( this ) );

    // Runs after selectUpToLimit, so the button reflects the initial selection count.
    updateProceedButton();
    ((Button) findViewById(R.id.skip)).setOnClickListener( new SkipIndexingClickListener(this) );
    ((ImageButton) findViewById(R.id.menuOverflow)).setOnClickListener( new OpenOptionsMenuClickListener(this) );

    ((ListView) findViewById(R.id.dictionaries)).setAdapter(dictionaryAdapter);

    if (!autoProceedDisabled)
        handler3.postDelayed(autoProceedTask, 4000);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
     MenuInflater inflater = getMenuInflater();
     inflater.inflate(R.menu.indexing_menu, menu);
     return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

	  Intent i;

      // Handle item selection
      switch (item.getItemId()) {
          case R.id.select_all:
              selectUpToLimit();
              dictionaryAdapter.notifyObservers();
              updateProceedButton();
              return true;
          case R.id.select_none:
              // The count is reset together with the flags, so updateProceedButton then disables
              // the button.
              Arrays.fill(selectedDictionaries, false);
              selectedCount = 0;
              dictionaryAdapter.notifyObservers();
              updateProceedButton();
              return true;
          case R.id.preferences:
        	  i = new Intent( this, TelneVikPreferencesActivity.class );
              startActivity( i );
              return true;
          default:
              return super.onOptionsItemSelected(item);
      }
  }

    @Override
    protected void onPause()
    {
        handler3.removeCallbacks(autoProceedTask);
        super.onPause();
    }

  @Override
  protected void onFirstStart() {
    // On first start the screen closes at once and reports RESULT_OK to its caller.
    setResult(RESULT_OK);
    finish();
  }

}
