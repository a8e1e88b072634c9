/*
 * Preference screen built from R.xml.preferences over GDActivity's shared preferences. When
 * GDActivity is initialized, onCreate first stores the version read from Api's ToggleMessage data
 * as middleMatchDeepness, and on any failure it shows a fatal dialog and skips building the
 * screen. The two directory preferences get their own click listeners, and onActivityResult stores
 * the RESULT_PATH returned under request codes 10 and 11 and refreshes the matching summary.
 * requestClearWebViewCache only sets a flag in preferences and does not touch the cache itself.
 */
package mobi.telnevik.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class TelneVikPreferencesActivity extends PreferenceActivity {

	@Override
	protected void onActivityResult(int requestCode,
            int resultCode,
            Intent data) {

		// Code 10 maps to additionalDictDir and code 11 to wordHistoryDir; any other code goes to
		// the superclass. A result other than RESULT_OK keeps the old value.
		if ( requestCode == 10) {
			if ( resultCode == RESULT_OK ) {
				// commit writes synchronously, so the summary lookup that follows reads the new
				// path.
				GDActivity.getPrefs( this ).
					edit().
					putString( "additionalDictDir", data.getStringExtra( "RESULT_PATH" ) ).
					commit();

				findPreference( "additionalDictDir" ).setSummary( getAdditionalDictDir() );
			}
		} else

		if ( requestCode == 11) {
			if ( resultCode == RESULT_OK ) {
				GDActivity.getPrefs( this ).
					edit().
					putString( "wordHistoryDir", data.getStringExtra( "RESULT_PATH" ) ).
					commit();

				findPreference( "wordHistoryDir" ).setSummary( getWordHistoryDir() );
			}
		} else

		super.onActivityResult( requestCode, resultCode, data );
	}

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );

		if ( GDActivity.isInitialized() ) {
	        try {
	            // The returned bytes are parsed as a ToggleMessage.
	            byte gdata[] = Api.fn29c9e3eda66904e877c553a19539128a();
	            ToggleMessage toggle = new ToggleMessage();
	            toggle.mergeFrom( gdata );
	            // Stored as a string, so a version of 3 is saved as "3".
	            GDActivity.getPrefs( this ).edit().putString( "middleMatchDeepness", Integer.toString(toggle.getVersion()) ).commit();
	        }
	        catch( Exception e ) {
	            AlertDialog.Builder builder = new AlertDialog.Builder(this);
	            builder.setTitle(R.string.fatal_error);
	            builder.setMessage(e.getMessage())
	                   .setCancelable(false)
	                   .setNegativeButton(android.R.string.ok,
	                           new PreferencesFinishListener(this));

	            builder.create().show();
	            // Returning here leaves only the error dialog, whose button goes to
	            // PreferencesFinishListener, and no preferences are loaded.
	            return;
	        }
		}

        // This must precede the findPreference calls, which would otherwise find nothing.
        addPreferencesFromResource(R.xml.preferences);

        findPreference( "additionalDictDir" ).setSummary( getAdditionalDictDir() );
        findPreference( "additionalDictDir" ).setOnPreferenceClickListener(
            new PrimaryDirectoryPickerListener(this)
        );
        findPreference( "clearWebViewCache" ).setOnPreferenceClickListener(
            new ResetPreferenceListener(this)
        );
        findPreference( "wordHistoryDir" ).setSummary( getWordHistoryDir() );
        findPreference( "wordHistoryDir" ).setOnPreferenceClickListener(
            new SecondaryDirectoryPickerListener(this)
        );
    }

    /**
     * Returns an empty string when no directory has been chosen.
     */
    final String getAdditionalDictDir() {
    	return GDActivity.getPrefs( this ).getString( "additionalDictDir", "" );
    }

    final String getWordHistoryDir() {
    	return GDActivity.getPrefs( this ).getString( "wordHistoryDir", "" );
    }

    final void requestClearWebViewCache()
    {
        GDActivity.getPrefs(this).edit().putBoolean("clearWebViewCache", true).commit();
    }

    /**
     * Asks for confirmation; Yes goes to PreferencesCallbackListener and cancel goes to
     * DialogNoOpListener.
     */
    final void showClearCacheDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.clear_cache_are_you_sure)
                   .setCancelable(true)
                   .setPositiveButton(R.string.yes,
                           new PreferencesCallbackListener(this))
                   .setNegativeButton(android.R.string.cancel,
                           new DialogNoOpListener(this));
        builder.show();
    }
}
