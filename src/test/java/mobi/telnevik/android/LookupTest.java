/*
 * Exercises TelneVik's lookup screen against the indexed sample English-Russian dictionary: typed
 * prefixes, Go, word links, history, language pairs and menu items. Each test starts a fully
 * set-up activity and waits until its results list exists. It then reads state back from the
 * WebView shadow's last loaded URL, from the article HTML read through that URI, and from the
 * static GDActivity.settings. Those settings hold the history and the current pair as version
 * (from) and mode (to). Match lists appear only after typing, so tests poll with TestHost.waitFor
 * rather than asserting at once.
 */
package mobi.telnevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LookupTest {

    /**
     * The started screen. History and the current pair live in the static GDActivity.settings, so
     * tests reach them through the class.
     */
    private TelneVik activity;

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        TestHost.installSample();
        TestHost.indexSample();
        // setup() runs create, start and resume; resultsList appears afterwards, hence the wait.
        activity = Robolectric.buildActivity(TelneVik.class).setup().get();
        TestHost.waitFor(() -> activity.resultsList != null);
    }

    /**
     * Robolectric's WebView renders nothing. Its shadow only records the last URL, which is how
     * the tests see what was opened.
     */
    private static String loadedUrl(ArticleView view) {
        return shadowOf(view).getLastLoadedUrl();
    }

    // Typing shows matches, Go opens the article (stylesheets, article, footer), word goes into history.
    @Test
    public void typingShowsMatchesAndGoOpensArticle() throws Exception {
        activity.wordInput.setText("h");
        // The prefix "h" matches hello and house, in that order.
        TestHost.waitFor(() -> activity.resultsList.getAdapter().getCount() == 2);
        ListAdapter adapter = activity.resultsList.getAdapter();
        assertEquals("hello", adapter.getItem(0));
        assertEquals("house", adapter.getItem(1));

        activity.wordInput.setText("house");
        // Go loads the article URI built from the word and the current from/to pair.
        activity.wordInput.onEditorAction(EditorInfo.IME_ACTION_GO);
        String url = loadedUrl(activity.article);
        assertEquals(ResourceProvider.buildArticleUri("house", GDActivity.settings.getVersion(),
                GDActivity.settings.getMode()), url);
        // Reading the URI returns the page the screen shows. The translation must follow the
        // opening html tag and the page must close, so the article sits inside a full document.
        String html = TestHost.read(Uri.parse(url));
        assertTrue(html, html.contains("здание"));
        assertTrue(html, html.indexOf("<html") < html.indexOf("здание"));
        assertTrue(html, html.contains("</html>"));
        // Entry 0 of the history is the newest.
        assertEquals("house", ((HistoryItem) GDActivity.settings.getEntries().get(0)).getWord());
    }

    // An unknown word gives the not-found page with spelling suggestions.
    @Test
    public void unknownWordGivesSuggestions() throws Exception {
        // Read straight from the URI without loading it. The not-found page lists suggestions, and
        // "hous" must suggest "house".
        String html = TestHost.read(Uri.parse(ResourceProvider.buildArticleUri("hous",
                GDActivity.settings.getVersion(), GDActivity.settings.getMode())));
        assertTrue(html, html.contains("house"));
    }

    // Rule: results for text no longer in the input are dropped.
    @Test
    public void staleResultsDropped() throws Exception {
        // Input "cat" with one match gives a known adapter. A result named "ca" no longer matches
        // that input.
        activity.wordInput.setText("cat");
        TestHost.waitFor(() -> activity.resultsList.getAdapter().getCount() == 1);
        NamedListMessage stale = new NamedListMessage();
        stale.setName("ca");
        MatchListMessage results = new MatchListMessage();
        ListAdapter before = activity.resultsList.getAdapter();
        activity.onSearchResults(stale, results);
        // The identical adapter instance (==) shows the stale results were dropped without
        // rebuilding the list.
        assertTrue(before == activity.resultsList.getAdapter());
    }

    // A word link in an article looks the word up.
    @Test
    public void wordLinkLooksUp() {
        activity.loadArticle("cat", GDActivity.settings.getVersion(), GDActivity.settings.getMode(), false);
        // true means the client handled the gdlookup link itself; the word comes from the word=
        // query parameter.
        assertTrue(new ArticleWebViewClient(activity).shouldOverrideUrlLoading(activity.article,
                "gdlookup://localhost/?word=dog"));
        assertTrue(loadedUrl(activity.article), loadedUrl(activity.article).endsWith("/dog"));
    }

    // Rule: history moves a repeated word to the front and keeps at most the size limit.
    @Test
    public void historyMoveToFrontAndLimit() {
        // With a size of 2: a then b gives [b, a]. a again moves to the front with no duplicate,
        // giving [a, b]. c then pushes out b, leaving [c, a].
        GDActivity.settings.clearEntries();
        GDActivity.settings.setWordHistorySize(2);
        activity.addWordHistory("a", 1, 2);
        activity.addWordHistory("b", 1, 2);
        activity.addWordHistory("a", 1, 2);
        assertEquals("a", ((HistoryItem) GDActivity.settings.getEntries().get(0)).getWord());
        activity.addWordHistory("c", 1, 2);
        assertEquals(2, GDActivity.settings.getEntryCount());
        assertEquals("c", ((HistoryItem) GDActivity.settings.getEntries().get(0)).getWord());
        assertEquals("a", ((HistoryItem) GDActivity.settings.getEntries().get(1)).getWord());
    }

    // Rule: a pair the dictionaries do not give falls back to "any" (-1, -1).
    @Test
    public void missingPairFallsBack() {
        int from = GDActivity.settings.getVersion();
        int to = GDActivity.settings.getMode();
        // Checking first that the start pair exists shows that the fallback comes from the unknown
        // pair, not from the starting state.
        assertTrue(GDActivity.hasLangPair(from, to));
        activity.toggleLangPair(12345, 54321);
        assertEquals(-1, GDActivity.settings.getVersion());
        assertEquals(-1, GDActivity.settings.getMode());
    }

    // Clear history asks, then clears.
    @Test
    public void clearHistoryAsksAndClears() {
        activity.addWordHistory("dog", 1, 2);
        activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.clear_history));
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm button's work runs through the main looper, so it is idled before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, GDActivity.settings.getEntryCount());
    }

    // Night mode restarts the screen with the same article; privacy policy opens a browser.
    @Test
    public void nightModeRestartsKeepingArticleAndPrivacyOpensBrowser() {
        activity.loadArticle("cat", GDActivity.settings.getVersion(), GDActivity.settings.getMode(), false);
        boolean night = GDActivity.settings.getNightMode();
        activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.toggle_night));
        assertEquals(!night, GDActivity.settings.getNightMode());
        // The toggle restarts TelneVik and passes the current word as LAST_WORD, so the new screen
        // reopens "cat".
        android.content.Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(TelneVik.class.getName(), restart.getComponent().getClassName());
        assertEquals("cat", restart.getStringExtra("LAST_WORD"));
        activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.privacy_policy));
        android.content.Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http", browser.getData().getScheme());
    }

    // The table of contents lists the dictionary ids after the current index.
    @Test
    public void tableOfContentsParsed() {
        // The first token is the current index and the rest are ids: three ids here, with bbbb at
        // position 1.
        activity.showTableOfContents("1 aaaa bbbb cccc");
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ListView list = (ListView) shadowOf(dialog).getView();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("bbbb", list.getAdapter().getItem(1));
    }

    // The pair button opens the language-pair dialog.
    @Test
    public void pairButtonOpensPairDialog() {
        activity.findViewById(R.id.chooseLanguagePair).performClick();
        // Idling lets the click show its dialog before the latest dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    // Save history writes the words oldest first into the chosen folder.
    @Test
    public void saveHistoryWritesOldestFirst() throws Exception {
        // A temp folder set as wordHistoryDir. Saving writes TelneVik-history.txt there, one word
        // per line.
        File dir = Files.createTempDirectory("history").toFile();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("wordHistoryDir", dir.getPath()).commit();
        GDActivity.settings.clearEntries();
        activity.addWordHistory("cat", 1, 2);
        activity.addWordHistory("dog", 1, 2);
        activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.save_history));
        // History keeps the newest first, yet the file lists cat before dog, so the order is
        // reversed on save.
        assertEquals("cat\ndog\n", new String(Files.readAllBytes(
                new File(dir, "TelneVik-history.txt").toPath()), "UTF-8"));
    }
}
