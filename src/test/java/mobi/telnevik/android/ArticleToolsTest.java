/*
 * Robolectric tests drive the TelneVik main screen against the sample dictionary that TestHost
 * installs. Each test resets the host and installs the sample, then builds the activity with
 * start. It looks words up through the word input's Go action, then checks the URL the article
 * WebView last loaded. It also feeds the page script's alert messages to the app's chrome client
 * and inspects the dialogs, toasts, clipboard and media players that result. FindRecorder collects
 * the WebView's find calls in a static list that setUp clears, and tearDown resets DataSource
 * state that one test changes.
 */
package mobi.telnevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

/** The article tools of the main screen, on the sample dictionary. */
@RunWith(RobolectricTestRunner.class)
public class ArticleToolsTest {

    /** The WebView's find calls, which the host's WebView otherwise drops (named in robolectric.properties, so all tests share one sandbox). */
    @Implements(WebView.class)
    public static class FindRecorder extends ShadowWebView {
        /**
         * Static, so every WebView shadow appends to one list; setUp empties it, and tests read
         * only its last entries.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected int findAll(String find) {
            calls.add("findAll " + find);
            // The count returned is not checked; the tests look only at the recorded calls.
            return 1;
        }

        @Implementation
        protected void findNext(boolean forward) {
            calls.add("findNext " + forward);
        }

        @Implementation
        protected void clearMatches() {
            calls.add("clearMatches");
        }
    }

    private ActivityController<TelneVik> controller;
    private TelneVik activity;

    @Before
    public void setUp() throws Exception {
        // The host is reset before the sample is installed, so each test starts from the same
        // files; indexing is left to each test, after any extra dictionary is written.
        TestHost.reset();
        TestHost.installSample();
        FindRecorder.calls.clear();
    }

    @After
    public void tearDown() {
        // Clears the file descriptor transform that soundLinkAndPlayButtonPlayTheSound sets, so it
        // does not carry into later tests.
        DataSource.reset();
    }

    private void start() throws Exception {
        controller = Robolectric.buildActivity(TelneVik.class).setup();
        activity = controller.get();
        // start returns only once resultsList is set; the tests use the activity only after that.
        TestHost.waitFor(() -> activity.resultsList != null);
    }

    /** Types the word and presses Go, as the user looks a word up. */
    private String lookUp(String word) throws Exception {
        // The input is shown first, so the text and the Go action pass through it as a user's
        // typing would.
        activity.showWordInput(true, false);
        activity.wordInput.setText(word);
        activity.wordInput.onEditorAction(EditorInfo.IME_ACTION_GO);
        // The result is the article URL the lookup loaded; tests read it as a content URI or parse
        // it.
        return loadedUrl();
    }

    private String loadedUrl() {
        return shadowOf(activity.article).getLastLoadedUrl();
    }

    /** The WebView loads the page: its client hears the start and the end. */
    private void pageLoads(String url) {
        // Start and then finish, in the order a real load reports them.
        shadowOf(activity.article).getWebViewClient().onPageStarted(activity.article, url, null);
        shadowOf(activity.article).getWebViewClient().onPageFinished(activity.article, url);
    }

    /** The page script's alert(message), as the WebView hands it to the app's chrome client. */
    private void alert(String message) throws Exception {
        shadowOf(activity.article).getWebChromeClient().onJsAlert(activity.article, activity.article.getUrl(),
                message, new JsResult(result -> { }));
        TestHost.idle();
    }

    private static String first(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // The whole text is the failure message, so a missing match shows the page it was sought
        // in.
        assertTrue(text, m.find());
        return m.group(1);
    }

    // A word in two dictionaries gives both articles; the toolbar's next/previous run the page's jumps.
    @Test
    public void nextAndPreviousDictionaryJumpWithinArticle() throws Exception {
        TestHost.writeDictionary("second.dsl", "#NAME \"Second\"\n#INDEX_LANGUAGE \"English\"\n"
                + "#CONTENTS_LANGUAGE \"Russian\"\n\ncat\n\tкотик\n");
        TestHost.indexSample();
        start();
        String html = TestHost.read(Uri.parse(lookUp("cat")));
        // Splitting on the article marker gives one more piece than there are articles, so 3
        // pieces means two articles, one from each dictionary.
        assertEquals(html, 3, html.split("class='gdarticle' id='gdfrom-").length);
        assertTrue(html, html.contains("кошка") && html.contains("котик"));
        activity.findViewById(R.id.nextArticle).performClick();
        assertEquals("javascript:gdNextArticle()", loadedUrl());
        activity.findViewById(R.id.previousArticle).performClick();
        assertEquals("javascript:gdPreviousArticle()", loadedUrl());
        assertTrue(html, html.contains("function gdNextArticle()") && html.contains("function gdPreviousArticle()"));
    }

    // The page reports audio, the play button runs the page's player, the sound link plays hello.wav.
    @Test
    public void soundLinkAndPlayButtonPlayTheSound() throws Exception {
        TestHost.indexSample();
        start();
        String url = lookUp("hello");
        String html = TestHost.read(Uri.parse(url));
        // Captures the first audio content URL that appears in an href.
        String sound = first("href='(content://mobi\\.telnevik\\.android/audio/[^']+)'", html);
        pageLoads(url);
        // The play button stays disabled after the page loads until the page reports audio through
        // the alert bridge.
        assertFalse(activity.playAudioButton.isEnabled());
        alert("setHasAudio://");
        assertTrue(activity.playAudioButton.isEnabled());
        activity.playAudioButton.performClick();
        assertEquals("javascript:gdPlayAudio()", loadedUrl());

        // gdPlayAudio follows the first audio link; the player is known only for hello.wav's bytes.
        byte[] wav = Files.readAllBytes(new File(TestHost.appDir(), "hello.wav").toPath());
        // Each opened file descriptor becomes the key "bytes <hash of its content>", so a player
        // can be matched to hello.wav by its bytes rather than by its path.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                return "bytes " + Arrays.hashCode(new FileInputStream(fd).readAllBytes());
            } catch (IOException e) {
                return e.toString();
            }
        });
        // Media info is registered only for hello.wav's key, with duration 100 and no preparation
        // delay; a player given other bytes would find none.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("bytes " + Arrays.hashCode(wav)),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // True means the app consumed the link and played the sound itself rather than letting the
        // WebView load it.
        assertTrue(shadowOf(activity.article).getWebViewClient().shouldOverrideUrlLoading(activity.article, sound));
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // After completion the player must be in END, the state a released player is in.
        players.get(0).invokeCompletionListener();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    // Find on page opens the bar; typing highlights, the buttons step, Back closes and clears.
    @Test
    public void findOnPageWithNextAndPrevious() throws Exception {
        TestHost.indexSample();
        start();
        lookUp("book");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.find_on_page));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.find_on_page).getVisibility());
        activity.findOnPageText.setText("книга");
        activity.findViewById(R.id.nextMatch).performClick();
        activity.findViewById(R.id.previousMatch).performClick();
        // Only the last three calls are compared: typing gives findAll, then each button gives
        // findNext with its direction.
        assertEquals(Arrays.asList("findAll книга", "findNext true", "findNext false"),
                FindRecorder.calls.subList(FindRecorder.calls.size() - 3, FindRecorder.calls.size()));
        // Back is sent as a key down and then a key up, as the device delivers it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, activity.findViewById(R.id.find_on_page).getVisibility());
        assertEquals("clearMatches", FindRecorder.calls.get(FindRecorder.calls.size() - 1));
    }

    /**
     * Builds one finger event with a pointer per x value, ids 0 to n-1, all at y 500 with the same
     * timestamps for down.
     */
    private MotionEvent touch(long down, int action, float... xs) {
        int n = xs.length;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 500;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    // A pinch zoom is kept when the next article loads and when the app starts again.
    @Test
    public void zoomKeptAcrossReloadsAndRestarts() throws Exception {
        TestHost.indexSample();
        start();
        pageLoads(lookUp("cat"));
        long down = SystemClock.uptimeMillis();
        ArticleView article = activity.article;
        article.onTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 150));
        // The second finger goes down with pointer index 1 folded into the action bits.
        article.onTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 450));
        // The fingers spread from 300 apart (150 and 450) to 600 apart (0 and 600), and the test
        // expects a text zoom of 150.
        article.onTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 100, 500));
        article.onTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 0, 600));
        article.onTouchEvent(touch(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 600));
        assertEquals(150, article.getSettings().getTextZoom());

        pageLoads(lookUp("dog"));
        assertEquals(150, article.getSettings().getTextZoom());

        // A fresh activity, built after destroy and a host reset, must still show the same zoom.
        controller.pause().stop().destroy();
        TestHost.reset();
        start();
        assertEquals(150, activity.article.getSettings().getTextZoom());
    }

    // Copy text tells how to select; a tapped word's menu copies it to the clipboard.
    @Test
    public void copyTextToClipboard() throws Exception {
        TestHost.indexSample();
        start();
        lookUp("cat");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.copy_text));
        assertEquals(activity.getString(R.string.copy_text_message), ShadowToast.getTextOfLatestToast());
        // Tapping a word, here with a trailing comma, opens the word menu; its last item copies
        // the word.
        alert("handleWordClick://кошка,");
        ListView menu = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        shadowOf(menu).performItemClick(menu.getAdapter().getCount() - 1);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("кошка", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // The page script's calls to the app: the table of contents jumps, a tapped word is looked up.
    @Test
    public void javaScriptBridge() throws Exception {
        TestHost.indexSample();
        start();
        String html = TestHost.read(Uri.parse(lookUp("cat")));
        // Captures the hex id of the first article on the page.
        String id = first("id='gdfrom-([0-9a-f]+)'", html);
        alert("showTableOfContents://0 " + id);
        AlertDialog toc = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = (ListView) shadowOf(toc).getView();
        View row = list.getAdapter().getView(0, null, list);
        // The row shows a bullet before the dictionary name.
        assertEquals("\u25cf Sample English-Russian", ((TextView) row.findViewById(R.id.dictionaryName)).getText().toString());
        shadowOf(list).performItemClick(0);
        // Choosing an entry jumps within the page with gdJumpTo on that id and closes the dialog.
        assertEquals("javascript:gdJumpTo( '" + id + "' )", loadedUrl());
        assertFalse(toc.isShowing());

        // The trailing period is not part of the lookup: the first menu item loads an article URL
        // ending in /dog.
        alert("handleWordClick://dog.");
        ListView menu = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        shadowOf(menu).performItemClick(0);
        assertTrue(loadedUrl(), loadedUrl().endsWith("/dog"));
    }

    // Rule: a tapped word that is a headword only the other way round is looked up in the reverse pair.
    @Test
    public void tappedWordOfReversePairLookedUpReversed() throws Exception {
        TestHost.writeDictionary("reverse.dsl", "#NAME \"Reverse\"\n#INDEX_LANGUAGE \"Russian\"\n"
                + "#CONTENTS_LANGUAGE \"English\"\n\nкошка\n\tcat\n");
        TestHost.indexSample();
        start();
        // toggleLangPair must accept the pair, and the article shown must then use its first
        // language as source.
        assertTrue(activity.toggleLangPair(0x6E65, 0x7572)); // English to Russian, as the pair dialog sets it
        ArticleRequest shown = ResourceProvider.parseArticleRequest(Uri.parse(lookUp("cat")));
        assertEquals(0x6E65, shown.sourceLang);
        alert("handleWordClick://кошка");
        ListView menu = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The word menu for this word has two items; the first one looks the word up with the
        // shown pair's languages swapped.
        assertEquals(2, menu.getAdapter().getCount());
        shadowOf(menu).performItemClick(0);
        assertEquals(ResourceProvider.buildArticleUri("кошка", shown.targetLang, shown.sourceLang), loadedUrl());
    }

    // Rule: an audio link whose sound is missing is still consumed, and nothing plays.
    @Test
    public void missingSoundLinkConsumedWithoutPlayer() throws Exception {
        TestHost.indexSample();
        start();
        String html = TestHost.read(Uri.parse(lookUp("hello")));
        // Points the link at a sound file that does not exist.
        String sound = first("href='(content://mobi\\.telnevik\\.android/audio/[^']+)'", html).replace("hello.wav", "none.wav");
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        assertTrue(shadowOf(activity.article).getWebViewClient().shouldOverrideUrlLoading(activity.article, sound));
        // No player is created for the missing file.
        assertEquals(0, players.size());
    }
}
