package mobi.telnevik.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The host's part shared by the tests: the process's static state, the sample dictionary, waiting, reading the provider. */
final class TestHost {

    interface Condition { boolean holds(); }

    private TestHost() {
    }

    /** A new process: GDActivity's and IndexingService's statics as at the first start; storage mounted. */
    static void reset() throws Exception {
        uninitialize();
        GDActivity.settings = null;
        GDActivity.dictionariesDirty = true;
        GDActivity.indexingDone = false;
        GDActivity.langPairs = null;
        GDActivity.dictionaryIndexList = null;
        GDActivity.extraDirs.clear();
        GDActivity.licenseChecked = false;
        for (String name : new String[] {"appSignature", "appSignatures"}) {
            Field field = GDActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        for (String name : new String[] {"progress", "indexingThread", "dictionaries"}) {
            Field field = IndexingService.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The next start initializes and scans again (the settings stay loaded). */
    static void uninitialize() throws Exception {
        Field initialized = GDActivity.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        GDActivity.dictionariesDirty = true;
    }

    static File appDir() {
        return new File(Environment.getExternalStorageDirectory(), "TelneVik");
    }

    /** The sample dictionary copied into TelneVik/. */
    static File copySample() throws Exception {
        File appDir = appDir();
        appDir.mkdirs();
        for (File file : new File("stubs/sample").listFiles()) {
            Files.copy(file.toPath(), new File(appDir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return appDir;
    }

    /** Another DSL dictionary beside the sample. */
    static void writeDictionary(String name, String dsl) throws Exception {
        Files.write(new File(appDir(), name).toPath(), dsl.getBytes(StandardCharsets.UTF_8));
    }

    /** The sample dictionary copied into TelneVik/, storage granted as a user would, the welcome already seen. */
    static File installSample() throws Exception {
        File appDir = copySample();
        grantStorage();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("hadFirstStart", true).commit();
        return appDir;
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Indexes what the scan finds the way IndexingThread does; the next start scans again. */
    static void indexSample() throws Exception {
        GDActivity.initDictionaries(RuntimeEnvironment.getApplication());
        Api.fn2fc111524920403698557b38ab526dcb();
        for (int i = 0; i < GDActivity.dictionaryIndexList.getItemCount(); i++) {
            Api.fn2e81c5231b407a0864be7825f0e1b733();
            Api.fn91c184126cabc50d74a78e33a12e0d80(
                    GDActivity.dictionaryIndexList.getItem(i).getData().toByteArray(), new Progress() {
                        public boolean report(int position, int max, boolean indeterminate) {
                            return true;
                        }
                    });
        }
        uninitialize();
    }

    /** Runs the main looper until the condition holds, at most five seconds. */
    static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and the app's threads for about a second. */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Starts the activity, then, as the host does, each activity that the one on top starts (at most ten). */
    static Activity startFollowing(Class<? extends Activity> type) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        idle();
        Intent next;
        for (int i = 0; i < 10 && (next = shadowOf(activity).getNextStartedActivity()) != null; i++) {
            if (next.getComponent() == null) {
                continue;
            }
            try {
                type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException ex) {
                throw new AssertionError(ex);
            }
            activity = Robolectric.buildActivity(type, next).setup().get();
            idle();
        }
        return activity;
    }

    /** What the provider answers for the URI, read as an app reads it. */
    static String read(Uri uri) throws Exception {
        ParcelFileDescriptor fd = RuntimeEnvironment.getApplication().getContentResolver()
                .openFileDescriptor(uri, "r");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(fd)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
