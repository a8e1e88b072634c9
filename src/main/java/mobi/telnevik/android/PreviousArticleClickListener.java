/*
 * Click handler that runs gdPreviousArticle by loading a javascript: URL into the TelneVik article
 * view.
 */
package mobi.telnevik.android;

import android.view.View;

class PreviousArticleClickListener
implements View.OnClickListener
{

    PreviousArticleClickListener(TelneVik dic)
    {
        dictionary = dic;
    }

	@Override
    public void onClick(View v)
	{
        dictionary.article.loadUrl("javascript:gdPreviousArticle()");
	}

    final TelneVik dictionary;
}
