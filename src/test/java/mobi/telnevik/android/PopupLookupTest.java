/*
 * Robolectric tests of PopupActivity, the lookup popup, each starting it with one kind of intent
 * and checking what it loaded or how it laid itself out. setUp clears the shared static GDActivity
 * state through TestHost, then installs and indexes the sample, so every popup starts from the
 * same dictionaries. start() builds the activity and then polls until the scan flag clears,
 * because setup() returns before the scan that the popup starts has finished. Assertions read the
 * last URL given to the article WebView, the window decor padding, the layout params of
 * mainLayout, the latest alert dialog, or whether the activity is finishing.
 */
package mobi.telnevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopupLookupTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        // reset runs first so static settings and flags left by an earlier test cannot leak into
        // this one before the sample is installed and indexed.
        app = RuntimeEnvironment.getApplication();
        TestHost.reset();
        TestHost.installSample();
        TestHost.indexSample();
    }

    private void setTransparent(boolean transparent) {
        // The "fullScreenPopup" preference (settings.fullScreenPopup) makes the popup opaque.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("fullScreenPopup", !transparent).commit();
        // The static settings object is updated and saved as well as the shared preference, so
        // both stores agree before the popup reads them.
        GDActivity.settings.setFullScreenPopup(!transparent);
        GDActivity.saveSettings(app);
    }

    /** Starts the popup and waits (bounded) until its scan has run and onFirstStart has loaded. */
    private PopupActivity start(Intent intent) throws Exception {
        // setClass pins the component, so an intent with ACTION_SEND, ACTION_SEARCH_LONG_PRESS or
        // no action at all still starts PopupActivity directly.
        intent.setClass(app, PopupActivity.class);
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
        // TestHost.waitFor polls until dictionariesDirty is false, meaning the scan the popup
        // started has completed.
        TestHost.waitFor(() -> !GDActivity.dictionariesDirty);
        return popup;
    }

    private static String loadedUrl(PopupActivity popup) {
        return shadowOf(popup.article).getLastLoadedUrl();
    }

    private static String articleUrl(String word) {
        // Built from the current settings' version and mode, so the expected URI follows whatever
        // pair the popup itself will use.
        return ResourceProvider.buildArticleUri(word, GDActivity.settings.getVersion(), GDActivity.settings.getMode());
    }

    @Test
    public void shareOfTextShowsArticle() throws Exception {
        // The current pair: English -> Russian, the sample's.
        GDActivity.settings.setVersion(0x6E65).setMode(0x7572);
        // Saved before the popup starts so the popup picks up this pair rather than the default.
        GDActivity.saveSettings(app);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "house");
        PopupActivity popup = start(intent);
        // The literal pair is passed here instead of articleUrl, so the check also proves the
        // saved values were the ones applied.
        assertEquals(ResourceProvider.buildArticleUri("house", 0x6E65, 0x7572), loadedUrl(popup));
        // Shown in place: onResume asked for no restart.
        assertNull(shadowOf(popup).getNextStartedActivity());
    }

    @Test
    public void searchLongPressLooksUpClipboard() throws Exception {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setText("  cat. ");
        // The clipboard holds "  cat. " and the expected article is "cat", so the lookup strips
        // the surrounding spaces and the trailing period.
        PopupActivity popup = start(new Intent(Intent.ACTION_SEARCH_LONG_PRESS));
        assertEquals(articleUrl("cat"), loadedUrl(popup));
    }

    @Test
    public void extraQueryShowsArticleWithExtrasLayoutWhenTransparent() throws Exception {
        setTransparent(true);
        // Width 300, height 200, gravity TOP and margins 5 and 7: size and gravity end up on
        // mainLayout's params, the margins as decor padding.
        Intent intent = new Intent().putExtra("EXTRA_QUERY", "dog").putExtra("EXTRA_WIDTH", 300)
                .putExtra("EXTRA_HEIGHT", 200).putExtra("EXTRA_GRAVITY", Gravity.TOP)
                .putExtra("EXTRA_MARGIN_LEFT", 5).putExtra("EXTRA_MARGIN_TOP", 7);
        PopupActivity popup = start(intent);
        assertEquals(articleUrl("dog"), loadedUrl(popup));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) popup.findViewById(R.id.mainLayout).getLayoutParams();
        assertEquals(300, params.width);
        assertEquals(200, params.height);
        assertEquals(Gravity.TOP, params.gravity);
        View decor = popup.getWindow().getDecorView();
        assertEquals(5, decor.getPaddingLeft());
        assertEquals(7, decor.getPaddingTop());
        // No bottom margin was given and gravity is set, so the bottom padding stays 0.
        assertEquals(0, decor.getPaddingBottom());
    }

    @Test
    public void manifestFiltersResolveToPopup() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        Intent longPress = new Intent(Intent.ACTION_SEARCH_LONG_PRESS);
        for (Intent intent : new Intent[] {share, longPress}) {
            // Resolution uses the manifest's intent filters; the loop ORs over all matches, so
            // their order and count do not matter.
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            boolean popup = false;
            for (ResolveInfo info : found)
                popup |= PopupActivity.class.getName().equals(info.activityInfo.name);
            // The action string is the failure message, naming which of the two intents did not
            // reach the popup.
            assertTrue(intent.getAction(), popup);
        }
    }

    @Test
    public void emptyClipboardShowsMessageAndLoadsNothing() throws Exception {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setText("");
        // With an empty clipboard there is no word to look up, so the popup shows a message dialog
        // instead.
        PopupActivity popup = start(new Intent(Intent.ACTION_SEARCH_LONG_PRESS));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(app.getString(R.string.clipboard_is_empty), shadowOf(dialog).getMessage().toString());
        // article is still null, so no WebView was set up and nothing was loaded.
        assertNull(popup.article);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work posted by the button click before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void sameQueryAgainDoesNotLoadArticle() throws Exception {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "book");
        PopupActivity popup = start(intent);
        assertEquals(articleUrl("book"), loadedUrl(popup));
        // Delivering a result for the storage permission request code to the popup.
        popup.onActivityResult(GDActivity.PERM_CODE_STORAGE, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // After the result, lastWord is cleared and the last loaded URL is no longer the "book"
        // article.
        assertNull(popup.lastWord);
        assertTrue(!articleUrl("book").equals(loadedUrl(popup)));
    }

    @Test
    public void marginDefaultsAndOpaqueLayout() throws Exception {
        setTransparent(true);
        // Height and gravity both given: margins default to 0.
        View decor = start(new Intent().putExtra("EXTRA_QUERY", "apple").putExtra("EXTRA_HEIGHT", 200)
                .putExtra("EXTRA_GRAVITY", Gravity.BOTTOM)).getWindow().getDecorView();
        assertEquals(0, decor.getPaddingTop());
        assertEquals(0, decor.getPaddingBottom());
        // Only height: margins default to 60.
        decor = start(new Intent().putExtra("EXTRA_QUERY", "apple").putExtra("EXTRA_HEIGHT", 200))
                .getWindow().getDecorView();
        assertEquals(60, decor.getPaddingTop());
        assertEquals(60, decor.getPaddingBottom());
        // Opaque: the layout keeps its own parameters.
        setTransparent(false);
        PopupActivity popup = start(new Intent().putExtra("EXTRA_QUERY", "apple").putExtra("EXTRA_WIDTH", 300)
                .putExtra("EXTRA_HEIGHT", 200).putExtra("EXTRA_GRAVITY", Gravity.TOP));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) popup.findViewById(R.id.mainLayout).getLayoutParams();
        assertTrue(params.width != 300 && params.height != 200);
        assertEquals(0, popup.getWindow().getDecorView().getPaddingTop());
    }

    @Test
    public void touchOutsideMainLayoutCloses() throws Exception {
        setTransparent(true);
        PopupActivity popup = start(new Intent().putExtra("EXTRA_QUERY", "dog").putExtra("EXTRA_WIDTH", 100)
                .putExtra("EXTRA_HEIGHT", 100).putExtra("EXTRA_GRAVITY", Gravity.TOP | Gravity.LEFT));
        View decor = popup.getWindow().getDecorView();
        // A manual measure and layout at 480 by 800 gives mainLayout real bounds: 100 by 100 in
        // the top-left corner.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        long now = SystemClock.uptimeMillis();
        // A tap at (50, 50) falls inside mainLayout and leaves the popup open.
        popup.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertTrue(!popup.isFinishing());
        // A tap at (400, 700) falls outside it and finishes the activity.
        popup.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 700, 0));
        assertTrue(popup.isFinishing());
    }
}
