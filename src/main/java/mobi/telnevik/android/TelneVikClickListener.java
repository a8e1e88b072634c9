package mobi.telnevik.android;

import android.view.View;

/**
 * Click handler of the word input's clear button: showWordInput(false, true) empties the input.
 */
class TelneVikClickListener implements View.OnClickListener {
    final TelneVik dictionary;

    TelneVikClickListener(TelneVik dictionary) {
        this.dictionary = dictionary;
    }

    public void onClick(View view) {
        this.dictionary.showWordInput(false, true);
    }
}
