/*
 * Drives startup for every activity that extends it. It warns once if a separate free package is
 * installed, gets storage permission, initializes the native Api and the app folders, scans
 * dictionary roots, and then shows a welcome dialog or calls onFirstStart. Static fields such as
 * settings, dictionaryInfos, record and langPairs are shared by all subclasses, and scanning and
 * lookups touch them under lock. Settings are kept as a Base64 message in their own preferences
 * file, while user options live in the default shared preferences and are merged back into
 * settings in onResume. Licensing first looks for a key file, then for a cached signed response,
 * before it opens a license dialog.
 */
package mobi.telnevik.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import license.keyfile.util.KeyFileUtils;

import mobi.telnevik.android.license.AppSignature;
import mobi.telnevik.android.license.LicenseCheckDialog;
import mobi.telnevik.android.license.LicenseCheckException;
import mobi.telnevik.android.license.LicenseCheckResult;
import mobi.telnevik.android.license.LicenseChecker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class GDActivity extends Activity {
    /**
     * Set by initialize to the .config folder inside appDir and null until initialization
     * succeeds. It is static so that scanning and the key-file lookup in every activity use the
     * same folder.
     */
    public static File configDir;
    /**
     * The request codes serve both permission requests and startActivityForResult. Code 0 is also
     * used for the indexing screens, so onActivityResult handles their results like a storage
     * grant.
     */
    public static final int PERM_CODE_STORAGE = 0;
    public static final int PERM_CODE_PHONE_STATE = 3;
    static final int PERM_CODE_PHONE_STATE_LICENSE = 2;

    protected static File appDir;
    /**
     * langPairs maps a source DictionaryOrder to a TreeSet of target DictionaryOrders, built by
     * loadLangPairs. defaultIcons maps an icon format to its asset bitmap, and it also stores null
     * for formats that have no icon.
     */
    protected static TreeMap langPairs, defaultIcons;
    protected static ArticleList record;
    protected static TreeMap dictionaryInfos;
    protected static SearchHitList dictionaryIndexList;
    protected static ExtendedSettingsMessage settings;
    protected static IdentityHashMap bitmapCacheMap;
    protected static Object lock = new Object();
    private static boolean initialized = false;
    /**
     * Starts true and becomes false only at the end of a successful scanDictionaries.
     * resetLoadState sets it again, and while it is true checkAndScan starts a scan instead of
     * continuing startup.
     */
    protected static boolean dictionariesDirty = true;
    /**
     * Read by checkFirstStart. While it is false and the index list has items, the indexing screen
     * opens before anything else.
     */
    protected static boolean indexingDone = false;
    /**
     * The app folder on each extra readable mount. initialize rebuilds the list, and both
     * scanDictionaries and the key-file search read it.
     */
    protected static ArrayList extraDirs = new ArrayList();
    /**
     * Static, so the free-package check runs once per process, whichever activity reaches
     * checkAndScan first.
     */
    private static boolean freeVersionWarned = false;
    static boolean licenseChecked;

    /**
     * Non-null while a scan controller exists for this activity. checkAndScan logs instead of
     * creating a second one.
     */
    ProgressController scanTask;
    private LicenseCheckDialog licenseCheckDialog = null;

    Handler handler = new Handler();
    ProgressDialog progressDialog = null;
    AlertDialog alertDialog = null;
    boolean dialogShown = false;
    Runnable restartRunnable = new EnableCancelButtonTask(this);
    Runnable finishRunnable = new EnableButtonRunnable(this);
    /**
     * Permission dialogs keyed by request code. requirePhoneState uses the map to avoid showing
     * two dialogs for the same code, and null means that none are pending.
     */
    TreeMap pendingDialogs = null;

    /**
     * Both are computed once per process on first use and then reused, because they are static.
     */
    private static AppSignature[] appSignatures;
    private static AppSignature appSignature;

    /**
     * The map is set back to null once its last dialog is removed, so the null check in
     * requirePhoneState stays the only empty state.
     */
    void removePendingDialog(int permCode) {
        TreeMap dialogs = pendingDialogs;
        if (dialogs != null) {
            dialogs.remove(Integer.valueOf(permCode));
            if (pendingDialogs.isEmpty()) {
                pendingDialogs = null;
            }
        }
    }

    void onScanFinished() {
        // Clearing scanTask lets a later checkAndScan create a new controller, and startup then
        // goes on with checkFirstStart.
        scanTask.dismissProgress();
        scanTask = null;
        checkFirstStart();
    }

    void onScanFailed(Exception e) {
        // Unlike onScanFinished, this keeps scanTask and shows the message in the non-cancelable
        // fatal dialog.
        scanTask.dismissProgress();
        showFatalError(e.getMessage());
    }

    /**
     * Returns a message for the user and never throws. It returns an empty string when settings is
     * not loaded and the literal "Empty path" when the wordHistoryDir preference is blank.
     * Otherwise it returns a success or failure text ending in the file path, and each save
     * overwrites the file.
     */
    protected String saveWordHistory() {
        String myMessage = "";
        if (settings != null) {

            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            String path = (sharedPrefs.getString("wordHistoryDir", ""));
            if (path.length() == 0) {
                return "Empty path";
            }
            File wordHistoryFile = new File(path, "TelneVik-history.txt");
            try (FileWriter fwriter = new FileWriter(wordHistoryFile)) {
                List<HistoryItem> list = settings.getEntries();
                // Oldest entries are written first
                for (int i = list.size(); i-- > 0; ) {
                    HistoryItem entry = list.get(i);
                    // Only the word is written, one per line. The source and target languages of
                    // each entry are not saved.
                    fwriter.write(entry.getWord() + "\n");
                }
                myMessage = getString(R.string.save_word_history_message) + " " + wordHistoryFile.getPath();
            } catch (Exception e) {
                // Any exception, such as a missing folder or a write error, is reported only
                // through the returned failure text.
                myMessage = getString(R.string.failed_to_save_word_history_message) + " " + wordHistoryFile.getPath();
            }
        }
        return myMessage;
    }

    protected void checkAndScan(boolean rescan) {
        // Each gate in this method can stop startup and hand control to a dialog or another
        // activity, which calls back later: the free-package warning, the storage permission,
        // initialization, a running indexing service, and a dirty dictionary set.
        if (!freeVersionWarned) {
            freeVersionWarned = true;
            try {
                // getApplicationInfo throws NameNotFoundException when the package is absent, and
                // that is the normal way on. When the package is found, the dialog's listeners
                // take over and nothing is scanned here.
                getPackageManager().getApplicationInfo("mobi.telnevik.android.free", 0);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.app_name);
                builder.setMessage(R.string.uninstall_free_version)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, new UninstallFreeListener(this))
                .setNegativeButton(R.string.skip, new RestartOnClickListener(this))
                .setOnCancelListener(new FinishOnCancelListener(this));
                AlertDialog alert = builder.create();
                alert.show();
                return;
            } catch (PackageManager.NameNotFoundException exc) {
                // The free version is not installed
            }
        }

        // While permission is missing, a dialog is shown and false comes back. The grant arrives
        // through onRequestPermissionsResult with code 0, which calls rescan to run this method
        // again.
        if (!checkStoragePermission(PERM_CODE_STORAGE)) {
            return;
        }

        if (!tryInit()) {
            return;
        }

        synchronized (lock) {
            // A service that has progress but has not finished means indexing is still running, so
            // its progress screen opens with code 0 and the scan waits.
            if (IndexingService.getProgress() != null && !IndexingService.isFinished()) {
                Intent intent = new Intent(this, IndexingProgressActivity.class);
                startActivityForResult(intent, PERM_CODE_STORAGE);
                return;
            }

            if (dictionariesDirty) {
                // The index list is rebuilt by scanDictionaries. checkFirstStart dereferences it,
                // so it must be reached only after a scan has filled it in.
                dictionaryIndexList = null;
                if (scanTask != null) {
                    Log.d("TelneVik", "Scanning is in progress already");
                } else {
                    // reloadDictionaries passes true and rescan passes false, so the controller
                    // can tell a forced reload from a normal start.
                    scanTask = new ProgressController(this, rescan);
                }
                return;
            }
        }
        checkFirstStart();
    }

    /**
     * Returns true at once when the permission is granted. Otherwise it shows a dialog and returns
     * false, and the caller must stop. permCode goes to the OK listener, which makes the actual
     * request.
     */
    protected boolean checkStoragePermission(int permCode) {
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.app_name);
        alert.setMessage(R.string.ext_storage_perm_required)
             .setCancelable(true)
             .setPositiveButton(android.R.string.ok, new StoragePermissionRequestListener(this, permCode))
             .setNegativeButton(android.R.string.cancel, new FinishActivityListener(this))
             .setOnCancelListener(new ActivityCancelListener(this));
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
        return false;
    }

    /**
     * Same contract as checkStoragePermission, except that the dialog is recorded in
     * pendingDialogs by permCode. A second call before that dialog is removed just returns false
     * and shows nothing.
     */
    protected boolean requirePhoneState(final int permCode, String requestStr) {
        if (hasPhoneStatePermission()) {
            return true;
        }

        if (pendingDialogs != null && pendingDialogs.get(permCode) != null) {
            return false;
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.app_name);
        alert.setMessage(requestStr)
             .setCancelable(true)
             .setPositiveButton(android.R.string.ok, new PermissionRequestListener(this, permCode))
             .setNegativeButton(android.R.string.cancel, new DialogActionListener(this, permCode))
             .setOnCancelListener(new CancelListener(this, permCode));

        AlertDialog alertDialog = alert.create();
        if (pendingDialogs == null) {
            pendingDialogs = new TreeMap();
        }

        // The dialog is recorded before show, so a repeated call made while it is on screen hits
        // the guard above.
        pendingDialogs.put(permCode, alertDialog);
        alertDialog.show();

        return false;
    }

    protected boolean hasPhoneStatePermission() {
        return ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Hook for subclasses. checkFirstStart calls it when the welcome dialog is not needed.
     */
    protected void onFirstStart() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 0 comes back from the indexing screens. RESULT_OK restarts the scan path, and any
        // other result closes the activity.
        if (requestCode == PERM_CODE_STORAGE) {
            if (resultCode == Activity.RESULT_OK) {
                rescan();
            } else {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERM_CODE_STORAGE: {
                rescan();
                break;
            }
            case PERM_CODE_PHONE_STATE_LICENSE: {
                // runLicenseCheck calls requirePhoneState again. If the permission is still
                // missing and the earlier dialog is still in pendingDialogs, it returns without a
                // new prompt.
                runLicenseCheck();
                break;
            }
            case PERM_CODE_PHONE_STATE: {
                if (hasPhoneStatePermission()) {
                    showBuyDialog();
                }
                break;
            }
        }
    }

    @Override
    public void openOptionsMenu() {
        // On an XLARGE screen the size bits compare above LARGE. The whole screenLayout field is
        // replaced by LARGE only for the super call and is restored at once, so the other layout
        // bits are changed only during that call.
        Configuration config = getResources().getConfiguration();
        int originalScreenLayout = config.screenLayout;
        if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE) {
            config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
            super.openOptionsMenu();
            config.screenLayout = originalScreenLayout;
        } else {
            super.openOptionsMenu();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean needReload = false;
        if (settings != null) {
            // Each preference defaults to the current settings value. A key the user never set
            // therefore counts as unchanged, and only a real difference triggers a save and a
            // reload.
            boolean dictsDirEnabled = getPreferences().getBoolean("useOtherProgramsDicts", settings.getUseOtherProgramsDicts());
            boolean addDictionariesEnabled = getPreferences().getBoolean("useAdditionalDictDir", settings.getUseAdditionalDictDir());
            String dictDir = getPreferences().getString("additionalDictDir", settings.getAdditionalDictDir());
            if (settings.getUseOtherProgramsDicts() != dictsDirEnabled || settings.getUseAdditionalDictDir() != addDictionariesEnabled || !settings.getAdditionalDictDir().equals(dictDir)) {
                settings.setUseOtherProgramsDicts(dictsDirEnabled);
                settings.setUseAdditionalDictDir(addDictionariesEnabled);
                settings.setAdditionalDictDir(dictDir);
                savePrefs();
                needReload = true;
            }
        }
        if (initialized) {
            try {
                // The native Api is touched only after initialize has loaded the library, which is
                // why this block waits for initialized.
                byte[] data = Api.fn29c9e3eda66904e877c553a19539128a();
                ToggleMessage searchSettings = new ToggleMessage();
                searchSettings.mergeFrom(data);
                // The preference is parsed as an int. A non-numeric value throws
                // NumberFormatException, which is caught below and shown in the fatal dialog.
                int deepness = Integer.parseInt(getPreferences().getString("middleMatchDeepness",
                        Integer.toString(searchSettings.getVersion())));
                // The stored native value and the preference are compared through the version
                // field, and the native side gets a new message only when they differ.
                if (searchSettings.getVersion() != deepness) {
                    searchSettings.setVersion(deepness);
                    Api.fnb1f0f93121a7ffcb1e88aa6bec0b1f21(searchSettings.toByteArray());
                    needReload = true;
                }
            } catch (Exception e) {
                showError(e);
            }
        }
        if (needReload) {
            reloadDictionaries();
        }
    }

    /**
     * Keeps the pair only if the language pairs loaded from the Api contain it. For example,
     * asking for source 5 and target 7 when no such pair exists stores -1 for both fields.
     * Settings are saved only when a field actually changed. langPairs must already be loaded,
     * because hasLangPair dereferences it.
     */
    protected boolean toggleLangPair(int from, int to) {
        int oldValue = settings.getVersion();
        int oldMode = settings.getMode();

        if (hasLangPair(from, to)) {
            settings.setVersion(from);
        } else {
            to = -1;
            settings.setVersion(to);
        }

        settings.setMode(to);
        boolean changed = (settings.getVersion() != oldValue) || (settings.getMode() != oldMode);
        if (changed) {
            savePrefs();
        }
        return changed;
    }

    void checkFirstStart() {
        int nDictAvailable;
        synchronized (lock) {
            // Needs dictionaryIndexList from a finished scan. While indexing is not done and items
            // exist, the indexing screen opens with code 0, and its OK result starts a rescan.
            if (!indexingDone && dictionaryIndexList.getItemCount() > 0) {
                Intent intent = new Intent(this, IndexingActivity.class);
                startActivityForResult(intent, PERM_CODE_STORAGE);
                return;
            }
            try {
                // Any ApiException from this call is ignored, so a failure here never stops
                // startup.
                Api.fn2fc111524920403698557b38ab526dcb();
            } catch (Api.ApiException ignored) {
            }
            // Non-zero when there are no dictionaries at all
            nDictAvailable = dictionaryInfos.isEmpty() && dictionaryIndexList.getItemCount() == 0 ? 1 : 0;
        }

        // Settings can still be null if this activity reached this point without going through
        // initialize, so they are loaded before applyLangSettings reads them.
        if (settings == null) loadSettings(this);
        applyLangSettings();
        // The default is written into the wordHistoryDir preference, which saveWordHistory reads,
        // even though the check looks at the field in settings.
        if (settings.getWordHistoryDir().length() == 0) {
            SharedPreferences prefs = getPreferences();
            prefs.edit().putString("wordHistoryDir", Environment.getExternalStorageDirectory().getPath()).commit();
        }

        // The welcome dialog is shown whenever no dictionary exists at all, and once on the very
        // first start otherwise.
        if (nDictAvailable != 0 || !getPreferences().contains("hadFirstStart")) {
            // The flag is committed before the dialog appears, so closing or cancelling the dialog
            // still counts as the first start.
            getPreferences().edit().putBoolean("hadFirstStart", true).commit();
            NeutralButtonOnClickListener listener = new NeutralButtonOnClickListener(this);
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(R.string.welcome);
            alert.setMessage(R.string.welcome_text).setCancelable(true);
            AlertDialog.Builder builder;
            // With no dictionaries, the dialog offers getting dictionaries as the main choice and
            // a close button. Otherwise getting dictionaries becomes the neutral button and
            // continue becomes the positive one.
            if (nDictAvailable != 0) {
                builder = alert.setPositiveButton(R.string.get_dictionaries, listener)
                               .setNegativeButton(R.string.close, new ConfirmFinishListener(this))
                               .setOnCancelListener(new WelcomeCancelListener(this));
            } else {
                builder = alert.setNeutralButton(R.string.get_dictionaries, listener)
                               .setPositiveButton(R.string.continue_, new QuitOnClickListener(this))
                               .setOnCancelListener(new QuitOnCancelListener(this));
            }

            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            onFirstStart();
        }
    }


    protected void rescan() {
        // Passes false to checkAndScan and does not mark dictionaries dirty. It only continues
        // startup, and a scan runs only if the set is already dirty.
        checkAndScan(false);
    }

    protected void resetLoadState() {
        // Together with checkAndScan, this forces a full rescan and sends the user through
        // indexing again if dictionaries are found.
        dictionariesDirty = true;
        indexingDone = false;
    }

    protected void clearHistory() {
        if (settings != null && settings.getEntryCount() > 0) {
            settings.clearEntries();
            savePrefs();
        }
    }

    protected void reloadDictionaries() {
        resetLoadState();
        checkAndScan(true);
    }

    protected void savePrefs() {
        saveSettings(this);
    }

    protected void applyLangSettings() {
        // Checks the saved pair against the current langPairs. After a rescan that drops a
        // dictionary, a pair that is no longer available becomes -1 and -1 and is saved.
        toggleLangPair(settings.getVersion(), settings.getMode());
    }

    protected SharedPreferences getPreferences() {
        // This is the default shared preferences store. The serialized settings are kept apart in
        // the file named preferences, which loadSettings and saveSettings use.
        return PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    }

    public AppSignature[] getAppSignatures() throws NoSuchAlgorithmException {
        if (appSignatures == null) {
            appSignatures = AppSignature.getAll(this);
        }
        return appSignatures;
    }

    public AppSignature getAppSignature() throws NoSuchAlgorithmException {
        if (appSignature == null) {
            appSignature = AppSignature.getCurrent(this);
        }

        return appSignature;
    }

    public AppSignature getLatestSignature() throws NoSuchAlgorithmException {
        AppSignature[] arr = getAppSignatures();
        // The last element is taken as the latest signature. An empty array would throw
        // ArrayIndexOutOfBoundsException.
        return arr[arr.length - 1];
    }

    protected void showError(Exception ex) {
        showFatalError(ex.getMessage());
    }

    protected void showErrorRes(int resId) {
        showFatalError(getString(resId));
    }

    protected void showFatalError(String msg) {
        // The dialog cannot be cancelled, so it closes only through its button. Both the button
        // and the dismiss listener receive this activity.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.fatal_error);
        alert.setMessage(msg).setCancelable(false)
              .setNegativeButton(android.R.string.ok, new ExitConfirmClickListener(this));
        AlertDialog dialog = alert.create();
        dialog.setOnDismissListener(new ExitOnDismissListener(this));
        dialog.show();
    }

    protected void addWordHistory(String word, int lang1, int lang2) {
        // The list from getEntries is edited directly, index 0 holds the newest entry, and
        // savePrefs is called after each change.
        List<HistoryItem> list = settings.getEntries();
        for (int i = 0; i < list.size(); i++) {
            HistoryItem entry = list.get(i);
            if (entry.getWord().equals(word) && entry.getSourceLang() == lang1 && entry.getTargetLang() == lang2) {
                // Move an existing entry to the top
                if (i != 0) {
                    list.remove(i);
                    list.add(0, entry);
                    savePrefs();
                }
                return;
            }
        }
        // Entries are trimmed from the oldest end to leave room for one more. For example, with a
        // size of 50 and 50 entries, one is removed and the new word makes it 50 again.
        while (list.size() >= settings.getWordHistorySize()) {
            list.remove(list.size() - 1);
        }
        HistoryItem entry = new HistoryItem();
        entry.setWord(word);
        entry.setSourceLang(lang1);
        entry.setTargetLang(lang2);
        // An empty list gets its first entry through addEntry, while a non-empty one gets the new
        // word at index 0.
        if (list.isEmpty()) {
            settings.addEntry(entry);
        } else {
            list.add(0, entry);
        }
        savePrefs();
    }

    /**
     * Turns initialization failures into dialogs. An ErrorCodeException shows its string resource
     * and anything else shows its message. A false return means a fatal dialog is on screen and
     * the caller must stop.
     */
    protected boolean tryInit() {
        try {
            initialize(this);
            return true;
        } catch (ErrorCodeException ex) {
            showErrorRes(ex.getCode());
            return false;
        } catch (Exception ex) {
            showFatalError(ex.getMessage());
            return false;
        }
    }


    public static boolean isInitialized() {
        return initialized;
    }

    public static void killApp() {
        // Kills the current process, which also discards every static field this class holds.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    protected static SharedPreferences getPrefs(Context app) {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    protected static void loadSettings(Context context) {
        // Reads from the file named preferences rather than from the default preferences. A
        // missing value or a decode or parse failure leaves settings as a new empty message, so
        // later code can rely on settings being non-null.
        String data = context.getSharedPreferences("preferences", 0).getString("preferences", null);
        ExtendedSettingsMessage loaded;
        if (data == null) {
            loaded = new ExtendedSettingsMessage();
        } else {
            try {
                byte[] bytes = Base64Codec.decode(data);
                ExtendedSettingsMessage parsed = new ExtendedSettingsMessage();
                parsed.mergeFrom(bytes);
                settings = parsed;
                return;
            } catch (Exception e) {
                loaded = new ExtendedSettingsMessage();
            }
        }
        settings = loaded;
    }

    protected static void saveSettings(Context context) {
        // Does nothing until settings are loaded. commit writes synchronously, so the data is
        // stored before this returns.
        if (settings != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("preferences", 0).edit();
            editor.putString("preferences", Base64Codec.encode(settings.toByteArray()));
            editor.commit();
        }
    }

    public static void initialize(Context app) throws IOException, IllegalAccessException, InvocationTargetException, ErrorCodeException {
        // Runs at most once per process under lock. initialized is set only on the last line, so
        // any exception leaves it false and the next call repeats every step, including loading
        // settings.
        synchronized (lock) {
            if (initialized) {
                return;
            }
            Log.d("TelneVik", "Initializing");
            loadSettings(app);
            // The native library must be loaded before the first Api call further down, and
            // settings are already loaded for code that reads them.
            System.loadLibrary("telnevik");
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                throw new ErrorCodeException(R.string.storage_not_available);
            }
            Log.d("TelneVik", "Accessing storage");
            File root = Environment.getExternalStorageDirectory();
            appDir = new File(root, "TelneVik");
            configDir = new File(appDir, ".config");
            File indexDir = new File(configDir, "index");
            // mkdirs on configDir also creates appDir, because configDir lies inside it. The
            // separate call for appDir then only confirms that it exists.
            ensureDirectory(configDir);
            ensureDirectory(appDir);
            ensureDirectory(indexDir);

            // Try to populate extra directories
            try {
                // The list is cleared first, so a retry after a failed initialization does not add
                // the same folders twice. Mount errors are only printed and never stop
                // initialization.
                extraDirs.clear();
                ArrayList mounts = findExternalMounts();
                Iterator i = mounts.iterator();
                while (i.hasNext()) {
                    File mountDir = (File) i.next();
                    String dirName = mountDir.getPath();
                    File dir = new File(dirName, "TelneVik");
                    // A mount's TelneVik folder is used when it is not the main app directory
                    // and already exists or can be created.
                    if (!dir.equals(appDir) &&
                            ((dir.exists() && dir.isDirectory()) || dir.mkdir())) {
                        extraDirs.add(dir);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d("TelneVik", "Api init");
            Object appInfo;
            try {
                // Looked up by reflection. A missing method leaves appInfo null, and that null
                // goes on to the Api call.
                Method getApplicationInfo = Context.class.getMethod("getApplicationInfo");
                appInfo = getApplicationInfo.invoke(app);
            } catch (NoSuchMethodException ignored) {
                appInfo = null;
            }

            // The canonical config path is passed. Any exception from this call leaves initialized
            // false.
            Api.fne3d1295cbc71ea6f9ac12dfa7560f3e9(ApplicationInfo.class, appInfo, configDir.getCanonicalPath());
            initialized = true;
        }
    }

    protected static void loadDictionaryData() {
        dictionaryInfos = new TreeMap();
        // Rebuilds the id-to-info map, the article list and the language pairs from the Api bytes.
        // This runs under lock from scanDictionaries.
        for (DataEnvelope entry : (List<DataEnvelope>) SearchHitList.parseFrom(Api.fnf9f553371f4833ae853ac91024f52fea()).getItems()) {
            // A ByteBuffer compares by its remaining bytes, so findMatchingIds can wrap a fresh
            // copy of an id and still find this entry.
            dictionaryInfos.put(ByteBuffer.wrap(entry.getData().toByteArray()), entry.getDetail());
        }
        byte[] data = Api.fnb956211bf42ead76405a89299fe0fed0();
        ArticleList list = new ArticleList();
        list.mergeFrom(data);
        // record is replaced only after the new list has been parsed, and the language pairs are
        // rebuilt last.
        record = list;
        loadLangPairs();
    }

    protected static void loadLangPairs() {
        // Each group has one source value and a list of targets. A source that appears again
        // replaces its earlier set in the map.
        byte[] data = Api.fna560425ffbeb3efaea6e3ec4bb61c11e();
        LanguageList pairList = new LanguageList();
        pairList.mergeFrom(data);
        langPairs = new TreeMap();
        for (RepeatedIntMessage group : (List<RepeatedIntMessage>) pairList.getEntries()) {
            TreeSet targets = new TreeSet();
            langPairs.put(new DictionaryOrder(group.getValue()), targets);
            for (Integer target : (List<Integer>) group.getItems()) {
                targets.add(new DictionaryOrder(target));
            }
        }
    }

    static void scanDictionaries() throws IOException {
        // Returns at once when nothing is dirty. Otherwise it clears the scanned state, builds the
        // root list in priority order, and passes it to the native Api. It then reloads everything
        // and only then marks the set clean. If anything throws, dictionariesDirty stays true and
        // the cleared fields stay null.
        synchronized (lock) {
            if (!dictionariesDirty) {
                return;
            }
            // The cleared fields stay null if a later step throws, so readers such as hasLangPair
            // must not run until a scan succeeds.
            dictionaryInfos = null;
            record = null;
            bitmapCacheMap = null;
            langPairs = null;
            Log.d("TelneVik", "Api findDictionaries");
            DictionaryRoots roots = new DictionaryRoots();
            DictionaryRoot mainRoot = new DictionaryRoot();
            // The main folder is always the first root, so addDictionaryRoot later rejects any
            // folder nested in it or containing it.
            mainRoot.setPath(appDir.getCanonicalPath());
            mainRoot.setName("SDCARD_MAIN_DICTS");
            roots.addRoot(mainRoot);
            // These two folders are added without the overlap test. Only the roots added through
            // addDictionaryRoot are filtered against the list.
            if (settings.getUseOtherProgramsDicts()) {
                File colorDictDir = new File(Environment.getExternalStorageDirectory(), "dictdata");
                if (colorDictDir.exists() && colorDictDir.isDirectory()) {
                    DictionaryRoot root = new DictionaryRoot();
                    root.setPath(colorDictDir.getCanonicalPath());
                    root.setName("SDCARD_COLORDICT_DICTS");
                    roots.addRoot(root);
                }
                File wordoholicDir = new File(Environment.getExternalStorageDirectory(), "wordoholic-dictionary/import");
                if (wordoholicDir.exists() && wordoholicDir.isDirectory()) {
                    DictionaryRoot root = new DictionaryRoot();
                    root.setPath(wordoholicDir.getCanonicalPath());
                    root.setName("SDCARD_WH_DICTIONARY_DICTS");
                    roots.addRoot(root);
                }
            }
            if (settings.getUseAdditionalDictDir() && settings.getAdditionalDictDir().length() > 0) {
                // A user folder that overlaps a root already in the list, such as a subfolder of
                // the main folder, is skipped without notice.
                addDictionaryRoot(roots, new File(settings.getAdditionalDictDir()), "ADDITIONAL_USER_DICTIONARY_ROOT");
            }
            if (settings.getUseOtherProgramsDicts()) {
                File lingvoDir = new File(Environment.getExternalStorageDirectory(), "ABBYY/Lingvo");
                if (lingvoDir.exists() && lingvoDir.isDirectory()) {
                    addDictionaryRoot(roots, lingvoDir, "SDCARD_ABBYY_LINGVO_DICTS");
                }
            }
            try {
                for (File dir : (ArrayList<File>) extraDirs) {
                    // The root name is the prefix followed by the folder path. An error in this
                    // loop only drops the remaining extra folders, and the scan still runs.
                    addDictionaryRoot(roots, dir, "VOLD_" + dir);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The roots go to the native side first. The index list is read back next, two more
            // Api calls follow, and then loadDictionaryData reads the results.
            Api.fn038cdfcc88a75526338ca61709c1741e(roots.toByteArray());
            dictionaryIndexList = SearchHitList.parseFrom(Api.fn0013ca590a3adf9ecdc28e9856f75cf4());
            Api.fnd2d9ed8272cf5f46dbd22c38a83a71e2();
            Api.fn6884ba396c89a0d3faae1c0dc602f918();
            loadDictionaryData();
            // Cleared only after every step has succeeded, so any exception above means the next
            // call scans again.
            dictionariesDirty = false;
        }
    }

    // Adds the directory unless it overlaps with a root that is already listed
    private static void addDictionaryRoot(DictionaryRoots roots, File dir, String name) throws IOException {
        // A folder that is missing, not a directory or not readable is skipped silently. The
        // canonical path resolves links, so two routes to the same folder still count as
        // overlapping.
        if (dir.exists() && dir.isDirectory() && dir.canRead()) {
            String path = dir.getCanonicalPath();
            boolean overlaps = false;
            for (DictionaryRoot root : (List<DictionaryRoot>) roots.getRoots()) {
                // The overlap test compares whole path components by prefix in both directions.
                // For example, /storage/x and /storage/x/dicts exclude each other, whichever comes
                // first, while /storage/x2 stays apart from /storage/x.
                if ((path + "/").startsWith(root.getPath() + "/") || (root.getPath() + "/").startsWith(path + "/")) {
                    overlaps = true;
                    break;
                }
            }
            if (!overlaps) {
                DictionaryRoot root = new DictionaryRoot();
                root.setPath(path);
                root.setName(name);
                roots.addRoot(root);
            }
        }
    }

    /**
     * The low byte minus 32 gives the first character and the next byte gives the second. For
     * example, 0x6E65 gives 101 - 32 = 69, which is E, then 0x6E, which is n, so the result is En.
     * Higher bits are ignored.
     */
    static String langCodeToString(int code) {
        StringBuffer buf = new StringBuffer();
        buf.append(Character.toChars((code & 0xff) - 32));
        buf.append(Character.toChars(code >> 8 & 0xff));
        return buf.toString();
    }

    public static String langName(int i, Context context) {
        // 0 gives the unknown-language text, any negative value gives the any-language text, and
        // positive values go through langCodeToString.
        return i == 0 ? context.getString(R.string.lang_unknown) : i >= 0 ? langCodeToString(i) : context.getString(R.string.lang_any);
    }

    public static String formatLangPair(int i, int j, Context context) {
        return langName(i, context) + "-" + langName(j, context);
    }

    String langName(int code) {
        return langName(code, this);
    }

    String getLangPairText(int from, int to) {
        return formatLangPair(from, to, this);
    }

    public static String formatNumber(long size) {
        // For 1234567 the length is 7, so spaces are inserted at 4 and then at 1, giving 1 234
        // 567. Working from the right keeps each earlier insert position valid.
        StringBuffer buf = new StringBuffer(Long.toString(size));
        // Separate groups of thousands with spaces
        for (int i = buf.length() - 3; i > 0; i -= 3) {
            buf.insert(i, ' ');
        }
        return buf.toString();
    }

    private static void ensureDirectory(File dir) throws ErrorCodeException {
        // An existing folder passes even if it is a plain file. Otherwise a failed mkdirs becomes
        // the cant_mkdir error, which tryInit shows.
        if (!dir.exists() && !dir.mkdirs()) throw new ErrorCodeException(R.string.cant_mkdir);
    }

    public static void initDictionaries(Context context) throws IOException, IllegalAccessException, InvocationTargetException, ErrorCodeException {
        // initialize must run first, because the scan uses appDir, settings and the loaded native
        // library.
        initialize(context);
        scanDictionaries();
    }

    /**
     * Reads the kernel mount table and keeps the readable directories of FAT-type file systems. An
     * error partway through still returns the folders found so far.
     */
    private static ArrayList findExternalMounts() {
        ArrayList list = new ArrayList();
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"));
            String line;
            // The second field is captured as the mount point, and the third must be vfat, exfat
            // or texfat in any letter case.
            Pattern p = Pattern.compile("\\s*\\S+\\s+(\\S+)\\s+(vfat|exfat|texfat)\\s+.*", Pattern.CASE_INSENSITIVE);
            while ((line = reader.readLine()) != null) {
                Matcher m = p.matcher(line);
                if (m.matches()) {
                    String mount = m.group(1);
                    // Mount points whose path contains /asec are skipped.
                    if (mount.contains("/asec")) {
                        continue;
                    }
                    File mountDir = new File(mount);
                    // Relative mount points are ignored.
                    if (mountDir.isAbsolute()) {
                        if (mountDir.exists() && mountDir.isDirectory() && mountDir.canRead()) {
                            Log.d("TelneVik", "Found additional mount point: " + mount);
                            list.add(mountDir);
                            continue;
                        }

                        // Unreadable raw mounts may be accessible under /storage
                        Pattern mediaPattern = Pattern.compile("/mnt/media_rw/(\\S+)", Pattern.CASE_INSENSITIVE);
                        Matcher m2 = mediaPattern.matcher(mountDir.getPath());
                        if (m2.matches()) {
                            // For example, an unreadable /mnt/media_rw/ABCD-1234 is tried again as
                            // /storage/ABCD-1234 and kept only if that folder is readable.
                            String fallback = "/storage/" + m2.group(1);
                            File fallbackDir = new File(fallback);
                            if (fallbackDir.exists() && fallbackDir.isDirectory() && fallbackDir.canRead()) {
                                Log.d("TelneVik", "Found additional mount point: " + fallback);
                                list.add(new File(fallback));
                            }
                        }
                    }
                }
            }
            reader.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static boolean hasLangPair(int lang1, int lang2) {
        // Reads langPairs under lock, and it throws if no scan has loaded it yet. A source without
        // a target set counts as missing.
        synchronized (lock) {
            TreeSet versions = (TreeSet) langPairs.get(new DictionaryOrder(lang1));
            return versions != null && versions.contains(new DictionaryOrder(lang2));
        }
    }

    public static boolean hasLangPair(IntPair pair) {
        return hasLangPair(pair.first, pair.second);
    }

    public static OffsetLengthMessage mergeDictProps(DictionaryInfo info, ArticleEntry item) {
        // The info's count and limit are the defaults, and an offset or length set on the entry
        // replaces them one by one. findMatchingIds works out the same two values by its own copy
        // of this logic.
        OffsetLengthMessage props = new OffsetLengthMessage();
        props.setOffset(info.getCount());
        props.setLength(info.getLimit());

        if (item.hasValue()) {
            OffsetLengthMessage op = item.getValue();
            if (op.hasOffset()) {
                props.setOffset(op.getOffset());
            }
            if (op.hasLength()) {
                props.setLength(op.getLength());
            }
        }

        return props;
    }

    public static ArrayList<byte[]> findMatchingIds(int type, int lang) {
        ArrayList<byte[]> ids = new ArrayList<byte[]>();
        synchronized (lock) {
            // Entries whose key has no info in dictionaryInfos are skipped, and the ids returned
            // are the raw key bytes.
            Iterator iter = record.getEntries().iterator();
            while (iter.hasNext()) {
                ArticleEntry item = (ArticleEntry) iter.next();
                byte[] dictId = item.getKey().toByteArray();
                DictionaryInfo info = (DictionaryInfo) dictionaryInfos.get(ByteBuffer.wrap(dictId));
                if (info == null) continue;
                int actualType = info.getCount();
                int actualLang = info.getLimit();
                if (item.hasValue()) {
                    OffsetLengthMessage op = item.getValue();
                    if (op.hasOffset()) {
                        actualType = op.getOffset();
                    }
                    if (op.hasLength()) {
                        actualLang = op.getLength();
                    }
                }
                // -1 matches anything on either side. For example, type 2 with lang -1 returns
                // every entry whose effective type is 2 or -1, whatever its language.
                if ((type == -1 || actualType == -1 || type == actualType)
                        && (lang == -1 || actualLang == -1 || lang == actualLang)) {
                    ids.add(dictId);
                }
            }
        }
        return ids;
    }

    public static void logDebug(String text) {
        Log.d("TelneVik", text);
    }

    private static File findKeyFile(File dir) {
        // Returns null when the file is missing, unreadable or not a regular file, so callers can
        // go on to the next folder.
        File file = new File(dir, "telnevik-key.txt");
        if (!file.exists()) {
            return null;
        }

        if (!file.canRead() || !file.isFile()) {
            return null;
        }

        return file;
    }

    protected Bitmap getDefaultIcon(int format) {
        if (defaultIcons == null) {
            defaultIcons = new TreeMap();
        }
        Integer key = Integer.valueOf(format);
        // containsKey is used rather than a null check, so a format without an icon is looked up
        // only once.
        if (defaultIcons.containsKey(key)) {
            return (Bitmap) defaultIcons.get(key);
        }
        Bitmap bitmap = null;
        String iconName;
        switch (format) {
            // Formats 1 and 6 share an icon. Format 7 and any unlisted value get null.
            case 1:
            case 6:
                iconName = "dsl.png";
                break;
            case 2:
                iconName = "stardict.png";
                break;
            case 3:
                iconName = "bgl.png";
                break;
            case 4:
                iconName = "dictd.png";
                break;
            case 5:
                iconName = "lsa.png";
                break;
            case 8:
                iconName = "hunspell.png";
                break;
            default:
                iconName = null;
                break;
        }
        if (iconName != null) {
            // Icons are read from the app's assets. A failure is logged and cached as null.
            try (InputStream in = getAssets().open("default_dict_icons/" + iconName)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                Log.d("TelneVik", "Failed to load default icon: " + e.getMessage());
            }
        }
        defaultIcons.put(key, bitmap);
        return bitmap;
    }

    /**
     * Decodes the info's payload using the format in its offset field. Formats 1, 2, 5 and 6 may
     * carry raw pixels recognized by a magic value, and any other format goes straight to
     * BitmapFactory. Whenever no bitmap results, the asset icon for the format is used.
     */
    protected Bitmap loadDictIcon(DictionaryInfo info) {
        Bitmap bitmap;
        if (info.hasPayload()) {
            int format = info.getOffset();
            boolean mayBeRaw = format == 1 || format == 2 || format == 5 || format == 6;
            byte[] data = info.getPayload().toByteArray();
            if (!mayBeRaw) {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } else if ((data.length >= 4 ? ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt(0) : 0) == 1280245792) {
                // Raw BGRA pixels after a 12-byte header holding the magic, width and height
                int width = data.length >= 12 ? ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt(4) : 0;
                int height = data.length >= 12 ? ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt(8) : 0;
                // A negative height marks rows stored from top to bottom. Otherwise data row 0 is
                // the bottom row, and y is flipped when drawing.
                boolean topDown = height < 0;
                long rows = Math.abs((long) height);
                // Dividing rather than multiplying keeps the check from overflowing. For example,
                // width 16 and height -16 need 12 + 16*16*4 = 1036 bytes, (1036 - 12) / 4 / 16 =
                // 16, which is not below 16 rows, so the data is accepted.
                if (width <= 0 || rows == 0 || (data.length - 12) / 4 / width < rows) {
                    bitmap = null;
                } else {
                    bitmap = Bitmap.createBitmap(width, (int) rows, Bitmap.Config.ARGB_8888);
                    for (int y = 0; y < bitmap.getHeight(); y++) {
                        for (int x = 0; x < bitmap.getWidth(); x++) {
                            // Each pixel is four bytes in blue, green, red, alpha order, starting
                            // after the 12-byte header.
                            int offset = (bitmap.getWidth() * y + x) * 4 + 12;
                            int alphaOffset = offset + 3;
                            int alpha = data[alphaOffset] & 0xff;
                            int redOffset = offset + 2;
                            int red = data[redOffset] & 0xff;
                            int greenOffset = offset + 1;
                            int color = Color.argb(alpha, red, data[greenOffset] & 0xff, data[offset] & 0xff);
                            Log.d("TelneVik",
                                    Integer.toString(data[offset] & 0xff) + "," + Integer.toString(data[greenOffset] & 0xff) + ","
                                    + Integer.toString(data[redOffset] & 0xff) + "," + Integer.toString(data[alphaOffset] & 0xff));
                            if (topDown) {
                                bitmap.setPixel(x, y, color);
                            } else {
                                bitmap.setPixel(x, bitmap.getHeight() - 1 - y, color);
                            }
                        }
                    }
                }
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                if (bitmap != null && bitmap.getWidth() == 14 && bitmap.getHeight() == 21) {
                    // Make the light grey background of such icons transparent
                    Bitmap transparent = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    // Only pixels that are exactly opaque 192,192,192 are cleared, and every other
                    // pixel is copied unchanged.
                    int background = Color.argb(255, 192, 192, 192);
                    for (int y = 0; y < bitmap.getHeight(); y++) {
                        for (int x = 0; x < bitmap.getWidth(); x++) {
                            int pixel = bitmap.getPixel(x, y);
                            if (pixel == background) {
                                transparent.setPixel(x, y, 0);
                            } else {
                                transparent.setPixel(x, y, pixel);
                            }
                        }
                    }
                    bitmap = transparent;
                }
            }
        } else {
            bitmap = null;
        }
        // A payload that is missing or cannot be decoded falls back to the asset icon for the same
        // format, which can itself be null.
        return bitmap == null ? getDefaultIcon(info.getOffset()) : bitmap;
    }

    protected Bitmap getDictIcon(DictionaryInfo info) {
        // Keyed by object identity, so a re-parsed DictionaryInfo with equal content misses the
        // cache. scanDictionaries drops the whole map when it reloads the infos. A null bitmap is
        // stored but reads back like a miss, so it is rebuilt on each call.
        IdentityHashMap cache = bitmapCacheMap;
        if (cache != null) {
            Bitmap cached = (Bitmap) cache.get(info);
            if (cached != null) {
                return cached;
            }
        } else {
            bitmapCacheMap = new IdentityHashMap();
        }
        Bitmap bitmap = loadDictIcon(info);
        if (bitmap != null && bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
            // Scale to a fixed area that depends on screen density, keeping the aspect ratio
            double area = getResources().getDisplayMetrics().density * 1176.0F;
            double width = bitmap.getWidth();
            double height = bitmap.getHeight();
            double aspect = width / height;
            // For density 1.0 the area is 1176. A 14x21 icon has an aspect of 0.667, giving
            // sqrt(784) = 28 by sqrt(1764) = 42, so the icon is doubled while its shape is kept.
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) Math.sqrt(area * aspect), (int) Math.sqrt(area / aspect), false);
        }
        bitmapCacheMap.put(info, bitmap);
        return bitmap;
    }

    /**
     * The id is the encoded digest of the latest signature followed by its encoded check byte. Any
     * failure, including an empty signature array, puts the unknown text in the message instead.
     */
    String getDeviceIdMessage() {
        String deviceId;
        try {
            byte[] checkBytes = { getLatestSignature().getCheckByte() };
            deviceId = KeyFileUtils.encode(getLatestSignature().getDigest()) + KeyFileUtils.encode(checkBytes);
        } catch (Exception e) {
            deviceId = getString(R.string.unknown_in_parens);
        }
        return String.format(getString(R.string.you_must_buy_program_has_device_id), deviceId);
    }

    void showBuyDialog() {
        // The OK button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(getDeviceIdMessage()).setCancelable(true)
                .setPositiveButton(android.R.string.ok, null).create().show();
    }

    /**
     * Returns true only for a response that verifies, has code 0 or 2, and whose time window
     * contains the current time. It returns false when the window has passed or has not started
     * yet, and it throws for a failed verification or any other code.
     */
    boolean checkLicense(LicenseChecker checker, String signedData, String signature) throws ActivityErrorException {
        com.android.vending.licensing.e result;
        try {
            result = checker.verify(signedData, signature);
        } catch (LicenseCheckException exc) {
            // Verification failures map to 300 plus the reason's ordinal, and other response codes
            // map to 400 plus the code, so the two ranges stay apart.
            throw new ActivityErrorException(this, exc.reason.ordinal() + 300);
        }
        // Field g is parsed as a query string by putting it after a content URI, which lets VT be
        // read with getQueryParameter.
        Uri parsedFields = Uri.parse("content://mobi.telnevik.android/?" + result.g);
        String vt = parsedFields.getQueryParameter("VT");
        int code = result.a;
        if (code == 0 || code == 2) {
            // The response is valid until the VT time, or for a minute if none is given
            long expiryDate = result.f + 1000 * 60;
            if (vt != null) {
                try {
                    // A numeric VT replaces the computed expiry as an absolute value instead of
                    // being added to it. A non-numeric VT keeps the default.
                    expiryDate = Long.parseLong(vt);
                } catch (NumberFormatException exc2) {
                    // Use default
                }
            }
            long currentTime = System.currentTimeMillis();
            // Both ends of the window are inclusive.
            return currentTime >= result.f && currentTime <= expiryDate;
        } else {
            throw new ActivityErrorException(this, code + 400);
        }
    }

    public void showLicenseError(int errorCode) {
        // Clearing licenseCheckDialog lets a later runLicenseCheck build a new one. No dialog is
        // shown once the activity is finishing, and the error dialog is posted through handler
        // rather than built inside this call.
        licenseCheckDialog = null;
        dismissProgress();
        if (isFinishing()) {
            return;
        }
        handler.post(new ErrorDialogRunnable(this, errorCode));
    }

    private void dismissProgress() {
        ProgressDialog dialog = progressDialog;
        if (dialog != null) {
            dialog.dismiss();
            progressDialog = null;
        }
    }

    void onLicensed() {
        // The static flag makes later calls to runLicenseCheck only dismiss the progress dialog in
        // this process. Errors in passing the key id to the Api are ignored.
        licenseChecked = true;
        licenseCheckDialog = null;

        try {
            int keyId = getAppSignature().getKeyId();
            Api.fndb9b81c972ffe9f6d09d85aebf8bb893(keyId);
        } catch (Exception ignore) {
        }

        dismissProgress();
    }

    protected void runLicenseCheck() {
        // While alertDialog is set, nothing happens. Without a license, the search looks for a key
        // file, then tries a cached signed response, then opens the license dialog.
        if (alertDialog != null) {
            return;
        }
        if (!licenseChecked) {
            if (!tryInit()) {
                return;
            }
            // Key files are looked up in the config directory, then the app directory, then each
            // extra mount in order. The first readable regular file named telnevik-key.txt wins.
            File keyFile = findKeyFile(configDir);
            if (keyFile == null) {
                keyFile = findKeyFile(appDir);

                if (keyFile == null) {
                    Iterator iter = extraDirs.iterator();
                    while (iter.hasNext()) {
                        File dir = (File) iter.next();
                        keyFile = findKeyFile(dir);
                        if (keyFile != null) {
                            break;
                        }
                    }
                }
            }

            boolean cachedLicenseExpired = false;
            if (keyFile != null) {
                // Reading a key file needs the phone-state permission. When it is missing, this
                // returns and onRequestPermissionsResult with code 2 runs the check again.
                if (!requirePhoneState(PERM_CODE_PHONE_STATE_LICENSE,
                        String.format(getString(R.string.read_phone_state_to_check_license_required), keyFile.getAbsolutePath()))) {
                    return;
                }
                LicenseCheckResult result = new LicenseCheckResult();
                try {
                    // A public key embedded in the code verifies the key file together with all
                    // app signatures. A rejected file shows a fatal dialog with its canonical path
                    // and the reason from result.
                    byte[] publicKey = Base64Codec.decode(
                            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDSB7dNXi6RpHa1uMOLdkHfRNZXnt/kD/woSSPkc1FYWKs7pjGKo+"
                            + "cA/OFBoHj8zMII0apX3kOy7ZODIiOF+PfGqX0Vf5udRFjZf6QU56nyqRQDGWjfgfSjobystSoNXOM+"
                            + "TruSC7LWv6897Fe9Lz02Gm4aUMSf/3YtCIYabh0XgwIDAQAB");
                    if (!KeyFileUtils.verify(this, getAppSignatures(), publicKey, KeyFileUtils.readFully(new FileInputStream(keyFile)), result)) {
                        showFatalError(String.format(getString(R.string.key_file_problem),
                                keyFile.getCanonicalPath(), result.message));
                    } else {
                        onLicensed();
                    }
                } catch (Exception ex) {
                    showError(ex);
                }
                // Once a key file is found, the online path is never tried, whether or not the
                // file verified.
                return;
            }

            // The guard keeps a second license dialog from opening while one is active.
            if (licenseCheckDialog == null) {
                AppSignature signature;
                LicenseChecker checker;
                try {
                    signature = getAppSignature();
                    // The checker is built from the current signature's key id, the package name
                    // and an embedded public key. Any failure here shows license error 100.
                    checker = new LicenseChecker(new int[] { signature.getKeyId() }, getPackageName(),
                            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiDWn0EldvCmq6zbI3zJOSQ9ESzXS7Fk7nhPgLUEMuvn8WqnrxBrnNCmo0ZZ/TVN/58x0Wlu55yarKMMpw89JfMFBP2A1nQxP0BGLLM9eD7BmFE+VPP9viYsLo7QDu1cC41UHflfyDZ18QHs4QthJ+RnQvQVBMH+4LVrdRDkTu3A1ASHtzjRuxribb/uJhwQIIwBV8myHeovQk5TyWcCTkPBZHMf//R0SkG4dU6aLg7ohYjCjFAM7ql0xce5n5IFm3bcJEBY1Skn3UBU1We30DB7yaQEQC0VBI9eF7sKLHGZa1fmFX12sCjfoL+9EDIg8LuD0WMiTqihWqU2L+gXJwwIDAQAB");
                } catch (Exception e) {
                    showLicenseError(100);
                    return;
                }
                // Try the cached license response first
                try {
                    // The cached pair comes from the default preferences, with empty strings when
                    // it was never stored. A verified but out-of-date response sets
                    // cachedLicenseExpired. A response that throws is ignored and leaves the flag
                    // false.
                    if (checkLicense(checker, getPreferences().getString("lvlSignedData", ""), getPreferences().getString("lvlSignature", ""))) {
                        onLicensed();
                        return;
                    }
                    cachedLicenseExpired = true;
                } catch (ActivityErrorException exc) {
                }
                licenseCheckDialog = new LicenseCheckDialog(this, signature.getKeyId());
                // The callback receives the same checker and the expired flag, so it can tell a
                // new check from the renewal of an expired response.
                licenseCheckDialog.setCallback(new LicenseCheckCallback(this, checker, cachedLicenseExpired));
            }
        } else {
            // Once the license has been checked in this process, only the progress dialog is
            // closed.
            dismissProgress();
        }
    }
}
