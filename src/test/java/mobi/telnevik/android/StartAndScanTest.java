/*
 * Robolectric tests of the first start, the permission prompt, dictionary scanning, the indexing
 * activities and service, the content provider, and scan errors. Each test starts from
 * TestHost.reset and the app directory where dictionaries and config are placed. The local waitFor
 * advances the main looper and also sleeps in real time, because scans and indexing run on other
 * threads and post their results back to the main looper. shownAlert returns only a visible,
 * non-progress AlertDialog, so the tests can tell the prompt, welcome and error dialogs apart from
 * progress displays.
 */
package mobi.telnevik.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StartAndScanTest {

    /**
     * Directory the app scans, set from TestHost for each test.
     */
    File appDir;

    @Before
    public void reset() throws Exception {
        TestHost.reset();
        appDir = TestHost.appDir();
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Up to 200 rounds of 100 ms looper time and 50 ms real sleep: about 10 seconds of real
        // time and 20 seconds of looper time before giving up.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The final assert turns a timeout into a test failure.
        assertTrue(done.getAsBoolean());
    }

    private static AlertDialog shownAlert() {
        Dialog d = ShadowDialog.getLatestDialog();
        // ProgressDialog is a subclass of AlertDialog, so it is excluded explicitly; the result is
        // null when the latest dialog is hidden.
        return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing() ? (AlertDialog) d : null;
    }

    private static String button(AlertDialog d, int which) {
        return d.getButton(which).getText().toString();
    }

    private String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void startAsksPermissionThenScansAndWelcomesWithoutDictionaries() throws Exception {
        TelneVik activity = Robolectric.buildActivity(TelneVik.class).setup().get();
        // Idling lets the permission prompt, which is posted to the main looper, appear.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog prompt = shownAlert();
        assertEquals(str(R.string.ext_storage_perm_required), shadowOf(prompt).getMessage().toString());

        // The shadow grant comes first, so the permission check made after the callback sees
        // storage as granted; 0 in the results array is PERMISSION_GRANTED.
        TestHost.grantStorage();
        activity.onRequestPermissionsResult(GDActivity.PERM_CODE_STORAGE,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0});
        // Waits for a dialog other than the prompt, which appears once the scan finishes with no
        // dictionaries.
        waitFor(() -> shownAlert() != null && shownAlert() != prompt);

        AlertDialog welcome = shownAlert();
        assertEquals(str(R.string.welcome_text), shadowOf(welcome).getMessage().toString());
        assertEquals(str(R.string.get_dictionaries), button(welcome, DialogInterface.BUTTON_POSITIVE));
        assertEquals(str(R.string.close), button(welcome, DialogInterface.BUTTON_NEGATIVE));
        // The start also created the .config folder in the app directory.
        assertTrue(new File(appDir, ".config").isDirectory());
    }

    /** The first start with dictionaries: indexing, rescan, welcome, main screen. */
    @Test
    public void unindexedDictionaryIsIndexedThenSearchableFromMainScreen() throws Exception {
        // The sample is copied but not indexed, so the first start has to send the user to
        // indexing.
        TestHost.copySample();
        TestHost.grantStorage();
        TelneVik main = Robolectric.buildActivity(TelneVik.class).setup().get();
        // peek leaves the intent queued so that getNextStartedActivityForResult can take it next.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent toIndexing = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(IndexingActivity.class.getName(), toIndexing.getComponent().getClassName());
        // One dictionary was found during the scan before indexing.
        assertEquals(1, GDActivity.dictionaryIndexList.getItemCount());

        IndexingActivity indexing = Robolectric.buildActivity(IndexingActivity.class, toIndexing).setup().get();
        indexing.findViewById(R.id.proceed).performClick();
        Intent serviceIntent = shadowOf(indexing).getNextStartedService();
        assertEquals(IndexingService.class.getName(), serviceIntent.getComponent().getClassName());
        org.robolectric.android.controller.ServiceController<IndexingService> controller =
                Robolectric.buildService(IndexingService.class, serviceIntent).create();
        IndexingService service = controller.get();
        // The service is created by hand and onStart is called directly; starting a service from
        // an intent does not run it in Robolectric.
        service.onStart(serviceIntent, 1);
        Intent toProgress = shadowOf(indexing).getNextStartedActivity();
        assertEquals(IndexingProgressActivity.class.getName(), toProgress.getComponent().getClassName());
        // Indexing runs in the background; the service stops itself when it is done.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        controller.destroy();
        assertTrue(IndexingService.isFinished() && GDActivity.indexingDone);

        // The progress activity is started from the intent the service sent, then dismissed with
        // OK.
        IndexingProgressActivity progress = Robolectric.buildActivity(IndexingProgressActivity.class, toProgress).setup().get();
        progress.findViewById(R.id.ok).performClick();
        assertTrue(progress.isFinishing());

        // An OK result leads the main activity to show the welcome dialog, now with Continue and
        // Get dictionaries.
        shadowOf(main).receiveResult(toIndexing, Activity.RESULT_OK, null);
        waitFor(() -> shownAlert() != null);
        AlertDialog welcome = shownAlert();
        assertEquals(str(R.string.continue_), button(welcome, DialogInterface.BUTTON_POSITIVE));
        assertEquals(str(R.string.get_dictionaries), button(welcome, DialogInterface.BUTTON_NEUTRAL));
        welcome.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView article = (WebView) main.findViewById(R.id.article);
        // Continue loads the provider's welcome page into the article WebView.
        assertEquals("content://mobi.telnevik.android/welcome", shadowOf(article).getLastLoadedUrl());
        assertEquals(0, GDActivity.dictionaryIndexList.getItemCount());
        assertEquals(1, GDActivity.dictionaryInfos.size());
    }

    /**
     * Opens a provider URI and reads it whole; ISO-8859-1 maps each byte to one char, so the
     * string length equals the byte count used at the audio checks.
     */
    private static String read(ContentResolver resolver, String path) throws Exception {
        ParcelFileDescriptor pfd = resolver.openAssetFileDescriptor(
                Uri.parse("content://mobi.telnevik.android/" + path), "r").getParcelFileDescriptor();
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(pfd)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("ISO-8859-1");
        }
    }

    @Test
    public void providerAnswersWelcomeResourcesAssetsAndRefusesUnknown() throws Exception {
        TestHost.copySample();
        TestHost.grantStorage();
        // The app is initialized and scanned without an activity, so the provider has dictionaries
        // to serve.
        GDActivity.initialize(RuntimeEnvironment.getApplication());
        GDActivity.initDictionaries(RuntimeEnvironment.getApplication());
        // A custom stylesheet in the config folder, which the welcome page links to and the asset
        // path returns byte for byte.
        Files.write(new File(GDActivity.configDir, "article-style.css").toPath(), "body{color:red}".getBytes());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        assertTrue(read(resolver, "welcome").contains("config/article-style.css"));
        assertEquals("body{color:red}", read(resolver, "asset/config/article-style.css"));
        // The dictionary id in resource paths is the first index item's data encoded with IdCodec.
        String id = lib.text.codec.IdCodec.encode(GDActivity.dictionaryIndexList.getItem(0).getData().toByteArray());
        byte[] wav = Files.readAllBytes(new File("stubs/sample/hello.wav").toPath());
        // Both the audio and the resource path return the whole wav file from the sample
        // dictionary.
        assertEquals(wav.length, read(resolver, "audio/" + id + "/hello.wav").length());
        assertEquals(wav.length, read(resolver, "resource/" + id + "/hello.wav").length());
        // An unknown path makes the provider throw FileNotFoundException, and fail() catches the
        // case where it returns normally.
        try {
            read(resolver, "nothing/here");
            fail();
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void indexingWithoutListFinishes() {
        // Started without an intent carrying a list, the indexing activity finishes at once.
        assertTrue(Robolectric.buildActivity(IndexingActivity.class).setup().get().isFinishing());
    }

    @Test
    public void addDictionaryRootSkipsOverlappingRoots() throws Exception {
        File a = new File(Environment.getExternalStorageDirectory(), "x");
        File inner = new File(a, "dicts");
        File other = new File(Environment.getExternalStorageDirectory(), "y");
        File sibling = new File(a, "dicts2");
        inner.mkdirs();
        other.mkdirs();
        sibling.mkdirs();
        // addDictionaryRoot is private static, so it is called through reflection with a null
        // receiver.
        Method add = GDActivity.class.getDeclaredMethod("addDictionaryRoot", DictionaryRoots.class, File.class, String.class);
        add.setAccessible(true);
        DictionaryRoots roots = new DictionaryRoots();
        // Five candidates go in: dicts, its parent x, a separate y, a missing folder under dicts,
        // and dicts2 beside dicts.
        add.invoke(null, roots, inner, "A");
        add.invoke(null, roots, a, "B");
        add.invoke(null, roots, other, "C");
        add.invoke(null, roots, new File(inner, "absent"), "D");
        add.invoke(null, roots, sibling, "E");
        // Three roots remain, with C second and E third; E is kept although its path string starts
        // with that of dicts.
        assertEquals(3, roots.getRoots().size());
        assertEquals("C", ((DictionaryRoot) roots.getRoots().get(1)).getName());
        assertEquals("E", ((DictionaryRoot) roots.getRoots().get(2)).getName());
    }

    @Test
    public void abortedIndexingStopsTheServiceAndLeavesTheAppUnindexed() throws Exception {
        TestHost.copySample();
        StringBuilder big = new StringBuilder("#NAME \"Big\"\n#INDEX_LANGUAGE \"English\"\n#CONTENTS_LANGUAGE \"Russian\"\n\n");
        // 300000 entries make indexing long enough to still be running when the abort arrives.
        for (int i = 0; i < 300000; i++) {
            big.append("word").append(i).append("\n\t[m1]слово ").append(i).append("[/m]\n");
        }
        Files.write(new File(appDir, "big.dsl").toPath(), big.toString().getBytes("UTF-8"));
        TestHost.grantStorage();
        TelneVik main = Robolectric.buildActivity(TelneVik.class).setup().get();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent toIndexing = shadowOf(main).getNextStartedActivityForResult().intent;
        IndexingActivity indexing = Robolectric.buildActivity(IndexingActivity.class, toIndexing).setup().get();
        indexing.findViewById(R.id.proceed).performClick();
        Intent serviceIntent = shadowOf(indexing).getNextStartedService();
        org.robolectric.android.controller.ServiceController<IndexingService> controller =
                Robolectric.buildService(IndexingService.class, serviceIntent).create();
        controller.get().onStart(serviceIntent, 1);
        // The service is started a second time while the first run is still going and has not
        // stopped itself.
        controller.get().onStart(serviceIntent, 2);
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());
        IndexingProgressActivity progress = Robolectric.buildActivity(
                IndexingProgressActivity.class, shadowOf(indexing).getNextStartedActivity()).setup().get();

        progress.findViewById(R.id.abort).performClick();
        // Abort asks for confirmation; the positive button confirms it.
        shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming stops the indexing service.
        assertEquals(IndexingService.class.getName(),
                shadowOf(progress).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
        assertTrue(progress.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(progress).getResultCode());
        // After the abort the app stays unindexed and marked for a rescan.
        assertFalse(GDActivity.indexingDone);
        assertTrue(GDActivity.dictionariesDirty);
        // A cancelled indexing result makes the main activity finish.
        shadowOf(main).receiveResult(toIndexing, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void engineErrorDuringScanReachesTheUserAsFatalError() throws Exception {
        TestHost.copySample();
        new File(appDir, ".config").mkdirs();
        // Bytes the scan cannot read are written as the dictionary list, so the engine raises an
        // error during the scan.
        Files.write(new File(appDir, ".config/dictionary-list").toPath(), new byte[] {(byte) 0xff, (byte) 0xff, 0x7f});
        TestHost.grantStorage();
        Robolectric.buildActivity(TelneVik.class).setup();
        waitFor(() -> shownAlert() != null);
        // The error reaches the user as an alert titled with the fatal error string.
        assertEquals(str(R.string.fatal_error), shadowOf(shownAlert()).getTitle().toString());
    }
}
