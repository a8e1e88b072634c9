/*
 * A grid adapter over DictionaryOrder entries that shows each language's name and highlights at
 * most one selected position.
 */
package mobi.telnevik.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Arrays;

class LanguageGridAdapter extends ArrayAdapter {
  /**
   * The highlighted position, or -1 when none is highlighted.
   */
  private int selected;
  final LanguagePairDialog owner;

  public LanguageGridAdapter(LanguagePairDialog owner, Context context, int resource,
                          DictionaryOrder[] dicts, DictionaryOrder prechoice ) {
    super( context, resource, dicts );
    this.owner = owner;
    // The binary search needs dicts sorted in DictionaryOrder's comparison order. If the prechoice
    // is not found, the negative result matches no position, so nothing is highlighted.
    selected = ( prechoice == null ) ? -1 : Arrays.binarySearch(dicts, prechoice);
  }

  public int getSelected() {
    return selected;
  }

  public void setSelected( int selected ) {
    // The grid is redrawn only when the selection actually changes.
    if ( this.selected != selected ) {
      this.selected = selected;
      notifyDataSetChanged();
    }
  }
  @Override
  public View getView( int position, View convertView, ViewGroup parent ){
    TextView tv = (TextView) convertView;

    if ( tv == null ) {
      LayoutInflater inflater = (LayoutInflater) owner.activity.getLayoutInflater();
      tv = (TextView) inflater.inflate( R.layout.choose_language_pair_item, parent, false );
    }
    tv.setText( GDActivity.langName( ( (DictionaryOrder) getItem( position ) ).dictId, owner.activity ) );
    // A background resource of 0 clears the highlight from a recycled cell.
    tv.setBackgroundResource( ( position == selected ) ? R.drawable.selected_item_background : 0 );

    return tv;
  }
}
