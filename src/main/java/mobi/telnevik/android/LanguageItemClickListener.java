/*
 * Handles a click on a word list row: it reads the row's word and language pair, hides the
 * keyboard and loads the article. A HistoryItem brings its own source and target languages. Any
 * other item is taken as a String and uses the pair in the current settings.
 */
package mobi.telnevik.android;

import android.view.View;
import android.widget.AdapterView;

class LanguageItemClickListener implements AdapterView.OnItemClickListener {
    final TelneVik dictionary;

    LanguageItemClickListener(TelneVik dictionary) {
        this.dictionary = dictionary;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        String text;
        int sourceLang, targetLang;
        boolean suppressSwapLang;
        // History entries keep their recorded pair, so language swapping is suppressed for them.
        if (item instanceof HistoryItem) {
            text = ((HistoryItem) item).getWord();
            sourceLang = ((HistoryItem) item).getSourceLang();
            targetLang = ((HistoryItem) item).getTargetLang();
            suppressSwapLang = true;
        } else {
            text = (String) item;
            sourceLang = GDActivity.settings.getVersion();
            targetLang = GDActivity.settings.getMode();
            suppressSwapLang = false;
        }

        this.dictionary.hideKeyboardFor(this.dictionary.wordInput);
        // A plain match may swap the pair first; the pair is then read back from settings.
        if (!suppressSwapLang) {
            this.dictionary.maybeSwapLanguages(text);
            sourceLang = GDActivity.settings.getVersion();
            targetLang = GDActivity.settings.getMode();
        }
        // The same suppress flag goes to loadArticle along with the word and the pair.
        this.dictionary.loadArticle(text, sourceLang, targetLang, suppressSwapLang);
    }
}
