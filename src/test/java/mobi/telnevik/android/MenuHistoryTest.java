/*
 * Tests TelneVik's main screen with the sample En-Ru dictionary plus an added Ru-En one holding
 * the single word кошка. It covers preferences, the pair dialog, the history list, saving history,
 * the toolbar and find bar, and the Search and Back keys. Helpers carry the steps. setPreference
 * commits a value and cycles pause and resume so onResume reads it. go types a word and sends Go.
 * press sends a key down and up, then idles the main looper. url reads the WebView shadow's last
 * loaded URL. Language pairs are read from settings as version (from) and mode (to).
 */
package mobi.telnevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The main screen's menu, keys and history with the sample En-Ru and a small Ru-En dictionary. */
@RunWith(RobolectricTestRunner.class)
public class MenuHistoryTest {

    /**
     * Two-letter codes packed low byte first, the form that settings and DictionaryOrder.dictId
     * are compared against.
     */
    private static final int EN = 'e' | 'n' << 8;
    private static final int RU = 'r' | 'u' << 8;
    /**
     * A single entry in the reverse direction gives a Russian word that only the Ru-En pair can
     * find.
     */
    private static final String REVERSE = "#NAME \"Sample Russian-English\"\n#INDEX_LANGUAGE \"Russian\"\n"
            + "#CONTENTS_LANGUAGE \"English\"\n\nкошка\n\t[m1]cat, pussy[/m]\n";

    private ActivityController<TelneVik> controller;
    private TelneVik activity;

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        TestHost.installSample();
        TestHost.writeDictionary("reverse.dsl", REVERSE);
        TestHost.indexSample();
        start();
    }

    private void start() throws Exception {
        controller = Robolectric.buildActivity(TelneVik.class).setup();
        activity = controller.get();
        TestHost.waitFor(() -> activity.resultsList != null);
    }

    /**
     * Handles only booleans and strings; any other value is cast to String. pause().resume() makes
     * the running screen read the committed value in onResume.
     */
    private void setPreference(String key, Object value) {
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.commit();
        controller.pause().resume();
    }

    private void go(String word) {
        activity.wordInput.setText(word);
        activity.wordInput.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    /**
     * The event carries only the action and key code, and goes through dispatchKeyEvent as the
     * window would send it.
     */
    private void key(int code, int action) {
        activity.dispatchKeyEvent(new KeyEvent(action, code));
    }

    private void press(int code) {
        key(code, KeyEvent.ACTION_DOWN);
        key(code, KeyEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String url() {
        return shadowOf(activity.article).getLastLoadedUrl();
    }

    /**
     * Finds the grid row whose DictionaryOrder has the given language code and clicks it with a
     * null view; if no row has it, the test fails.
     */
    private static void clickItem(AdapterView<?> view, int code) {
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            if (((DictionaryOrder) view.getAdapter().getItem(i)).dictId == code) {
                view.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no language " + code);
    }

    // With auto-swap on, a word of the reverse pair switches the pair; with it off
    // (the preference through onResume), it does not.
    @Test
    public void autoSwapFollowsPreference() throws Exception {
        setPreference("autoSwapLanguagePairs", true);
        // Starting from En-Ru makes a Russian word the reverse pair. With auto-swap on, the pair
        // becomes Ru-En and the article URI uses RU then EN.
        activity.toggleLangPair(EN, RU);
        go("кошка");
        assertEquals(RU, GDActivity.settings.getVersion());
        assertEquals(EN, GDActivity.settings.getMode());
        assertEquals(ResourceProvider.buildArticleUri("кошка", RU, EN), url());

        setPreference("autoSwapLanguagePairs", false);
        activity.toggleLangPair(EN, RU);
        go("кошка");
        assertEquals(EN, GDActivity.settings.getVersion());
        assertEquals(RU, GDActivity.settings.getMode());
    }

    // The matches list holds at most the max-matches preference.
    @Test
    public void maxMatchesLimitsList() throws Exception {
        setPreference("preferredMaxMatches", "1");
        activity.wordInput.setText("h");
        // An adapter other than the history list means the matches have arrived. With the limit
        // "1", only hello remains of hello and house.
        TestHost.waitFor(() -> !(activity.resultsList.getAdapter() instanceof HistoryAdapter));
        assertEquals(1, activity.resultsList.getAdapter().getCount());
        assertEquals("hello", activity.resultsList.getAdapter().getItem(0));
    }

    // Choosing Ru-En in the pair dialog changes the label, the matches and the articles.
    @Test
    public void pairDialogChangesLabelSearchAndArticles() throws Exception {
        activity.wordInputLayout.findViewById(R.id.chooseLanguagePair).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        clickItem((GridView) dialog.findViewById(R.id.fromGrid), RU);
        clickItem((GridView) dialog.findViewById(R.id.toGrid), EN);
        // Choosing the to language completes the pair and closes the dialog.
        assertFalse(dialog.isShowing());
        assertEquals("Ru-En", ((Button) activity.wordInputLayout.findViewById(R.id.chooseLanguagePair)).getText());

        activity.wordInput.setText("к");
        TestHost.waitFor(() -> activity.resultsList.getAdapter().getCount() == 1);
        assertEquals("кошка", activity.resultsList.getAdapter().getItem(0));
        activity.resultsList.performItemClick(null, 0, 0);
        assertEquals(ResourceProvider.buildArticleUri("кошка", RU, EN), url());
        String html = TestHost.read(Uri.parse(url()));
        assertTrue(html, html.contains("pussy"));
    }

    // The cleared input shows the history list, newest first; a row opens its article with
    // its own pair (and moves to the front), and a row's button puts its word and pair back.
    @Test
    public void historyListOpensEntries() throws Exception {
        // cat is looked up under En-Ru and dog under any. Clearing the input shows history with
        // dog first, and row 1 opens cat with its own En-Ru pair even though any is current.
        activity.toggleLangPair(EN, RU);
        go("cat");
        activity.toggleLangPair(-1, -1);
        go("dog");
        activity.findViewById(R.id.wordClear).performClick();
        AdapterView<?> list = activity.resultsList;
        assertTrue(list.getAdapter() instanceof HistoryAdapter);
        assertEquals("dog", ((HistoryItem) list.getAdapter().getItem(0)).getWord());
        list.performItemClick(null, 1, 1);
        assertEquals(ResourceProvider.buildArticleUri("cat", EN, RU), url());

        // Opening cat moved it to the front, so row 0 is now cat. Its clickToUse button restores
        // both the word and the En-Ru pair.
        activity.findViewById(R.id.wordClear).performClick();
        View row = list.getAdapter().getView(0, null, (FrameLayout) activity.findViewById(R.id.mainLayout));
        row.findViewById(R.id.clickToUse).performClick();
        assertEquals("cat", activity.wordInput.getText().toString());
        assertEquals(EN, GDActivity.settings.getVersion());
        assertEquals(RU, GDActivity.settings.getMode());
    }

    // Save history into no folder or a missing one says why.
    @Test
    public void saveHistoryFailuresSayWhy() {
        activity.addWordHistory("cat", EN, RU);
        // An empty folder gives an "Empty path" toast. A folder that does not exist gives the
        // failure message followed by the full file path.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("wordHistoryDir", "").commit();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.save_history));
        assertEquals("Empty path", ShadowToast.getTextOfLatestToast());

        File missing = new File(TestHost.appDir(), "no/such/dir");
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("wordHistoryDir", missing.getPath()).commit();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.save_history));
        assertEquals(activity.getString(R.string.failed_to_save_word_history_message) + " "
                + new File(missing, "TelneVik-history.txt").getPath(), ShadowToast.getTextOfLatestToast());
    }

    // The toolbar toggle hides and shows the toolbar, and the choice outlives a restart.
    @Test
    public void toolbarToggleIsKept() throws Exception {
        go("cat");
        assertEquals(View.VISIBLE, activity.toolbar.getVisibility());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.toggle_toolbar));
        assertEquals(View.GONE, activity.toolbar.getVisibility());

        // The screen is destroyed and a new one started. The toolbar stays hidden, so the choice
        // outlives the activity instance.
        controller.pause().stop().destroy();
        TestHost.reset();
        start();
        go("cat");
        assertEquals(View.GONE, activity.toolbar.getVisibility());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.toggle_toolbar));
        assertEquals(View.VISIBLE, activity.toolbar.getVisibility());
    }

    // Quit finishes the screen.
    @Test
    public void quitFinishes() {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.quit));
        assertTrue(activity.isFinishing());
    }

    // The Search key brings back the hidden word input, focused, with the keyboard.
    @Test
    public void searchKeyShowsWordInput() {
        go("cat");
        // After Go the word input is hidden as INVISIBLE, which keeps its layout space.
        assertEquals(View.INVISIBLE, activity.wordInputLayout.getVisibility());
        press(KeyEvent.KEYCODE_SEARCH);
        assertEquals(View.VISIBLE, activity.wordInputLayout.getVisibility());
        assertTrue(activity.wordInput.hasFocus());
        assertTrue(shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .isSoftInputVisible());
    }

    // Back closes find-on-page, then the word input, then goes back in the article;
    // a long Back finishes. The find bar is the one shown where the platform find dialog is not.
    @Test
    public void backStepsThenLongBackFinishes() throws Exception {
        // Robolectric's WebView keeps no history: each load is recorded as a WebView records it.
        ShadowWebView web = shadowOf(activity.article);
        // Three entries, the start page, cat and dog, so Back can step from dog to cat.
        web.pushEntryToHistory(url());
        go("cat");
        web.pushEntryToHistory(url());
        go("dog");
        web.pushEntryToHistory(url());
        // The menu item and the bar share the id find_on_page.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.find_on_page));
        View findBar = activity.findViewById(R.id.find_on_page);
        assertEquals(View.VISIBLE, findBar.getVisibility());
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, findBar.getVisibility());

        // Search reopens the input so the next Back has it to close; the article stays on dog.
        press(KeyEvent.KEYCODE_SEARCH);
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.INVISIBLE, activity.wordInputLayout.getVisibility());
        assertTrue(url().endsWith("/dog"));

        // With nothing else open, Back steps back in the WebView history to cat and the screen
        // stays.
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.article.getUrl(), activity.article.getUrl().endsWith("/cat"));
        assertFalse(activity.isFinishing());

        // Back held down with no up. One second of main-looper time lets the long-press handling
        // finish the screen.
        key(KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }
}
