// Stands in for the app's native engine (libtelnevik): one DSL text dictionary, its index file and
// its articles as HTML. Only ShadowApi uses it.
package mobi.telnevik.engine;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * A DSL file: "#NAME", "#INDEX_LANGUAGE" and "#CONTENTS_LANGUAGE" header lines, then articles, each
 * one or more headwords at column 0 and its body on the indented lines below. The file is UTF-16
 * (LE or BE) when it starts with that byte order mark, else UTF-8.
 */
final class DslDictionary {
    /** DSL is format 1 of DictionaryInfo (GDActivity.getDefaultIcon). */
    static final int FORMAT = 1;
    private static final int INDEX_VERSION = 1;
    private static final String PROVIDER = "content://mobi.telnevik.android/";

    interface Listener {
        /** False stops the indexing. */
        boolean progress(long position, long length);
    }

    final File file;
    final byte[] id;
    String name;
    int sourceLang;
    int targetLang;

    // The loaded index, sorted by key: folded headword, headword as shown, article bytes
    int articles;
    private Charset charset = StandardCharsets.UTF_8;
    private String[] keys = new String[0];
    private String[] heads = new String[0];
    private long[] offsets = new long[0];
    private int[] lengths = new int[0];

    /** Reads the header. */
    DslDictionary(File file, byte[] id) throws IOException {
        this.file = file;
        this.id = id;
        name = file.getName().replaceFirst("\\.[^.]*$", "");
        try (Lines lines = new Lines(file)) {
            String line;
            while ((line = lines.next()) != null) {
                if (!line.startsWith("#")) {
                    if (line.trim().length() > 0) {
                        break;
                    }
                    continue;
                }
                String[] parts = line.substring(1).trim().split("\\s+", 2);
                String value = parts.length > 1 ? parts[1].trim().replaceAll("^\"|\"$", "") : "";
                if (parts[0].equals("NAME")) {
                    name = value;
                } else if (parts[0].equals("INDEX_LANGUAGE")) {
                    sourceLang = langCode(value);
                } else if (parts[0].equals("CONTENTS_LANGUAGE")) {
                    targetLang = langCode(value);
                }
            }
        }
    }

    File indexFile(File indexDir) {
        StringBuilder hex = new StringBuilder();
        for (byte b : id) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return new File(indexDir, hex + ".idx");
    }

    /** True when the index file was made from the file as it is now. */
    boolean isIndexed(File indexDir) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(indexFile(indexDir)))) {
            return in.readInt() == INDEX_VERSION && in.readLong() == file.length() && in.readLong() == file.lastModified();
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the index file; false when the listener stopped it, leaving no index. */
    boolean index(File indexDir, Listener listener) throws IOException {
        List<Object[]> entries = new ArrayList<>();
        List<String> pending = new ArrayList<>();
        long bodyStart = -1;
        long bodyEnd = -1;
        long length = file.length();
        int count = 0;
        Charset fileCharset;
        try (Lines lines = new Lines(file)) {
            fileCharset = lines.charset;
            boolean header = true;
            long nextReport = 0;
            String line;
            while ((line = lines.next()) != null) {
                if (lines.position >= nextReport) {
                    nextReport = lines.position + 65536;
                    if (!listener.progress(lines.position, length)) {
                        return false;
                    }
                }
                if (header && line.startsWith("#")) {
                    continue;
                }
                header = false;
                if (line.trim().length() == 0) {
                    continue;
                }
                if (Character.isWhitespace(line.charAt(0))) {
                    if (!pending.isEmpty()) {
                        if (bodyStart < 0) {
                            bodyStart = lines.start;
                        }
                        bodyEnd = lines.position;
                    }
                    continue;
                }
                if (bodyStart >= 0) {
                    for (String head : pending) {
                        entries.add(new Object[] { head, bodyStart, (int) (bodyEnd - bodyStart), key(head) });
                    }
                    count++;
                    pending.clear();
                    bodyStart = -1;
                }
                pending.add(line.trim());
            }
            if (bodyStart >= 0) {
                for (String head : pending) {
                    entries.add(new Object[] { head, bodyStart, (int) (bodyEnd - bodyStart), key(head) });
                }
                count++;
            }
        }
        entries.sort(Comparator.comparing((Object[] e) -> (String) e[3]).thenComparing(e -> (String) e[0]));
        File temp = new File(indexDir, indexFile(indexDir).getName() + ".tmp");
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(temp)))) {
            out.writeInt(INDEX_VERSION);
            out.writeLong(length);
            out.writeLong(file.lastModified());
            out.writeUTF(fileCharset.name());
            out.writeInt(count);
            out.writeInt(entries.size());
            for (Object[] e : entries) {
                out.writeUTF((String) e[0]);
                out.writeLong((Long) e[1]);
                out.writeInt((Integer) e[2]);
            }
        }
        if (!temp.renameTo(indexFile(indexDir))) {
            temp.delete();
            throw new IOException("Can't write the index of " + file);
        }
        listener.progress(length, length);
        return true;
    }

    void load(File indexDir) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(indexFile(indexDir))))) {
            in.readInt();
            in.readLong();
            in.readLong();
            charset = Charset.forName(in.readUTF());
            articles = in.readInt();
            int n = in.readInt();
            keys = new String[n];
            heads = new String[n];
            offsets = new long[n];
            lengths = new int[n];
            for (int i = 0; i < n; i++) {
                String raw = in.readUTF();
                keys[i] = key(raw);
                heads[i] = unescape(raw.replace("{", "").replace("}", ""));
                offsets[i] = in.readLong();
                lengths[i] = in.readInt();
            }
        }
    }

    int words() {
        return heads.length;
    }

    /** Headwords starting with the folded query, into out (sort key to headword). */
    void prefixMatches(String query, int max, Map<String, String> out) {
        for (int i = first(query), n = 0; i < keys.length && keys[i].startsWith(query) && n < max; i++, n++) {
            out.put(keys[i] + '\0' + heads[i], heads[i]);
        }
    }

    /** Headwords whose second to (deepness + 1)-th word starts with the folded query. */
    void middleMatches(String query, int deepness, int max, Map<String, String> out, BooleanSupplier cancelled) {
        for (int i = 0, n = 0; i < keys.length && n < max; i++) {
            if ((i & 1023) == 0 && cancelled.getAsBoolean()) {
                return;
            }
            String[] words = keys[i].split("[\\s-]+");
            for (int w = 1; w < words.length && w <= deepness; w++) {
                if (words[w].startsWith(query)) {
                    out.put(keys[i] + '\0' + heads[i], heads[i]);
                    n++;
                    break;
                }
            }
        }
    }

    boolean contains(String word) {
        String k = fold(word);
        int i = first(k);
        return i < keys.length && keys[i].equals(k);
    }

    /** Headwords spelled otherwise that the word folds to (case, accents). */
    void forms(String word, Collection<String> out) {
        String k = fold(word);
        for (int i = first(k); i < keys.length && keys[i].equals(k); i++) {
            if (!heads[i].equals(word) && !out.contains(heads[i])) {
                out.add(heads[i]);
            }
        }
    }

    /** Headwords within a small edit distance of the folded word, into out (distance and key). */
    void suggestions(String word, Map<String, String> out) {
        String k = fold(word);
        int limit = k.length() < 5 ? 1 : 2;
        for (int i = 0; i < keys.length; i++) {
            if (Math.abs(keys[i].length() - k.length()) <= limit) {
                int d = distance(k, keys[i]);
                if (d > 0 && d <= limit) {
                    out.put(d + keys[i] + '\0' + heads[i], heads[i]);
                }
            }
        }
    }

    /**
     * The articles of the words (as spelled) in this dictionary as one block, or "" when it has
     * none. encodedId is the dictionary id as it goes into links.
     */
    String article(List<String> words, String encodedId) throws IOException {
        StringBuilder html = new StringBuilder();
        List<Long> shown = new ArrayList<>();
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            for (String word : words) {
                for (int i = first(fold(word)); i < keys.length && keys[i].equals(fold(word)); i++) {
                    if (!heads[i].equals(word) || shown.contains(offsets[i])) {
                        continue;
                    }
                    shown.add(offsets[i]);
                    byte[] body = new byte[lengths[i]];
                    in.seek(offsets[i]);
                    in.readFully(body);
                    html.append("<div class='gdarticlebody'><div class='gdheadword'>");
                    escape(html, heads[i]);
                    html.append("</div>");
                    for (String line : new String(body, charset).split("\r?\n")) {
                        if (line.trim().length() > 0) {
                            String text = lineHtml(line.trim(), heads[i], encodedId);
                            html.append(line.contains("[m") ? text : "<div>" + text + "</div>");
                        }
                    }
                    html.append("</div>");
                }
            }
        }
        if (html.length() == 0) {
            return "";
        }
        StringBuilder result = new StringBuilder("<div class='gdarticle' id='gdfrom-" + encodedId + "'><div class='gddictname'>");
        escape(result, name);
        return result.append("</div>").append(html).append("</div>").toString();
    }

    /** DSL body markup to HTML. */
    private static String lineHtml(String s, String head, String encodedId) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                escape(out, s.substring(i + 1, i + 2));
                i += 2;
            } else if (c == '~') {
                escape(out, head);
                i++;
            } else if (s.startsWith("<<", i) && s.indexOf(">>", i) > 0) {
                int end = s.indexOf(">>", i);
                lookupLink(out, unescape(s.substring(i + 2, end)));
                i = end + 2;
            } else if (c == '[' && s.indexOf(']', i) > 0) {
                int end = s.indexOf(']', i);
                String tag = s.substring(i + 1, end);
                i = end + 1;
                boolean close = tag.startsWith("/");
                String[] parts = (close ? tag.substring(1) : tag).split("\\s+", 2);
                String tagName = parts[0];
                if (!close && (tagName.equals("ref") || tagName.equals("s") || tagName.equals("url"))) {
                    int stop = s.indexOf("[/" + tagName + "]", i);
                    stop = stop < 0 ? s.length() : stop;
                    String text = unescape(s.substring(i, stop));
                    i = Math.min(s.length(), stop + tagName.length() + 3);
                    if (tagName.equals("ref")) {
                        lookupLink(out, text);
                    } else if (tagName.equals("url")) {
                        out.append("<a href='").append(text.replace("'", "%27")).append("'>");
                        escape(out, text);
                        out.append("</a>");
                    } else if (text.matches("(?i).*\\.(wav|mp3|ogg|oga|spx|flac|m4a)")) {
                        out.append("<a class='gdaudio' href='").append(PROVIDER).append("audio/").append(encodedId)
                           .append('/').append(encode(text)).append("'>&#9654;</a>");
                    } else {
                        out.append("<img src='").append(PROVIDER).append("resource/").append(encodedId)
                           .append('/').append(encode(text)).append("'>");
                    }
                } else {
                    out.append(tagHtml(tagName, parts.length > 1 ? parts[1] : "", close));
                }
            } else {
                escape(out, String.valueOf(c));
                i++;
            }
        }
        return out.toString();
    }

    private static String tagHtml(String tag, String argument, boolean close) {
        switch (tag) {
            case "b": case "i": case "u": case "sup": case "sub":
                return close ? "</" + tag + ">" : "<" + tag + ">";
            case "c":
                return close ? "</font>" : "<font color='" + (argument.matches("#?\\w+") ? argument : "green") + "'>";
            case "ex": case "com": case "p": case "t":
                return close ? "</span>" : "<span class='dsl_" + tag + "'>";
            case "'":
                return close ? "</span>" : "<span class='dsl_stress'>";
            case "*":
                return close ? "</span>" : "<span class='dsl_opt'>";
            default:
                if (tag.matches("m\\d*")) {
                    return close ? "</div>" : "<div style='margin-left:" + (tag.length() > 1 ? tag.substring(1) : "1") + "em'>";
                }
                // trn, !trs, lang, preview and the like only mark parts for other tools
                return "";
        }
    }

    private static void lookupLink(StringBuilder out, String word) {
        out.append("<a href='gdlookup://localhost/?word=").append(encode(word).replace("%20", "+")).append("'>");
        escape(out, word);
        out.append("</a>");
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static void escape(StringBuilder out, String text) {
        out.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;"));
    }

    private static String unescape(String text) {
        return text.replaceAll("\\\\(.)", "$1");
    }

    /** The folded headword without its unsorted {parts}. */
    private static String key(String rawHead) {
        return fold(unescape(rawHead.replaceAll("\\{[^}]*\\}", "")));
    }

    /** Lower case, no accents, single spaces. */
    static String fold(String word) {
        String d = Normalizer.normalize(word.toLowerCase(Locale.ROOT), Normalizer.Form.NFD);
        return d.replaceAll("\\p{M}", "").replaceAll("\\s+", " ").trim();
    }

    private int first(String key) {
        int low = 0;
        int high = keys.length;
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (keys[mid].compareTo(key) < 0) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        return low;
    }

    private static int distance(String a, String b) {
        int[] row = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            row[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            int diagonal = row[0];
            row[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int up = row[j];
                row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1), diagonal + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
                diagonal = up;
            }
        }
        return row[b.length()];
    }

    /** Two-letter language code packed as GDActivity.langCodeToString reads it: "en" is 0x6E65. */
    static int code(String iso) {
        return iso.charAt(0) | iso.charAt(1) << 8;
    }

    /** A DSL language name ("English", "GermanNewSpelling") to its code; 0 when unknown. */
    static int langCode(String dslName) {
        String lower = dslName.toLowerCase(Locale.ROOT);
        String best = null;
        int bestLength = 0;
        for (String iso : Locale.getISOLanguages()) {
            String english = new Locale(iso).getDisplayLanguage(Locale.ENGLISH).toLowerCase(Locale.ROOT);
            if (iso.length() == 2 && english.length() > bestLength && lower.startsWith(english)) {
                best = iso;
                bestLength = english.length();
            }
        }
        return best == null ? 0 : code(best);
    }

    /** The lines of a DSL file with the byte offsets of each. */
    private static final class Lines implements Closeable {
        final Charset charset;
        private final InputStream in;
        private final int unit;
        private final boolean bigEndian;
        /** Where the line last returned starts, and where the next one starts. */
        long start;
        long position;

        Lines(File file) throws IOException {
            in = new BufferedInputStream(new FileInputStream(file), 65536);
            in.mark(3);
            int b0 = in.read();
            int b1 = in.read();
            int b2 = in.read();
            if (b0 == 0xFF && b1 == 0xFE || b0 == 0xFE && b1 == 0xFF) {
                bigEndian = b0 == 0xFE;
                charset = bigEndian ? StandardCharsets.UTF_16BE : StandardCharsets.UTF_16LE;
                unit = 2;
                position = 2;
            } else {
                bigEndian = false;
                charset = StandardCharsets.UTF_8;
                unit = 1;
                position = b0 == 0xEF && b1 == 0xBB && b2 == 0xBF ? 3 : 0;
            }
            in.reset();
            in.skip(position);
        }

        String next() throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            start = position;
            int a;
            while ((a = in.read()) >= 0) {
                int b = unit == 2 ? in.read() : 0;
                position += unit;
                if ((unit == 1 ? a : bigEndian ? a << 8 | b : b << 8 | a) == '\n') {
                    break;
                }
                line.write(a);
                if (unit == 2) {
                    line.write(b);
                }
            }
            if (position == start) {
                return null;
            }
            String text = new String(line.toByteArray(), charset);
            return text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
        }

        @Override
        public void close() throws IOException {
            in.close();
        }
    }
}
