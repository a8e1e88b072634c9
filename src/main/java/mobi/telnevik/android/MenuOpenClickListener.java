/*
 * View click handler that opens the language chooser of the given TelneVik activity.
 */
package mobi.telnevik.android;

import android.view.View;

class MenuOpenClickListener
implements View.OnClickListener
{

    MenuOpenClickListener(TelneVik dic)
    {
        dictionary = dic;
    }

	@Override
    public void onClick(View v)
	{
        dictionary.showLanguageChooser();
	}

    final TelneVik dictionary;
}
