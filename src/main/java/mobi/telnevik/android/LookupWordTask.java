/*
 * Offers actions for a word picked in the article view. run() takes the language pair from the
 * article URL when ResourceProvider.parseArticleRequest accepts it, and otherwise from settings.
 * It then passes the word through Api.fnc5df46fd9d3a1d8373dd7ff662be8c97 and shows a list dialog
 * with one lookup row per direction offered, followed by a copy-to-clipboard row. Item clicks go
 * to HistoryItemMenuListener, which receives this task and its package-visible fields.
 */
package mobi.telnevik.android;

import android.app.AlertDialog;
import android.net.Uri;
import android.widget.ArrayAdapter;
import android.widget.ListView;

class LookupWordTask implements Runnable {
    final JavaScriptInterface jsInterface;
    /**
     * Set by run() and read afterwards by the listeners attached to the dialog.
     */
    int fromIndex;
    String word;
    AlertDialog dialog;
    boolean reversible;
    int toIndex;

    public LookupWordTask(JavaScriptInterface jx, String aword) {
        super();
        jsInterface = jx;
        word = aword;
    }

    @Override
    public void run() {
        Uri uri = Uri.parse(jsInterface.dictionary.article.getUrl());
        ArticleRequest articleReq = ResourceProvider.parseArticleRequest(uri);
        if(articleReq != null) {
            fromIndex = articleReq.sourceLang;
            toIndex = articleReq.targetLang;
        } else {
            // Fallback when the URL is not an article request: the settings' getVersion and
            // getMode values serve as the source and target indices.
            fromIndex = GDActivity.settings.getVersion();
            toIndex = GDActivity.settings.getMode();
        }

        try {
            // On Api.ApiException the word is kept as given.
            word = Api.fnc5df46fd9d3a1d8373dd7ff662be8c97(word);
        } catch(Api.ApiException e) { }

        // An empty word, whether given or returned by the Api call, shows no dialog.
        if(word.length() == 0) {
            return;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(jsInterface.dictionary);
            builder.setCancelable(true);
            builder.setTitle(R.string.look_up);
            ListView view = (ListView)jsInterface.dictionary.getLayoutInflater().inflate(R.layout.toc, null);
            ArrayAdapter adapter = new ArrayAdapter(jsInterface.dictionary, R.layout.handle_word_item);
            // Both directions are offered only for two different languages whose reverse pair
            // exists.
            reversible = fromIndex != toIndex && GDActivity.hasLangPair(toIndex, fromIndex);
            // Example with from = 1 and to = 2: if Api.fnca482163bd9bdf099f1a2d60664b7764(word, 1,
            // 2) is true, the pair becomes 2→1 and is offered alone. Otherwise, if the call with
            // (word, 2, 1) is true, 1→2 is offered alone.
            if(reversible && GDActivity.settings.getAutoSwapLanguagePairs()) {
                if(Api.fnca482163bd9bdf099f1a2d60664b7764(word, fromIndex, toIndex)) {
                    int oldFrom = fromIndex;
                    fromIndex = toIndex;
                    toIndex = oldFrom;
                    reversible = false;
                } else if(Api.fnca482163bd9bdf099f1a2d60664b7764(word, toIndex, fromIndex)) {
                    reversible = false;
                }
            }

            // Gives three rows when both directions are offered (word in from→to, word in to→from,
            // copy) and two rows otherwise (bare word, copy).
            String item = word;
            if(reversible) {
                adapter.add(String.format("%s (%s)", new Object[]{word, jsInterface.dictionary.getLangPairText(fromIndex, toIndex)}));
                item = String.format("%s (%s)", new Object[]{word, jsInterface.dictionary.getLangPairText(toIndex, fromIndex)});
            }

            adapter.add(item);
            // The copy row's text comes from the copy_word_to_clipboard format string with the
            // word inserted.
            adapter.add(String.format(jsInterface.dictionary.getString(R.string.copy_word_to_clipboard), new Object[]{word}));
            view.setAdapter(adapter);
            view.setOnItemClickListener(new HistoryItemMenuListener(this));
            builder.setView(view);
            builder.setNegativeButton(android.R.string.cancel, new NoOpClickListener(this));
            // Stored in the field before it is shown so the item listener can reach the dialog.
            dialog = builder.create();
            dialog.show();
        }
    }
}
