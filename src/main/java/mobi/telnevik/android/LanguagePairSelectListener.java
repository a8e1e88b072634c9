/*
 * Handles taps in the source-language grid by filling a second grid with the targets for that
 * source. pairs maps each source DictionaryOrder to a TreeSet of its targets.
 */
package mobi.telnevik.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Handles clicks onto language pair categories. Causes the dialog
 * to show options for other pairs.
 */
class LanguagePairSelectListener implements AdapterView.OnItemClickListener {
  final LanguagePairDialog owner;
  private GridView grid;
  /**
   * Because this is a TreeMap, its keys come out in sorted order, and a grid position indexes
   * straight into them.
   */
  private TreeMap pairs;

  public LanguagePairSelectListener( LanguagePairDialog owner, GridView grid, TreeMap pairs ) {
    this.owner = owner;
    this.grid = grid;
    this.pairs = pairs;
  }

  public void showPairs( int position, DictionaryOrder toPreselect ) {
    // The targets are taken from a TreeSet, so the array is sorted. LanguageGridAdapter's binary
    // search for the preselected entry depends on that.
    DictionaryOrder[] fromLangs = (DictionaryOrder[]) pairs.keySet().toArray( new DictionaryOrder[ 0 ] );

    grid.setAdapter( new LanguageGridAdapter( owner, owner.activity, R.layout.choose_language_pair_item,
                                           (DictionaryOrder[]) ( (TreeSet) pairs.get( fromLangs[ position ] ) ).toArray(
                                             new DictionaryOrder[ 0 ] ),
                                           toPreselect ) );
  }

  @Override
  public void onItemClick( AdapterView parent, View v, int position, long id ) {
    ( (LanguageGridAdapter) parent.getAdapter() ).setSelected( position );
    // A new tap shows the new source's targets with nothing preselected.
    showPairs( position, null );
  }
}
