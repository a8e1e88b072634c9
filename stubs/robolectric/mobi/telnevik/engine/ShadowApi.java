// Stands in for the app's native engine (libtelnevik): a Robolectric shadow of
// mobi.telnevik.android.Api, named in robolectric.properties. It does the engine's work for DSL text
// dictionaries. Each function's meaning is taken from its callers, as the comment at each says.
package mobi.telnevik.engine;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.UnknownFieldSet;
import com.sun.jna.LastErrorException;
import com.sun.jna.NativeLong;

import lib.text.codec.IdCodec;
import mobi.telnevik.android.Api;
import mobi.telnevik.android.ArticleEntry;
import mobi.telnevik.android.ArticleList;
import mobi.telnevik.android.DictionaryRoot;
import mobi.telnevik.android.DictionaryRoots;
import mobi.telnevik.android.NamedListMessage;
import mobi.telnevik.android.Progress;
import mobi.telnevik.android.StringListMessage;
import mobi.telnevik.android.ToggleMessage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Messages go as the project's message classes' wire format; most of those classes have no setters
 * (only the engine made them), so they are written here field by field (see message()).
 */
@Implements(Api.class)
public class ShadowApi {
    private static final Object LOCK = new Object();
    private static final String STYLE = "body{font-family:sans-serif;margin:6px}"
            + ".gdarticle{margin-bottom:12px}.gddictname{font-weight:bold;background:#e4e4e4;padding:2px 4px}"
            + ".gdheadword{font-weight:bold;font-size:120%;margin:4px 0}.dsl_ex,.dsl_com,.dsl_opt{color:gray}"
            + ".dsl_com{font-style:italic}.dsl_p{color:green;font-style:italic}.gdaudio{text-decoration:none}";
    private static final Map<String, String> STYLESHEETS = new TreeMap<>();
    static {
        STYLESHEETS.put("article-style-st-modern.css", ".gddictname{background:none;border-bottom:1px solid #99b;color:#335}");
        STYLESHEETS.put("article-style-st-modern-inv.css", "body{background:#000;color:#ccc}a{color:#8af}.gddictname{background:#222;color:#ccc}");
        STYLESHEETS.put("article-style-condensed.css", "body{margin:2px}.gdarticle{margin-bottom:4px}.gdheadword{margin:0}");
        STYLESHEETS.put("article-style-highlight-stress.css", ".dsl_stress{color:red}");
    }
    /** The page script: the functions the app calls (javascript:gd...) and alert() messages back. */
    private static final String SCRIPT = "function gdArticles(){return document.querySelectorAll('.gdarticle');}"
            + "function gdCurrent(){var a=gdArticles(),c=0;for(var i=0;i<a.length;i++)if(a[i].offsetTop<=window.scrollY+1)c=i;return c;}"
            + "function gdGo(i){var a=gdArticles();if(i>=0&&i<a.length)a[i].scrollIntoView();}"
            + "function gdNextArticle(){gdGo(gdCurrent()+1);}function gdPreviousArticle(){gdGo(gdCurrent()-1);}"
            + "function gdJumpTo(id){var e=document.getElementById('gdfrom-'+id);if(e)e.scrollIntoView();}"
            + "function gdShowToc(){var a=gdArticles(),t=[];for(var i=0;i<a.length;i++)t.push(a[i].id.substring(7));"
            + "if(t.length)alert('showTableOfContents://'+gdCurrent()+' '+t.join(' '));}"
            + "function gdPlayAudio(){var a=document.querySelector('a.gdaudio');if(a)location.href=a.href;}"
            + "function gdInit(){if(document.querySelector('a.gdaudio'))alert('setHasAudio://');"
            + "document.addEventListener('click',function(e){if(e.target.closest('a'))return;"
            + "var r=document.caretRangeFromPoint(e.clientX,e.clientY);if(!r||r.startContainer.nodeType!=3)return;"
            + "var s=r.startContainer.data,b=r.startOffset,n=b,w=/[\\w\\u00c0-\\uffff'-]/;"
            + "while(b>0&&w.test(s.charAt(b-1)))b--;while(n<s.length&&w.test(s.charAt(n)))n++;"
            + "if(n>b)alert('handleWordClick://'+s.substring(b,n));});}";

    private static File configDir;
    /** Dictionaries found by the last scan, and those of them whose index is open. */
    private static final List<DslDictionary> found = new ArrayList<>();
    private static final List<DslDictionary> open = new ArrayList<>();
    /** The dictionary list (ArticleList bytes): saved order and language overrides. */
    private static byte[] dictionaryList = new byte[0];
    private static volatile boolean stopIndexing;
    private static volatile boolean cancelSearch;
    private static int keyId;

    // Starts the engine with the application info and the config directory (GDActivity.initialize).
    @Implementation
    protected static void fne3d1295cbc71ea6f9ac12dfa7560f3e9(Class cls, Object appInfo, String configPath) {
        synchronized (LOCK) {
            configDir = new File(configPath);
            new File(configDir, "index").mkdirs();
            dictionaryList = read("dictionary-list");
        }
    }

    // Scans the dictionary roots, DictionaryRoots (GDActivity.scanDictionaries).
    @Implementation
    protected static void fn038cdfcc88a75526338ca61709c1741e(byte[] data) {
        DictionaryRoots roots = new DictionaryRoots();
        roots.mergeFrom(data);
        synchronized (LOCK) {
            found.clear();
            Set<String> seen = new HashSet<>();
            for (DictionaryRoot root : (List<DictionaryRoot>) roots.getRoots()) {
                scan(new File(root.getPath()), seen);
            }
        }
    }

    // The found dictionaries that have no index yet, a SearchHitList (GDActivity.scanDictionaries,
    // then IndexingActivity and IndexingService).
    @Implementation
    protected static byte[] fn0013ca590a3adf9ecdc28e9856f75cf4() {
        synchronized (LOCK) {
            List<byte[]> entries = new ArrayList<>();
            for (DslDictionary d : found) {
                if (!d.isIndexed(indexDir())) {
                    entries.add(entry(d));
                }
            }
            return message(1, entries);
        }
    }

    // After the scan: opens the indexed dictionaries (GDActivity.scanDictionaries).
    @Implementation
    protected static void fnd2d9ed8272cf5f46dbd22c38a83a71e2() {
        synchronized (LOCK) {
            open.clear();
            for (DslDictionary d : found) {
                try {
                    if (d.isIndexed(indexDir())) {
                        d.load(indexDir());
                        open.add(d);
                    }
                } catch (IOException e) {
                    // A broken index leaves the dictionary closed
                }
            }
        }
    }

    // After the scan: brings the saved dictionary list up to date with the open dictionaries
    // (GDActivity.scanDictionaries, before the list is read).
    @Implementation
    protected static void fn6884ba396c89a0d3faae1c0dc602f918() {
        synchronized (LOCK) {
            List<byte[]> entries = new ArrayList<>();
            Set<String> listed = new HashSet<>();
            for (ArticleEntry entry : (List<ArticleEntry>) savedList().getEntries()) {
                byte[] id = entry.getKey().toByteArray();
                if (byId(open, id) != null && listed.add(IdCodec.encode(id))) {
                    entries.add(entry.toByteArray());
                }
            }
            for (DslDictionary d : open) {
                if (listed.add(IdCodec.encode(d.id))) {
                    entries.add(message(1, d.id));
                }
            }
            saveList(message(1, entries));
        }
    }

    // The open dictionaries with their DictionaryInfo, a SearchHitList (GDActivity.loadDictionaryData).
    @Implementation
    protected static byte[] fnf9f553371f4833ae853ac91024f52fea() {
        synchronized (LOCK) {
            List<byte[]> entries = new ArrayList<>();
            for (DslDictionary d : open) {
                entries.add(entry(d));
            }
            return message(1, entries);
        }
    }

    // The dictionary list in its saved order with language overrides, an ArticleList
    // (GDActivity.loadDictionaryData; ManageDictionariesActivity edits it).
    @Implementation
    protected static byte[] fnb956211bf42ead76405a89299fe0fed0() {
        synchronized (LOCK) {
            return dictionaryList;
        }
    }

    // The language pairs, a LanguageList of source to targets, -1 for any (GDActivity.loadLangPairs).
    @Implementation
    protected static byte[] fna560425ffbeb3efaea6e3ec4bb61c11e() {
        synchronized (LOCK) {
            TreeMap<Integer, TreeSet<Integer>> pairs = new TreeMap<>();
            for (DslDictionary d : open) {
                int[] pair = pair(d);
                pairs.computeIfAbsent(pair[0], k -> new TreeSet<>(Arrays.asList(-1))).add(pair[1]);
                pairs.computeIfAbsent(-1, k -> new TreeSet<>(Arrays.asList(-1))).add(pair[1]);
            }
            List<byte[]> groups = new ArrayList<>();
            for (Map.Entry<Integer, TreeSet<Integer>> e : pairs.entrySet()) {
                groups.add(message(1, e.getKey(), 2, new ArrayList<>(e.getValue())));
            }
            return message(1, groups);
        }
    }

    // Saves the dictionary list (ArticleList) as edited on the Manage dictionaries screen
    // (ManageDictionariesActivity.saveChanges).
    @Implementation
    protected static void fn2f1a8006e624c2ba03ce589a074d1dc7(byte[] data) {
        synchronized (LOCK) {
            saveList(data);
        }
    }

    // Deletes a dictionary by id (ManageDictionariesActivity.deleteSelected): its file and index.
    @Implementation
    protected static void fn50ee0712b4ea56d10237c78c369aa3a0(byte[] id) {
        synchronized (LOCK) {
            DslDictionary d = dictionary(found, id);
            d.indexFile(indexDir()).delete();
            if (!d.file.delete()) {
                throw new Api.ApiException("Can't delete " + d.file);
            }
            found.remove(d);
            open.remove(d);
            List<byte[]> entries = new ArrayList<>();
            for (ArticleEntry entry : (List<ArticleEntry>) savedList().getEntries()) {
                if (!Arrays.equals(entry.getKey().toByteArray(), id)) {
                    entries.add(entry.toByteArray());
                }
            }
            saveList(message(1, entries));
        }
    }

    // Every language the engine knows, an IndexedTextList of code and name (the language choice in
    // ManageDictionariesActivity).
    @Implementation
    protected static byte[] fn80f5103c9b50f0c1a7aaeaa55298b6c7() {
        List<byte[]> languages = new ArrayList<>();
        for (String iso : Locale.getISOLanguages()) {
            if (iso.length() == 2) {
                languages.add(message(1, DslDictionary.code(iso), 2, new Locale(iso).getDisplayLanguage(Locale.ENGLISH)));
            }
        }
        return message(1, languages);
    }

    // The search settings, a ToggleMessage whose version is the middle-match deepness
    // (GDActivity.onResume, TelneVikPreferencesActivity).
    @Implementation
    protected static byte[] fn29c9e3eda66904e877c553a19539128a() {
        synchronized (LOCK) {
            return read("search-settings");
        }
    }

    // Sets the search settings (GDActivity.onResume, from the middleMatchDeepness preference).
    @Implementation
    protected static void fnb1f0f93121a7ffcb1e88aa6bec0b1f21(byte[] data) {
        synchronized (LOCK) {
            write("search-settings", data);
        }
    }

    // Called before indexing and once a scan is settled, its failure ignored
    // (IndexingThread.run, GDActivity.checkFirstStart): clears index files no found dictionary owns.
    @Implementation
    protected static void fn2fc111524920403698557b38ab526dcb() {
        synchronized (LOCK) {
            Set<String> owned = new HashSet<>();
            for (DslDictionary d : found) {
                owned.add(d.indexFile(indexDir()).getName());
            }
            File[] files = indexDir().listFiles();
            for (File f : files == null ? new File[0] : files) {
                if (!owned.contains(f.getName())) {
                    f.delete();
                }
            }
        }
    }

    // Clears the stop request before each dictionary is indexed (IndexingThread.run, under the lock
    // that requestStop takes).
    @Implementation
    protected static void fn2e81c5231b407a0864be7825f0e1b733() {
        stopIndexing = false;
    }

    // Asks the running indexing to stop (IndexingThread.requestStop).
    @Implementation
    protected static void fncb1053a06c809a67bb4e178b93963180() {
        stopIndexing = true;
    }

    // Indexes one dictionary by id, reporting through Progress; false from it stops
    // (IndexingThread.run, blocking until done).
    @Implementation
    protected static void fn91c184126cabc50d74a78e33a12e0d80(byte[] id, Progress progress) {
        DslDictionary d;
        synchronized (LOCK) {
            d = dictionary(found, id);
        }
        try {
            d.index(indexDir(), (position, length) -> !stopIndexing && progress.report((int) position, (int) length, false));
        } catch (IOException e) {
            throw new Api.ApiException(e.getMessage());
        }
    }

    // Clears the search cancel flag before a search starts (WordSearchThread.run).
    @Implementation
    protected static void fncd943c7ef52bf781bd1289b95ee984cd() {
        cancelSearch = false;
    }

    // Cancels the running search (WordSearchThread.submitQuery and shutdown).
    @Implementation
    protected static void fnac6a98f3c56b4b3d1c45d4f323491351() {
        cancelSearch = true;
    }

    // The word matches for the input: NamedListMessage (text, dictionary ids, max matches) to
    // MatchListMessage (cancelled, matches) (WordSearchThread.run, TelneVik.onSearchResults).
    // Headwords starting with the text come first, then those with a later word starting with it,
    // as deep as the middle-match deepness.
    @Implementation
    protected static byte[] fneec14a6352f7502c7d25e52dcf5cb7fc(byte[] data) {
        NamedListMessage request = new NamedListMessage();
        request.mergeFrom(data);
        String query = DslDictionary.fold(request.getName());
        int max = request.getNumber();
        synchronized (LOCK) {
            ToggleMessage settings = new ToggleMessage();
            settings.mergeFrom(read("search-settings"));
            TreeMap<String, String> prefix = new TreeMap<>();
            TreeMap<String, String> middle = new TreeMap<>();
            for (DslDictionary d : dictionaries(data)) {
                d.prefixMatches(query, max, prefix);
                if (settings.getVersion() > 0) {
                    d.middleMatches(query, settings.getVersion(), max, middle, () -> cancelSearch);
                }
            }
            LinkedHashSet<String> matches = new LinkedHashSet<>(prefix.values());
            matches.addAll(middle.values());
            List<String> result = new ArrayList<>(matches).subList(0, Math.min(max, matches.size()));
            return cancelSearch ? message(1, true) : message(2, result);
        }
    }

    // The page head: html head with the named stylesheets (StringListMessage) and the page script,
    // opening the body (ArticleStreamer, the welcome page in ResourceProvider).
    @Implementation
    protected static byte[] fne704e22e48d890b57306dfca1776215f(byte[] data) {
        StringBuilder head = new StringBuilder("<!DOCTYPE html><html><head><meta charset='utf-8'>"
                + "<meta name='viewport' content='width=device-width'><style>" + STYLE);
        List<String> links = new ArrayList<>();
        for (String name : (List<String>) StringListMessage.parseFrom(data).getItems()) {
            if (name.startsWith("config/")) {
                links.add("<link rel='stylesheet' href='content://mobi.telnevik.android/asset/" + name + "'>");
            } else if (STYLESHEETS.containsKey(name)) {
                head.append(STYLESHEETS.get(name));
            }
        }
        head.append("</style>").append(String.join("", links)).append("<script>").append(SCRIPT).append("</script></head><body>");
        return head.toString().getBytes(StandardCharsets.UTF_8);
    }

    // The page footer, after the articles (ArticleStreamer, the welcome page in ResourceProvider).
    @Implementation
    protected static byte[] fned0a04eedf07b27782ab3f545c76020c() {
        return "<script>gdInit()</script></body></html>".getBytes(StandardCharsets.UTF_8);
    }

    // Other spellings of the word in the dictionaries: NamedListMessage (word, ids, max) to a
    // StringListMessage; the streamer puts the word itself first (ArticleStreamer).
    @Implementation
    protected static byte[] fncde2bb5bc7f7d8e1adc70e49fbaa00ec(byte[] data) {
        NamedListMessage request = new NamedListMessage();
        request.mergeFrom(data);
        List<String> forms = new ArrayList<>();
        synchronized (LOCK) {
            for (DslDictionary d : dictionaries(data)) {
                d.forms(request.getName(), forms);
            }
        }
        StringListMessage result = new StringListMessage();
        for (String form : forms.subList(0, Math.min(request.getNumber(), forms.size()))) {
            result.addItem(form);
        }
        return result.toByteArray();
    }

    // One dictionary's articles for the words (StringListMessage) as HTML, empty when it has none
    // (ArticleStreamer, once per dictionary id).
    @Implementation
    protected static byte[] fn7547031bb614ad72f295a77e21b8d93f(byte[] words, byte[] id) {
        synchronized (LOCK) {
            try {
                return dictionary(open, id).article(StringListMessage.parseFrom(words).getItems(), IdCodec.encode(id))
                        .getBytes(StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new Api.ApiException(e.getMessage());
            }
        }
    }

    // Spelling suggestions for a word not found: NamedListMessage (word, ids, max) to a
    // StringListMessage (ArticleStreamer).
    @Implementation
    protected static byte[] fnb16c5968aea9b456cebc797b9acb035c(byte[] data) {
        NamedListMessage request = new NamedListMessage();
        request.mergeFrom(data);
        TreeMap<String, String> suggestions = new TreeMap<>();
        synchronized (LOCK) {
            for (DslDictionary d : dictionaries(data)) {
                d.suggestions(request.getName(), suggestions);
            }
        }
        StringListMessage result = new StringListMessage();
        for (String word : new LinkedHashSet<>(suggestions.values())) {
            if (result.getItemCount() < request.getNumber()) {
                result.addItem(word);
            }
        }
        return result.toByteArray();
    }

    // A resource of a dictionary by id and name: a file beside the dictionary; NoSuchResourceException
    // when there is none (ResourceProvider: resource and audio requests).
    @Implementation
    protected static byte[] fn174d48f160b951e076a42d164db99c71(byte[] id, String name) {
        File file;
        synchronized (LOCK) {
            file = new File(dictionary(found, id).file.getParentFile(), name);
        }
        if (name.contains("/") || name.contains("\\") || name.equals("..") || !file.isFile()) {
            throw new Api.NoSuchResourceException("No resource " + name);
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new Api.ApiException(e.getMessage());
        }
    }

    // Writes as much as fits without blocking, returns the count written (ResourceProvider.openBytes;
    // ByteWriter writes the rest).
    @Implementation
    protected static int fn0bb103df98077225fc991a811991c0c0(FileDescriptor descriptor, byte[] data) {
        int fd = Posix.fd(descriptor);
        int flags = Posix.C.fcntl(fd, Posix.F_GETFL, 0);
        Posix.C.fcntl(fd, Posix.F_SETFL, flags | Posix.O_NONBLOCK);
        int written = 0;
        try {
            while (written < data.length) {
                byte[] rest = Arrays.copyOfRange(data, written, data.length);
                written += Posix.C.write(fd, rest, new NativeLong(rest.length)).intValue();
            }
        } catch (LastErrorException e) {
            if (e.getErrorCode() != Posix.EAGAIN) {
                throw new Api.ApiException(e.getMessage());
            }
        } finally {
            Posix.C.fcntl(fd, Posix.F_SETFL, flags);
        }
        return written;
    }

    // Turns the two descriptors into a pipe's read and write ends (ResourceProvider.createPipe).
    @Implementation
    protected static void fnf10cdbdb272fb3eae67ffd1589ba0ccc(FileDescriptor readEnd, FileDescriptor writeEnd) {
        int[] fds = new int[2];
        try {
            Posix.C.pipe(fds);
            Posix.C.dup2(fds[0], Posix.fd(readEnd));
            Posix.C.dup2(fds[1], Posix.fd(writeEnd));
            Posix.C.close(fds[0]);
            Posix.C.close(fds[1]);
        } catch (LastErrorException e) {
            throw new Api.ApiException(e.getMessage());
        }
    }

    // Normalises a word taken from the clipboard or a tapped article (PopupActivity,
    // LookupWordTask): no punctuation around it, single spaces.
    @Implementation
    protected static String fnc5df46fd9d3a1d8373dd7ff662be8c97(String text) {
        return text.replaceAll("^[^\\p{L}\\p{N}]+|[^\\p{L}\\p{N}]+$", "").replaceAll("\\s+", " ");
    }

    // True when the word is a headword only the other way round: not in the from-to dictionaries
    // but in the to-from ones (TelneVik.maybeSwapLanguages and LookupWordTask swap on true).
    @Implementation
    protected static boolean fnca482163bd9bdf099f1a2d60664b7764(String word, int from, int to) {
        synchronized (LOCK) {
            return !hasWord(word, from, to) && hasWord(word, to, from);
        }
    }

    // The licence/trial "may continue" answer for the unlicensed dialog (ErrorDialogRunnable): never.
    @Implementation
    protected static boolean fn2b7ed4458d2f9c7bd85f8a0cac91a3b3(int signature) {
        return false;
    }

    // Records the licence key id once licensed (GDActivity.onLicensed).
    @Implementation
    protected static void fndb9b81c972ffe9f6d09d85aebf8bb893(int id) {
        keyId = id;
    }

    private static File indexDir() {
        if (configDir == null) {
            throw new Api.ApiException("Not initialized");
        }
        return new File(configDir, "index");
    }

    private static void scan(File dir, Set<String> seen) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            try {
                if (f.getName().startsWith(".") || !seen.add(f.getCanonicalPath())) {
                    continue;
                }
                if (f.isDirectory()) {
                    scan(f, seen);
                } else if (f.getName().toLowerCase(Locale.ROOT).endsWith(".dsl")) {
                    byte[] id = Arrays.copyOf(MessageDigest.getInstance("SHA-1")
                            .digest(f.getCanonicalPath().getBytes(StandardCharsets.UTF_8)), 8);
                    found.add(new DslDictionary(f, id));
                }
            } catch (IOException e) {
                // An unreadable file is no dictionary
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** DataEnvelope: id and DictionaryInfo (name, source, target, format, words, articles). */
    private static byte[] entry(DslDictionary d) {
        return message(1, d.id, 2, message(1, d.name, 3, d.sourceLang, 4, d.targetLang, 5, DslDictionary.FORMAT,
                8, d.words(), 9, d.articles));
    }

    private static DslDictionary byId(List<DslDictionary> list, byte[] id) {
        for (DslDictionary d : list) {
            if (Arrays.equals(d.id, id)) {
                return d;
            }
        }
        return null;
    }

    private static DslDictionary dictionary(List<DslDictionary> list, byte[] id) {
        DslDictionary d = byId(list, id);
        if (d == null) {
            throw new Api.ApiException("No dictionary " + IdCodec.encode(id));
        }
        return d;
    }

    /** The open dictionaries a NamedListMessage names (field 2), in its order. */
    private static List<DslDictionary> dictionaries(byte[] request) {
        List<DslDictionary> result = new ArrayList<>();
        try {
            for (ByteString id : UnknownFieldSet.parseFrom(request).getField(2).getLengthDelimitedList()) {
                DslDictionary d = byId(open, id.toByteArray());
                if (d != null) {
                    result.add(d);
                }
            }
        } catch (IOException e) {
            throw new Api.ApiException(e.getMessage());
        }
        return result;
    }

    /** Source and target of a dictionary, its overrides in the dictionary list applied. */
    private static int[] pair(DslDictionary d) {
        int[] pair = { d.sourceLang, d.targetLang };
        for (ArticleEntry entry : (List<ArticleEntry>) savedList().getEntries()) {
            if (Arrays.equals(entry.getKey().toByteArray(), d.id) && entry.hasValue()) {
                pair[0] = entry.getValue().hasOffset() ? entry.getValue().getOffset() : pair[0];
                pair[1] = entry.getValue().hasLength() ? entry.getValue().getLength() : pair[1];
            }
        }
        return pair;
    }

    private static boolean hasWord(String word, int from, int to) {
        for (DslDictionary d : open) {
            int[] pair = pair(d);
            if ((from == -1 || pair[0] == -1 || from == pair[0]) && (to == -1 || pair[1] == -1 || to == pair[1]) && d.contains(word)) {
                return true;
            }
        }
        return false;
    }

    private static ArticleList savedList() {
        ArticleList list = new ArticleList();
        list.mergeFrom(dictionaryList);
        return list;
    }

    private static void saveList(byte[] data) {
        dictionaryList = data;
        write("dictionary-list", data);
    }

    private static byte[] read(String name) {
        try {
            File file = new File(configDir, name);
            return file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0];
        } catch (IOException e) {
            throw new Api.ApiException(e.getMessage());
        }
    }

    private static void write(String name, byte[] data) {
        try {
            Files.write(new File(configDir, name).toPath(), data);
        } catch (IOException e) {
            throw new Api.ApiException(e.getMessage());
        }
    }

    /**
     * A message from field numbers and values: Integer, Boolean, String, byte[] (bytes or a nested
     * message), or a List of those for a repeated field.
     */
    private static byte[] message(Object... fields) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        try {
            for (int i = 0; i < fields.length; i += 2) {
                int number = (Integer) fields[i];
                for (Object value : fields[i + 1] instanceof List ? (List<?>) fields[i + 1] : Arrays.asList(fields[i + 1])) {
                    if (value instanceof Integer) {
                        out.writeInt32(number, (Integer) value);
                    } else if (value instanceof Boolean) {
                        out.writeBool(number, (Boolean) value);
                    } else if (value instanceof String) {
                        out.writeString(number, (String) value);
                    } else {
                        out.writeByteArray(number, (byte[]) value);
                    }
                }
            }
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
