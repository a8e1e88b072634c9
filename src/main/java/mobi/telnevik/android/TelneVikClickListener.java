package mobi.telnevik.android;

import android.view.View;

/**
 * Click handler that forwards to togglePanels with the arguments false and true.
 */
class TelneVikClickListener implements View.OnClickListener {
    final TelneVik dictionary;

    TelneVikClickListener(TelneVik dictionary) {
        this.dictionary = dictionary;
    }

    public void onClick(View view) {
        this.dictionary.togglePanels(false, true);
    }
}
