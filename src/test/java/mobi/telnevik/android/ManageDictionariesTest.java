/*
 * Tests the dictionary management screen with two indexed dictionaries: the sample English-Russian
 * and a small German-English one. Rows are read by building each one with the list adapter's
 * getView. Selection is driven by item clicks or setItemChecked, and the toolbar, language
 * spinners and action mode title are checked to follow it. The screen holds order and language
 * changes until it pauses. The tests then set GDActivity.dictionariesDirty, rescan, and read the
 * engine's order through GDActivity.record and dictionaryInfos, or its pairs through hasLangPair.
 */
package mobi.telnevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ManageDictionariesTest {

    /**
     * Two-letter language codes, low byte first: the same values MenuHistoryTest builds as 'e' |
     * 'n' << 8 and 'r' | 'u' << 8, with DE packed the same way.
     */
    static final int EN = 0x6E65, RU = 0x7572, DE = 0x6564;

    ActivityController<ManageDictionariesActivity> controller;
    ManageDictionariesActivity activity;

    /** Sample (English-Russian) and a German-English DSL file in TelneVik/, both indexed as IndexingThread does. */
    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        TestHost.installSample();
        // Written between install and index, so the German file is indexed along with the sample.
        TestHost.writeDictionary("german.dsl", "#NAME \"Sample German-English\"\n"
                + "#INDEX_LANGUAGE \"German\"\n#CONTENTS_LANGUAGE \"English\"\n\n"
                + "Haus\n\t[m1]house[/m]\nHund\n\t[m1]dog[/m]\nKatze\n\t[m1]cat[/m]\n");
        TestHost.indexSample();
        // initDictionaries loads the indexed dictionaries into GDActivity. The -1/-1 pair means
        // any, so the screen lists both dictionaries.
        GDActivity.initDictionaries(RuntimeEnvironment.getApplication());
        GDActivity.settings.setVersion(-1).setMode(-1);

        controller = Robolectric.buildActivity(ManageDictionariesActivity.class).setup();
        activity = controller.get();
        // Idling runs any work the screen posts on start before the tests read the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Names of the dictionaries the list shows, in order. */
    List<String> shownNames() {
        ListView list = activity.dictionaryList;
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with a null convertView, so its name is what the adapter
            // gives for that position now.
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.dictionaryName)).getText().toString());
        }
        return names;
    }

    void tap(int position) {
        ListView list = activity.dictionaryList;
        // The click carries the built row, as a tap would, with the position also used as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    List<String> engineOrder() {
        List<String> names = new ArrayList<String>();
        // The engine's order is the order of GDActivity.record's entries. ByteBuffer equality
        // compares content, so a fresh wrap of an entry's key bytes finds that dictionary's info
        // in the map.
        for (ArticleEntry entry : (List<ArticleEntry>) GDActivity.record.getEntries()) {
            names.add(((DictionaryInfo) GDActivity.dictionaryInfos.get(
                    ByteBuffer.wrap(entry.getKey().toByteArray()))).getName());
        }
        return names;
    }

    @Test
    public void listShowsIconAndNameAndPairButtonFilters() {
        assertEquals(2, shownNames().size());
        assertTrue(shownNames().containsAll(Arrays.asList("Sample German-English", "Sample English-Russian")));
        View row = activity.dictionaryList.getAdapter().getView(0, null, activity.dictionaryList);
        assertNotNull(((ImageView) row.findViewById(R.id.dictionaryIcon)).getDrawable());

        // With recent pairs on and De-En added, the pair dialog's recent grid holds it first.
        // populateItems creates the grid's child views so the first one can be clicked.
        GDActivity.settings.setUseRecentPairs(true);
        GDActivity.settings.addItem(new LanguagePairMessage().setFrom(DE).setTo(EN));
        activity.chooseLanguagePairButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        GridView grid = (GridView) dialog.findViewById(R.id.recentPairsGrid);
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        // Choosing De-En filters the list to the German dictionary and labels the button with the
        // formatted pair.
        assertEquals(Arrays.asList("Sample German-English"), shownNames());
        assertEquals(GDActivity.formatLangPair(DE, EN, activity), activity.chooseLanguagePairButton.getText().toString());
    }

    /** What the closed spinner shows. */
    String shown(android.widget.Spinner spinner) {
        return ((TextView) spinner.getAdapter().getView(spinner.getSelectedItemPosition(), null, spinner)).getText().toString();
    }

    /** What the open spinner's selected row shows. */
    String dropDown(android.widget.Spinner spinner) {
        View row = ((android.widget.SpinnerAdapter) spinner.getAdapter()).getDropDownView(spinner.getSelectedItemPosition(), null, spinner);
        return ((TextView) row.findViewById(R.id.languageShortName)).getText().toString();
    }

    /**
     * True only when every toolbar child is enabled; an empty toolbar would also count as enabled.
     */
    boolean toolbarEnabled() {
        boolean enabled = true;
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            enabled &= activity.toolbar.getChildAt(i).isEnabled();
        }
        return enabled;
    }

    int position(String name) {
        return shownNames().indexOf(name);
    }

    @Test
    public void selectingUpdatesToolbarCounterAndSpinners() {
        // With nothing selected the toolbar is off. Selecting German turns it on and fills both
        // spinners with its pair.
        assertFalse(toolbarEnabled());
        tap(position("Sample German-English"));
        assertTrue(toolbarEnabled());
        assertEquals("De", shown(activity.fromLangSpinner));
        assertEquals("En", shown(activity.toLangSpinner));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.select_all));
        assertEquals(2, activity.adapter.selectedPositions.size());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.select_none));
        assertFalse(toolbarEnabled());
        // With no selection the from spinner has no rows at all.
        assertEquals(0, activity.fromLangSpinner.getAdapter().getCount());

        // Checking items directly starts the action mode. Its title counts the checked rows, and
        // adapter.selectedPositions follows.
        activity.dictionaryList.setItemChecked(0, true);
        activity.dictionaryList.setItemChecked(1, true);
        assertNotNull(activity.actionMode);
        assertEquals("2 selected", activity.actionMode.getTitle().toString());
        activity.dictionaryList.setItemChecked(0, false);
        assertEquals("1 selected", activity.actionMode.getTitle().toString());
        assertEquals(1, activity.adapter.selectedPositions.size());
    }

    @Test
    public void moveKeepsSelectionAndLeavingSavesOrder() throws Exception {
        List<String> before = shownNames();
        // Moving position 1 up swaps the two rows, and the selection moves with it to position 0.
        tap(1);
        activity.findViewById(R.id.moveDictionaryUp).performClick();
        List<String> after = Arrays.asList(before.get(1), before.get(0));
        assertEquals(after, shownNames());
        assertEquals(Arrays.asList(0), new ArrayList<Integer>(activity.adapter.selectedPositions));

        // Pausing writes the shown order to the engine. The rescan after marking the dictionaries
        // dirty must keep that order.
        controller.pause();
        assertEquals(after, engineOrder());
        GDActivity.dictionariesDirty = true;
        GDActivity.scanDictionaries();
        assertEquals(after, engineOrder());
    }

    @Test
    public void spinnerSetsLanguageOnSelectedAndLeavingSavesIt() throws Exception {
        tap(position("Sample German-English"));
        // keys lists the languages, and the spinner has one Original row before them, so keys
        // index ru is spinner row ru + 1.
        int ru = 0;
        while (activity.keys[ru].dictId != RU) ru++;
        activity.fromLangSpinner.setSelection(ru + 1);
        // The spinner's selection handling runs on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        View row = activity.dictionaryList.getAdapter().getView(position("Sample German-English"), null, activity.dictionaryList);
        assertEquals("Ru-En", ((TextView) row.findViewById(R.id.languagePair)).getText().toString());

        // After pause and rescan the German file reads as Ru-En, so the engine has Ru-En and no
        // longer De-En.
        controller.pause();
        GDActivity.dictionariesDirty = true;
        GDActivity.scanDictionaries();
        assertTrue(GDActivity.hasLangPair(RU, EN));
        assertFalse(GDActivity.hasLangPair(DE, EN));
    }

    @Test
    public void noChangeChangesNothing() {
        tap(position("Sample German-English"));
        int ru = 0;
        while (activity.keys[ru].dictId != RU) ru++;
        activity.fromLangSpinner.setSelection(ru + 1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.select_all));
        LanguageAdapter from = (LanguageAdapter) activity.fromLangSpinner.getAdapter();
        // With both selected, the from spinner gains a No change row at 0. Choosing it leaves each
        // dictionary its own pair: German stays Ru-En from before and English stays En-Ru.
        assertTrue(from.hasNoChangeOption());
        assertEquals("No change", ((TextView) from.getDropDownView(0, null, activity.fromLangSpinner)
                .findViewById(R.id.languageShortName)).getText().toString());
        activity.fromLangSpinner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        View row = activity.dictionaryList.getAdapter().getView(position("Sample German-English"), null, activity.dictionaryList);
        assertEquals("Ru-En", ((TextView) row.findViewById(R.id.languagePair)).getText().toString());
        row = activity.dictionaryList.getAdapter().getView(position("Sample English-Russian"), null, activity.dictionaryList);
        assertEquals("En-Ru", ((TextView) row.findViewById(R.id.languagePair)).getText().toString());
    }

    @Test
    public void deleteAsksWithNamesAndRemoves() {
        tap(position("Sample German-English"));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message begins with the names to delete and a blank line.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Sample German-English\n\n"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("Sample English-Russian"), shownNames());
        // The deletion reaches both the list and the engine without a pause.
        assertEquals(Arrays.asList("Sample English-Russian"), engineOrder());
    }

    // Rules

    @Test
    public void moveAtEitherEndKeepsOrder() {
        // Moving the top row up and the bottom row down change nothing, and the selection stays on
        // the same row.
        List<String> before = shownNames();
        tap(0);
        activity.findViewById(R.id.moveDictionaryUp).performClick();
        assertEquals(before, shownNames());
        assertEquals(Arrays.asList(0), new ArrayList<Integer>(activity.adapter.selectedPositions));
        tap(1);
        activity.findViewById(R.id.moveDictionaryDown).performClick();
        assertEquals(before, shownNames());
        assertEquals(Arrays.asList(1), new ArrayList<Integer>(activity.adapter.selectedPositions));
    }

    @Test
    public void mixedLanguagesShownAsSuch() {
        tap(position("Sample German-English"));
        // With one dictionary, the Original row names its language. With both selected, their from
        // languages differ, so the closed spinners show nothing and the row just reads Original.
        assertEquals("Original (De)", dropDown(activity.fromLangSpinner));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.select_all));
        assertEquals("", shown(activity.fromLangSpinner));
        assertEquals("Original", dropDown(activity.fromLangSpinner));
        assertEquals("", shown(activity.toLangSpinner));
    }
}
