/*
 * Click handler that runs gdNextArticle by loading a javascript: URL into the TelneVik article
 * view.
 */
package mobi.telnevik.android;

import android.view.View;

class NextArticleClickListener
implements View.OnClickListener
{

    NextArticleClickListener(TelneVik dic)
    {
        dictionary = dic;
    }

	@Override
    public void onClick(View v)
	{
        dictionary.article.loadUrl("javascript:gdNextArticle()");
	}

    final TelneVik dictionary;
}
