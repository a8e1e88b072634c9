/*
 * Click handler that runs gdShowToc by loading a javascript: URL into the TelneVik article view.
 */
package mobi.telnevik.android;

import android.view.View;

class ShowTocClickListener
implements View.OnClickListener
{

    ShowTocClickListener(TelneVik dic)
    {
        dictionary = dic;
    }

	@Override
    public void onClick(View v)
	{
        dictionary.article.loadUrl("javascript:gdShowToc()");
	}

    final TelneVik dictionary;
}
