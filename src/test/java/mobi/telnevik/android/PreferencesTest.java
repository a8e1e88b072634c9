/*
 * Robolectric tests of the preferences screen and of how the main activity applies changed
 * preferences. The folder picker test drives TelneVikPreferencesActivity and DirectoryDialog by
 * hand and delivers the dialog's result back, the way the system would. Most tests edit the
 * default SharedPreferences directly and then cycle the main activity with pause().resume() so it
 * reads them again. Results are checked on the static GDActivity state, on the stylesheet list
 * ResourceProvider builds, or on the search settings read back from the engine. TestHost.reset
 * before each test clears the shared statics.
 */
package mobi.telnevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Before
    public void resetStatics() throws Exception {
        TestHost.reset();
    }

    private ActivityController<TelneVik> startWithSample() throws Exception {
        // The sample goes in before the activity is built so the first scan finds it.
        TestHost.installSample();
        ActivityController<TelneVik> controller = Robolectric.buildActivity(TelneVik.class).setup();
        waitForScan();
        return controller;
    }

    private void waitForScan() throws Exception {
        // Both conditions are required: the dirty flag clears when the scan finishes, and the
        // index list must also have been filled.
        TestHost.waitFor(() -> !GDActivity.dictionariesDirty && GDActivity.dictionaryIndexList != null);
    }

    private List<String> stylesheets() throws Exception {
        // collectStylesheets returns serialized bytes; parsing them as a StringListMessage gives
        // the file names.
        return StringListMessage.parseFrom(new ResourceProvider().collectStylesheets()).getItems();
    }

    /** The folder picker opens DirectoryDialog, walks into a folder, and the chosen folder becomes the preference and its summary. */
    @Test
    public void folderPickerSetsAdditionalDictDir() {
        // External storage is marked mounted so its directory can be used and MyDicts exists for
        // the picker to list.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dicts = new File(Environment.getExternalStorageDirectory(), "MyDicts");
        dicts.mkdirs();
        TelneVikPreferencesActivity prefs = Robolectric.buildActivity(TelneVikPreferencesActivity.class).setup().get();
        Preference pref = prefs.findPreference("additionalDictDir");
        // The click listener is called directly; the test does not click a preference row.
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);

        // The preference must have started DirectoryDialog for a result, which is then replayed
        // into a real dialog.
        ShadowActivity.IntentForResult started = shadowOf(prefs).getNextStartedActivityForResult();
        assertEquals(DirectoryDialog.class.getName(), started.intent.getComponent().getClassName());
        DirectoryDialog dialog = Robolectric.buildActivity(DirectoryDialog.class, started.intent).setup().get();
        ListView list = dialog.getListView();
        int position = -1;
        // Finds the row whose text contains MyDicts; if several match, the last one wins, and
        // position stays -1 if none does.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().contains("MyDicts")) position = i;
        }
        list.performItemClick(null, position, position);
        // Select confirms the folder walked into and finishes the dialog with that folder as its
        // result.
        dialog.findViewById(R.id.fdButtonSelect).performClick();
        assertTrue(dialog.isFinishing());

        // Delivers the dialog's result code and intent back to the preferences activity, as the
        // system would.
        shadowOf(prefs).receiveResult(started.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertEquals(dicts.getAbsolutePath(), PreferenceManager.getDefaultSharedPreferences(prefs).getString("additionalDictDir", ""));
        assertEquals(dicts.getAbsolutePath(), pref.getSummary().toString());
    }

    /** A smaller history size trims the history; a stylesheet appears only when its option is on. */
    @Test
    public void resumeTrimsHistoryAndPicksStylesheets() throws Exception {
        ActivityController<TelneVik> controller = startWithSample();
        // 30 entries, so trimming to a size of 20 is observable.
        for (int i = 0; i < 30; i++) {
            GDActivity.settings.addEntry(new HistoryItem().setWord("w" + i).setSourceLang(1).setTargetLang(2));
        }
        // Baseline: with the condensed option off, its stylesheet is not in the list.
        assertFalse(stylesheets().contains("article-style-condensed.css"));
        PreferenceManager.getDefaultSharedPreferences(controller.get()).edit()
                .putString("wordHistorySize", "20").putBoolean("condensedDisplay", true).commit();
        // Resuming makes the main activity read the edited preferences: the history is cut from 30
        // to 20 and the stylesheets are rebuilt.
        controller.pause().resume();

        assertEquals(20, GDActivity.settings.getEntries().size());
        assertTrue(stylesheets().contains("article-style-condensed.css"));
        // Only the condensed option was turned on, so the stress-highlight stylesheet stays out.
        assertFalse(stylesheets().contains("article-style-highlight-stress.css"));
    }

    /** Middle-match deepness reaches the engine's search settings; a changed folder triggers a rescan. */
    @Test
    public void resumeAppliesDeepnessAndRescansChangedFolder() throws Exception {
        ActivityController<TelneVik> controller = startWithSample();
        // Dictionary count before the extra folder is enabled, so the rescan can be measured as
        // +1.
        int before = GDActivity.dictionaryIndexList.getItemCount();
        File extra = new File(Environment.getExternalStorageDirectory(), "MoreDicts");
        extra.mkdirs();
        try (FileWriter w = new FileWriter(new File(extra, "more.dsl"))) {
            // A minimal DSL file with a header and one entry, giving the rescan exactly one more
            // dictionary.
            w.write("#NAME \"More\"\n#INDEX_LANGUAGE \"English\"\n#CONTENTS_LANGUAGE \"German\"\n\ntree\n\tBaum\n");
        }
        PreferenceManager.getDefaultSharedPreferences(controller.get()).edit()
                .putBoolean("useAdditionalDictDir", true).putString("additionalDictDir", extra.getAbsolutePath())
                .putString("middleMatchDeepness", "3").commit();
        controller.pause().resume();
        // The changed folder triggers a rescan, so the test waits again before counting.
        waitForScan();

        ToggleMessage search = new ToggleMessage();
        // The engine's search settings are read back through the Api call into a ToggleMessage,
        // whose version field carries the deepness of 3.
        search.mergeFrom(Api.fn29c9e3eda66904e877c553a19539128a());
        assertEquals(3, search.getVersion());
        assertEquals(before + 1, GDActivity.dictionaryIndexList.getItemCount());
    }

    /** Clear WebView cache asks first, sets the one-shot flag, and the next resume of the main screen consumes it. */
    @Test
    public void clearCacheIsOneShot() throws Exception {
        ActivityController<TelneVik> controller = startWithSample();
        TelneVikPreferencesActivity prefs = Robolectric.buildActivity(TelneVikPreferencesActivity.class).setup().get();
        Preference pref = prefs.findPreference("clearWebViewCache");
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);
        // The positive button of the confirmation dialog accepts clearing the cache.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(prefs).getBoolean("clearWebViewCache", false));

        // Resuming the main screen consumes the flag.
        controller.pause().resume();
        // The default passed here is true, so false proves the key was written as false rather
        // than just missing.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(prefs).getBoolean("clearWebViewCache", true));
    }
}
