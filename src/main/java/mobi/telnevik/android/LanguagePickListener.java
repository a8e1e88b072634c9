/*
 * Handles taps in the target-language grid. Once a source is also selected, it applies the pair
 * and closes the dialog.
 */
package mobi.telnevik.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class LanguagePickListener implements AdapterView.OnItemClickListener {
  final LanguagePairDialog owner;
  /**
   * The source-language grid's adapter. Its selection supplies the source for the pair.
   */
  private LanguageGridAdapter adapter;
  private AlertDialog dialog;

  LanguagePickListener( LanguagePairDialog owner, AlertDialog dialog,
                               LanguageGridAdapter adapter ) {
    this.owner = owner;
    this.dialog = dialog;
    this.adapter = adapter;
  }

  @Override
  public void onItemClick( AdapterView parent, View v, int position, long id ) {
    LanguageGridAdapter pAdapter = (LanguageGridAdapter) parent.getAdapter();

    pAdapter.setSelected( position );

    // When no source is selected (-1), the tap only highlights the target and the dialog stays
    // open.
    int preselected = adapter.getSelected();

    if ( preselected >= 0 ) {
      int sourceLang = ( (DictionaryOrder) adapter.getItem( preselected ) ).dictId;
      int targetLang = ( (DictionaryOrder) pAdapter.getItem( position ) ).dictId;
      LanguagePairDialog.selectPair( owner, sourceLang, targetLang );
      dialog.dismiss();
    }
  }
}
