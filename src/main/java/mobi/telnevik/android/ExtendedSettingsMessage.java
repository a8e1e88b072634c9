/*
 * Carries settings as a protocol buffer message: twenty optional scalar fields with has flags,
 * plus two repeated nested messages, HistoryItem entries under field 3 and LanguagePairMessage
 * items under field 12. Setters raise the has flag along with the value and return this for
 * chaining. mergeFrom decodes wire data by routing each known tag through those setters or the add
 * methods. writeTo emits present fields and every list element in field-number order, and the two
 * size methods count exactly the same fields. No member uses field numbers 6 or 7, so their tags
 * are skipped on input, and because neither setters nor mergeFrom reset memoizedSize,
 * getSerializedSize is the size call that reflects later changes.
 */
package mobi.telnevik.android;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Settings message with optional scalar fields and two repeated message lists.
public final class ExtendedSettingsMessage extends MessageMicro {
  /**
   * Unset fields read as their declared defaults, and several are not zero: true for
   * toolbarEnabled, wordInputAlwaysOnTop, useOtherProgramsDicts, autoSwapLanguagePairs and
   * zoomControlsEnabled, -1 for version and mode, 1 for scale, 40 for maxMatches and 50 for
   * wordHistorySize. Check the has flag before trusting a getter.
   */
  public boolean getWordInputAlwaysOnTop() { return wordInputAlwaysOnTop; }
  
  
  public boolean hasWordInputAlwaysOnTop() { return hasWordInputAlwaysOnTop; }
  private boolean hasWordInputAlwaysOnTop;
  private boolean wordInputAlwaysOnTop = true;
  
  
  public boolean getZoomControlsEnabled() { return zoomControlsEnabled; }
  
  
  public boolean hasZoomControlsEnabled() { return hasZoomControlsEnabled; }
  private boolean hasZoomControlsEnabled;
  private boolean zoomControlsEnabled = true;
  
  
  /**
   * Field 15, "" until set; it is written only when hasAdditionalDictDir is true, whatever the
   * string holds.
   */
  public String getAdditionalDictDir() { return additionalDictDir; }
  
  
  public boolean hasAdditionalDictDir() { return hasAdditionalDictDir; }
  private boolean hasAdditionalDictDir;
  private String additionalDictDir = "";
  
  
  public boolean getAutoSwapLanguagePairs() { return autoSwapLanguagePairs; }
  
  
  public boolean hasAutoSwapLanguagePairs() { return hasAutoSwapLanguagePairs; }
  private boolean hasAutoSwapLanguagePairs;
  private boolean autoSwapLanguagePairs = true;
  
  
  public boolean getCondensedDisplay() { return condensedDisplay; }
  
  
  public boolean hasCondensedDisplay() { return hasCondensedDisplay; }
  private boolean hasCondensedDisplay;
  private boolean condensedDisplay = false;
  
  
  /**
   * Field 1, -1 when unset. If -1 is actually set, computeInt32Size counts it as a sign-extended
   * varint: 1 tag byte plus 10 value bytes, 11 in all.
   */
  public int getVersion() { return version; }
  
  
  public boolean hasVersion() { return hasVersion; }
  private boolean hasVersion;
  private int version = -1;
  
  
  public int getMode() { return mode; }
  
  
  public boolean hasMode() { return hasMode; }
  private boolean hasMode;
  private int mode = -1;
  
  
  public int getScale() { return scale; }
  
  
  public boolean hasScale() { return hasScale; }
  private boolean hasScale;
  /**
   * Field 8 reads 1 while unset, but nothing is written for it until setScale raises the flag.
   */
  private int scale = 1;
  
  
  public boolean getFullScreenPopup() { return fullScreenPopup; }
  
  
  public boolean hasFullScreenPopup() { return hasFullScreenPopup; }
  private boolean hasFullScreenPopup;
  private boolean fullScreenPopup = false;
  
  
  public boolean getHighlightStressedLetters() { return highlightStressedLetters; }
  
  
  public boolean hasHighlightStressedLetters() { return hasHighlightStressedLetters; }
  private boolean hasHighlightStressedLetters;
  private boolean highlightStressedLetters = false;
  
  
  /**
   * Reports 0 while entries is still the shared empty list.
   */
  public int getEntryCount() { return entries.size(); }
  /**
   * Returns the live list, not a copy. Before the first addEntry it is Collections.emptyList(),
   * which throws UnsupportedOperationException on add, so new entries must go through addEntry.
   */
  public List getEntries() { return entries; }
  /**
   * Starts as the immutable empty list. addEntry swaps in an ArrayList on first use, and
   * clearEntries puts the empty list back.
   */
  private List entries = Collections.emptyList();
  
  
  public boolean getUseRecentPairs() { return useRecentPairs; }
  
  
  public boolean hasUseRecentPairs() { return hasUseRecentPairs; }
  private boolean hasUseRecentPairs;
  private boolean useRecentPairs = false;
  
  
  /**
   * Field 9 is stored with wire type 5 as four fixed bytes and reads 0 while unset.
   */
  public float getSavedArticleScale() { return savedArticleScale; }
  
  
  public boolean hasSavedArticleScale() { return hasSavedArticleScale; }
  private boolean hasSavedArticleScale;
  private float savedArticleScale = 0F;
  
  
  public boolean getNightMode() { return nightMode; }
  
  
  public boolean hasNightMode() { return hasNightMode; }
  private boolean hasNightMode;
  private boolean nightMode = false;
  
  
  public float getPreferredArticleScale() { return preferredArticleScale; }
  
  
  public boolean hasPreferredArticleScale() { return hasPreferredArticleScale; }
  private boolean hasPreferredArticleScale;
  private float preferredArticleScale = 0F;
  
  
  public int getMaxMatches() { return maxMatches; }
  
  
  public boolean hasMaxMatches() { return hasMaxMatches; }
  private boolean hasMaxMatches;
  /**
   * Reads 40 while unset; field 22 has a two-byte tag, so setting 40 costs 2 + 1 = 3 bytes.
   */
  private int maxMatches = 40;
  
  
  /**
   * Live list of LanguagePairMessage items for field 12. Only addItem grows it, and like entries
   * it stays immutable until the first add.
   */
  public List getItems() { return items; }
  private List items = Collections.emptyList();
  
  
  public boolean getToolbarEnabled() { return toolbarEnabled; }
  
  
  public boolean hasToolbarEnabled() { return hasToolbarEnabled; }
  private boolean hasToolbarEnabled;
  private boolean toolbarEnabled = true;
  
  
  public boolean getUseAdditionalDictDir() { return useAdditionalDictDir; }
  
  
  public boolean hasUseAdditionalDictDir() { return hasUseAdditionalDictDir; }
  private boolean hasUseAdditionalDictDir;
  private boolean useAdditionalDictDir = false;
  
  
  public boolean getUseOtherProgramsDicts() { return useOtherProgramsDicts; }
  
  
  public boolean hasUseOtherProgramsDicts() { return hasUseOtherProgramsDicts; }
  private boolean hasUseOtherProgramsDicts;
  private boolean useOtherProgramsDicts = true;
  
  
  public String getWordHistoryDir() { return wordHistoryDir; }
  
  
  public boolean hasWordHistoryDir() { return hasWordHistoryDir; }
  private boolean hasWordHistoryDir;
  private String wordHistoryDir = "";
  
  
  public int getWordHistorySize() { return wordHistorySize; }
  
  
  public boolean hasWordHistorySize() { return hasWordHistorySize; }
  private boolean hasWordHistorySize;
  /**
   * Reads 50 while unset; only setWordHistorySize makes the value count for writeTo and the size
   * methods.
   */
  private int wordHistorySize = 50;
  
  /**
   * -1 means not computed yet. getCachedSize() computes the size once and then returns the cached
   * value; getSerializedSize() always recomputes and overwrites it.
   */
  private int memoizedSize = -1;
  /**
   * Example: version 3 and toolbarEnabled true with both lists empty. Field 1 costs 1 tag byte + 1
   * value byte = 2 and field 4 costs 1 + 1 = 2, for 4 in total. Fields 16 and up need two tag
   * bytes, so nightMode alone would cost 3.
   */
  @Override
  public int getCachedSize() {
    if (memoizedSize < 0) {
      int size = 0;
      if (hasVersion()) {
        size += CodedOutputStreamMicro.computeInt32Size(1, getVersion());
      }
      if (hasMode()) {
        size += CodedOutputStreamMicro.computeInt32Size(2, getMode());
      }
      // Each HistoryItem adds its tag, a length prefix and the nested message's encoded size, so a
      // long history dominates the total.
      for (final HistoryItem element : (List<HistoryItem>) getEntries()) {
        size += CodedOutputStreamMicro.computeMessageSize(3, element);
      }
      if (hasToolbarEnabled()) {
        size += CodedOutputStreamMicro.computeBoolSize(4, getToolbarEnabled());
      }
      if (hasUseOtherProgramsDicts()) {
        size += CodedOutputStreamMicro.computeBoolSize(5, getUseOtherProgramsDicts());
      }
      if (hasScale()) {
        size += CodedOutputStreamMicro.computeInt32Size(8, getScale());
      }
      if (hasSavedArticleScale()) {
        // computeFloatSize here and the tag plus 4 in getSerializedSize count the same bytes, for
        // example 1 + 4 = 5 for field 9.
        size += CodedOutputStreamMicro.computeFloatSize(9, getSavedArticleScale());
      }
      if (hasPreferredArticleScale()) {
        size += CodedOutputStreamMicro.computeFloatSize(10, getPreferredArticleScale());
      }
      if (hasCondensedDisplay()) {
        size += CodedOutputStreamMicro.computeBoolSize(11, getCondensedDisplay());
      }
      for (final LanguagePairMessage element : (List<LanguagePairMessage>) getItems()) {
        size += CodedOutputStreamMicro.computeMessageSize(12, element);
      }
      if (hasUseRecentPairs()) {
        size += CodedOutputStreamMicro.computeBoolSize(13, getUseRecentPairs());
      }
      if (hasUseAdditionalDictDir()) {
        size += CodedOutputStreamMicro.computeBoolSize(14, getUseAdditionalDictDir());
      }
      if (hasAdditionalDictDir()) {
        size += CodedOutputStreamMicro.computeStringSize(15, getAdditionalDictDir());
      }
      if (hasZoomControlsEnabled()) {
        size += CodedOutputStreamMicro.computeBoolSize(16, getZoomControlsEnabled());
      }
      if (hasHighlightStressedLetters()) {
        size += CodedOutputStreamMicro.computeBoolSize(17, getHighlightStressedLetters());
      }
      if (hasAutoSwapLanguagePairs()) {
        size += CodedOutputStreamMicro.computeBoolSize(18, getAutoSwapLanguagePairs());
      }
      if (hasFullScreenPopup()) {
        size += CodedOutputStreamMicro.computeBoolSize(19, getFullScreenPopup());
      }
      if (hasWordInputAlwaysOnTop()) {
        size += CodedOutputStreamMicro.computeBoolSize(20, getWordInputAlwaysOnTop());
      }
      if (hasNightMode()) {
        size += CodedOutputStreamMicro.computeBoolSize(21, getNightMode());
      }
      if (hasMaxMatches()) {
        size += CodedOutputStreamMicro.computeInt32Size(22, getMaxMatches());
      }
      if (hasWordHistorySize()) {
        size += CodedOutputStreamMicro.computeInt32Size(23, getWordHistorySize());
      }
      if (hasWordHistoryDir()) {
        size += CodedOutputStreamMicro.computeStringSize(24, getWordHistoryDir());
      }
      memoizedSize = size;
    }
    return memoizedSize;
  }
  
  /**
   * Recomputes on every call and overwrites memoizedSize, so it reflects setters called after a
   * size was cached.
   */
  @Override
  public int getSerializedSize() {
    int size = 0;
    if (hasVersion) {
      size += CodedOutputStreamMicro.computeInt32Size(1, version);
    }
    if (hasMode) {
      size += CodedOutputStreamMicro.computeInt32Size(2, mode);
    }
    for (final HistoryItem element : (List<HistoryItem>) getEntries()) {
      size += CodedOutputStreamMicro.computeMessageSize(3, element);
    }
    if (hasToolbarEnabled) {
      size += CodedOutputStreamMicro.computeBoolSize(4, toolbarEnabled);
    }
    if (hasUseOtherProgramsDicts) {
      size += CodedOutputStreamMicro.computeBoolSize(5, useOtherProgramsDicts);
    }
    if (hasScale) {
      size += CodedOutputStreamMicro.computeInt32Size(8, scale);
    }
    if (hasSavedArticleScale) {
      // tag plus a fixed 4-byte float
      size += CodedOutputStreamMicro.computeTagSize(9) + 4;
    }
    if (hasPreferredArticleScale) {
      // tag plus a fixed 4-byte float
      size += CodedOutputStreamMicro.computeTagSize(10) + 4;
    }
    if (hasCondensedDisplay) {
      size += CodedOutputStreamMicro.computeBoolSize(11, condensedDisplay);
    }
    for (final LanguagePairMessage element : (List<LanguagePairMessage>) getItems()) {
      size += CodedOutputStreamMicro.computeMessageSize(12, element);
    }
    if (hasUseRecentPairs) {
      size += CodedOutputStreamMicro.computeBoolSize(13, useRecentPairs);
    }
    if (hasUseAdditionalDictDir) {
      size += CodedOutputStreamMicro.computeBoolSize(14, useAdditionalDictDir);
    }
    if (hasAdditionalDictDir) {
      size += CodedOutputStreamMicro.computeStringSize(15, additionalDictDir);
    }
    if (hasZoomControlsEnabled) {
      size += CodedOutputStreamMicro.computeBoolSize(16, zoomControlsEnabled);
    }
    if (hasHighlightStressedLetters) {
      size += CodedOutputStreamMicro.computeBoolSize(17, highlightStressedLetters);
    }
    if (hasAutoSwapLanguagePairs) {
      size += CodedOutputStreamMicro.computeBoolSize(18, autoSwapLanguagePairs);
    }
    if (hasFullScreenPopup) {
      size += CodedOutputStreamMicro.computeBoolSize(19, fullScreenPopup);
    }
    if (hasWordInputAlwaysOnTop) {
      size += CodedOutputStreamMicro.computeBoolSize(20, wordInputAlwaysOnTop);
    }
    if (hasNightMode) {
      size += CodedOutputStreamMicro.computeBoolSize(21, nightMode);
    }
    if (hasMaxMatches) {
      size += CodedOutputStreamMicro.computeInt32Size(22, maxMatches);
    }
    if (hasWordHistorySize) {
      size += CodedOutputStreamMicro.computeInt32Size(23, wordHistorySize);
    }
    if (hasWordHistoryDir) {
      size += CodedOutputStreamMicro.computeStringSize(24, wordHistoryDir);
    }
    memoizedSize = size;
    return size;
  }
  
  /**
   * Scalars are overwritten and list elements appended, so merging into a filled message keeps
   * earlier entries and items, and the last value of a scalar wins. Tags are field number times
   * eight plus wire type.
   */
  @Override
  public MessageMicro mergeFrom(final CodedInputStreamMicro input) {
    while (true) {
      final int tag = input.readTag();
      switch (tag) {
        case 0:
          
          return this;
          
        // 8 is field 1 as a varint; going through setVersion marks it present just as a caller
        // would.
        case 8: {
          setVersion(input.readInt32());
          break;
        }
        
        case 16: {
          setMode(input.readInt32());
          break;
        }
        
        // 26 is field 3, length-delimited: readMessage fills a fresh HistoryItem from the
        // length-prefixed bytes, and addEntry then appends it.
        case 26: {
          final HistoryItem value = new HistoryItem();
          input.readMessage(value);
          addEntry(value);
          break;
        }
        
        case 32: {
          setToolbarEnabled(input.readBool());
          break;
        }
        
        case 40: {
          setUseOtherProgramsDicts(input.readBool());
          break;
        }
        
        case 64: {
          setScale(input.readInt32());
          break;
        }
        
        // 77 is field 9 with wire type 5, a fixed 32-bit float; 85 below is field 10 the same way.
        case 77: {
          setSavedArticleScale(input.readFloat());
          break;
        }
        
        case 85: {
          setPreferredArticleScale(input.readFloat());
          break;
        }
        
        case 88: {
          setCondensedDisplay(input.readBool());
          break;
        }
        
        // 98 is field 12, length-delimited; each occurrence becomes one new LanguagePairMessage
        // appended in wire order.
        case 98: {
          final LanguagePairMessage value = new LanguagePairMessage();
          input.readMessage(value);
          addItem(value);
          break;
        }
        
        case 104: {
          setUseRecentPairs(input.readBool());
          break;
        }
        
        case 112: {
          setUseAdditionalDictDir(input.readBool());
          break;
        }
        
        case 122: {
          setAdditionalDictDir(input.readString());
          break;
        }
        
        // Tags from 128 on belong to field 16 and above. They take two varint bytes, which readTag
        // decodes like the one-byte tags.
        case 128: {
          setZoomControlsEnabled(input.readBool());
          break;
        }
        
        case 136: {
          setHighlightStressedLetters(input.readBool());
          break;
        }
        
        case 144: {
          setAutoSwapLanguagePairs(input.readBool());
          break;
        }
        
        case 152: {
          setFullScreenPopup(input.readBool());
          break;
        }
        
        case 160: {
          setWordInputAlwaysOnTop(input.readBool());
          break;
        }
        
        case 168: {
          setNightMode(input.readBool());
          break;
        }
        
        case 176: {
          setMaxMatches(input.readInt32());
          break;
        }
        
        case 184: {
          setWordHistorySize(input.readInt32());
          break;
        }
        
        case 194: {
          setWordHistoryDir(input.readString());
          break;
        }
        
        // Unknown tags, including those of fields 6 and 7, are skipped. A false from skipField, as
        // on an end-group tag, stops the merge.
        default: {
          if (!input.skipField(tag)) {
            
            return this;
          }
          break;
        }
      }
    }
  }
  
  /**
   * Order follows field numbers, with the lists written at fields 3 and 12. An unset field is left
   * out even when its getter returns a non-zero default such as true or 40.
   */
  @Override
  public void writeTo(final CodedOutputStreamMicro output)
                      throws IOException {
    if (hasVersion()) {
      output.writeInt32(1, getVersion());
    }
    if (hasMode()) {
      output.writeInt32(2, getMode());
    }
    for (final HistoryItem element : (List<HistoryItem>) getEntries()) {
      output.writeMessage(3, element);
    }
    if (hasToolbarEnabled()) {
      output.writeBool(4, getToolbarEnabled());
    }
    if (hasUseOtherProgramsDicts()) {
      output.writeBool(5, getUseOtherProgramsDicts());
    }
    if (hasScale()) {
      output.writeInt32(8, getScale());
    }
    if (hasSavedArticleScale()) {
      output.writeFloat(9, getSavedArticleScale());
    }
    if (hasPreferredArticleScale()) {
      output.writeFloat(10, getPreferredArticleScale());
    }
    if (hasCondensedDisplay()) {
      output.writeBool(11, getCondensedDisplay());
    }
    for (final LanguagePairMessage element : (List<LanguagePairMessage>) getItems()) {
      output.writeMessage(12, element);
    }
    if (hasUseRecentPairs()) {
      output.writeBool(13, getUseRecentPairs());
    }
    if (hasUseAdditionalDictDir()) {
      output.writeBool(14, getUseAdditionalDictDir());
    }
    if (hasAdditionalDictDir()) {
      output.writeString(15, getAdditionalDictDir());
    }
    if (hasZoomControlsEnabled()) {
      output.writeBool(16, getZoomControlsEnabled());
    }
    if (hasHighlightStressedLetters()) {
      output.writeBool(17, getHighlightStressedLetters());
    }
    if (hasAutoSwapLanguagePairs()) {
      output.writeBool(18, getAutoSwapLanguagePairs());
    }
    if (hasFullScreenPopup()) {
      output.writeBool(19, getFullScreenPopup());
    }
    if (hasWordInputAlwaysOnTop()) {
      output.writeBool(20, getWordInputAlwaysOnTop());
    }
    if (hasNightMode()) {
      output.writeBool(21, getNightMode());
    }
    if (hasMaxMatches()) {
      output.writeInt32(22, getMaxMatches());
    }
    if (hasWordHistorySize()) {
      output.writeInt32(23, getWordHistorySize());
    }
    if (hasWordHistoryDir()) {
      output.writeString(24, getWordHistoryDir());
    }
  }
  
  /**
   * All has flags start false and both lists start empty, so a new message writes zero bytes.
   */
  public ExtendedSettingsMessage() {
  }
  
  /**
   * index must lie in 0 to getEntryCount() - 1, otherwise the list throws
   * IndexOutOfBoundsException.
   */
  public HistoryItem getEntry(final int index) {
    return (HistoryItem) entries.get(index);
  }
  /**
   * Null is refused with NullPointerException before the list changes.
   */
  public ExtendedSettingsMessage addEntry(final HistoryItem value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // The empty check replaces the shared immutable list with a new ArrayList; replacing an
    // already empty ArrayList loses nothing.
    if (entries.isEmpty()) {
      entries = new ArrayList();
    }
    entries.add(value);
    return this;
  }
  /**
   * Only the history entries are reset; items and every scalar field stay as they were.
   */
  public ExtendedSettingsMessage clearEntries() {
    entries = Collections.emptyList();
    return this;
  }
  
  
  /**
   * Same null check and lazy ArrayList swap as addEntry, applied to items.
   */
  public ExtendedSettingsMessage addItem(final LanguagePairMessage value) {
    if (value == null) {
      throw new NullPointerException();
    }
    if (items.isEmpty()) {
      items = new ArrayList();
    }
    items.add(value);
    return this;
  }
  
  public ExtendedSettingsMessage setAutoSwapLanguagePairs(final boolean value) {
    hasAutoSwapLanguagePairs = true;
    autoSwapLanguagePairs = value;
    return this;
  }
  
  /**
   * An empty string still counts as present: field 24 then costs a two-byte tag plus a zero length
   * byte, 3 bytes.
   */
  public ExtendedSettingsMessage setWordHistoryDir(final String value) {
    hasWordHistoryDir = true;
    wordHistoryDir = value;
    return this;
  }
  
  public ExtendedSettingsMessage setSavedArticleScale(final float value) {
    hasSavedArticleScale = true;
    savedArticleScale = value;
    return this;
  }
  
  public ExtendedSettingsMessage setCondensedDisplay(final boolean value) {
    hasCondensedDisplay = true;
    condensedDisplay = value;
    return this;
  }
  
  public ExtendedSettingsMessage setWordInputAlwaysOnTop(final boolean value) {
    hasWordInputAlwaysOnTop = true;
    wordInputAlwaysOnTop = value;
    return this;
  }
  
  public ExtendedSettingsMessage setUseRecentPairs(final boolean value) {
    hasUseRecentPairs = true;
    useRecentPairs = value;
    return this;
  }
  
  /**
   * Resets both the flag and the value, so getPreferredArticleScale reads 0 and the field is no longer written.
   */
  public ExtendedSettingsMessage clearPreferredArticleScale() {
    hasPreferredArticleScale = false;
    preferredArticleScale = 0F;
    return this;
  }
  
  public ExtendedSettingsMessage setFullScreenPopup(final boolean value) {
    hasFullScreenPopup = true;
    fullScreenPopup = value;
    return this;
  }
  
  public ExtendedSettingsMessage setZoomControlsEnabled(final boolean value) {
    hasZoomControlsEnabled = true;
    zoomControlsEnabled = value;
    return this;
  }
  
  public ExtendedSettingsMessage setWordHistorySize(final int value) {
    hasWordHistorySize = true;
    wordHistorySize = value;
    return this;
  }
  
  /**
   * Presence follows the flag, not the value, so a 0 set here is still written; only
   * clearPreferredArticleScale drops it.
   */
  public ExtendedSettingsMessage setPreferredArticleScale(final float value) {
    hasPreferredArticleScale = true;
    preferredArticleScale = value;
    return this;
  }
  
  public ExtendedSettingsMessage setToolbarEnabled(final boolean value) {
    hasToolbarEnabled = true;
    toolbarEnabled = value;
    return this;
  }
  
  public ExtendedSettingsMessage setUseAdditionalDictDir(final boolean value) {
    hasUseAdditionalDictDir = true;
    useAdditionalDictDir = value;
    return this;
  }
  
  public ExtendedSettingsMessage setNightMode(final boolean value) {
    hasNightMode = true;
    nightMode = value;
    return this;
  }
  
  public ExtendedSettingsMessage setMaxMatches(final int value) {
    hasMaxMatches = true;
    maxMatches = value;
    return this;
  }
  
  /**
   * mergeFrom calls this for tag 64, so a decoded scale replaces the default of 1 and is written
   * back.
   */
  public ExtendedSettingsMessage setScale(final int value) {
    hasScale = true;
    scale = value;
    return this;
  }
  
  public ExtendedSettingsMessage setUseOtherProgramsDicts(final boolean value) {
    hasUseOtherProgramsDicts = true;
    useOtherProgramsDicts = value;
    return this;
  }
  
  public ExtendedSettingsMessage setVersion(final int value) {
    hasVersion = true;
    version = value;
    return this;
  }
  
  public ExtendedSettingsMessage setMode(final int value) {
    hasMode = true;
    mode = value;
    return this;
  }
  
  public ExtendedSettingsMessage setHighlightStressedLetters(final boolean value) {
    hasHighlightStressedLetters = true;
    highlightStressedLetters = value;
    return this;
  }
  
  /**
   * Sets field 15 whether or not setUseAdditionalDictDir was also called; the two fields are
   * stored and written independently.
   */
  public ExtendedSettingsMessage setAdditionalDictDir(final String value) {
    hasAdditionalDictDir = true;
    additionalDictDir = value;
    return this;
  }
}
