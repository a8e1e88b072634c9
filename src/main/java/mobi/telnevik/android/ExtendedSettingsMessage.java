package mobi.telnevik.android;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Settings message with optional scalar fields and two repeated message lists.
public final class ExtendedSettingsMessage extends b.b.a.a.f {
  /**
   * Unset fields read as their declared defaults, and several are not zero: true for the F, G, H,
   * C and Z flags, -1 for version and mode, 1 for scale, 40 for levelL and 50 for levelN. Check
   * the has flag before trusting a getter.
   */
  public boolean getFlagG() { return flagG; }
  
  
  public boolean hasFlagG() { return hasFlagG; }
  private boolean hasFlagG;
  private boolean flagG = true;
  
  
  public boolean getFlagZ() { return flagZ; }
  
  
  public boolean hasFlagZ() { return hasFlagZ; }
  private boolean hasFlagZ;
  private boolean flagZ = true;
  
  
  public String getTextX() { return textX; }
  
  
  public boolean hasTextX() { return hasTextX; }
  private boolean hasTextX;
  private String textX = "";
  
  
  public boolean getFlagC() { return flagC; }
  
  
  public boolean hasFlagC() { return hasFlagC; }
  private boolean hasFlagC;
  private boolean flagC = true;
  
  
  public boolean getToggleQ() { return toggleQ; }
  
  
  public boolean hasToggleQ() { return hasToggleQ; }
  private boolean hasToggleQ;
  private boolean toggleQ = false;
  
  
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
  private int scale = 1;
  
  
  public boolean getFlagE() { return flagE; }
  
  
  public boolean hasFlagE() { return hasFlagE; }
  private boolean hasFlagE;
  private boolean flagE = false;
  
  
  public boolean getFlagA() { return flagA; }
  
  
  public boolean hasFlagA() { return hasFlagA; }
  private boolean hasFlagA;
  private boolean flagA = false;
  
  
  /**
   * entries and items start as the shared immutable empty list. addEntry and addItem swap in an
   * ArrayList before the first add, and the getters return that live list.
   */
  public int getEntryCount() { return entries.size(); }
  public List getEntries() { return entries; }
  private List entries = Collections.emptyList();
  
  
  public boolean getFlagS() { return flagS; }
  
  
  public boolean hasFlagS() { return hasFlagS; }
  private boolean hasFlagS;
  private boolean flagS = false;
  
  
  public float getRatioX() { return ratioX; }
  
  
  public boolean hasRatioX() { return hasRatioX; }
  private boolean hasRatioX;
  private float ratioX = 0F;
  
  
  public boolean getFlagI() { return flagI; }
  
  
  public boolean hasFlagI() { return hasFlagI; }
  private boolean hasFlagI;
  private boolean flagI = false;
  
  
  public float getRatioY() { return ratioY; }
  
  
  public boolean hasRatioY() { return hasRatioY; }
  private boolean hasRatioY;
  private float ratioY = 0F;
  
  
  public int getLevelL() { return levelL; }
  
  
  public boolean hasLevelL() { return hasLevelL; }
  private boolean hasLevelL;
  private int levelL = 40;
  
  
  public List getItems() { return items; }
  private List items = Collections.emptyList();
  
  
  public boolean getFlagF() { return flagF; }
  
  
  public boolean hasFlagF() { return hasFlagF; }
  private boolean hasFlagF;
  private boolean flagF = true;
  
  
  public boolean getExtraV() { return extraV; }
  
  
  public boolean hasExtraV() { return hasExtraV; }
  private boolean hasExtraV;
  private boolean extraV = false;
  
  
  public boolean getFlagH() { return flagH; }
  
  
  public boolean hasFlagH() { return hasFlagH; }
  private boolean hasFlagH;
  private boolean flagH = true;
  
  
  public String getTextP() { return textP; }
  
  
  public boolean hasTextP() { return hasTextP; }
  private boolean hasTextP;
  private String textP = "";
  
  
  public int getLevelN() { return levelN; }
  
  
  public boolean hasLevelN() { return hasLevelN; }
  private boolean hasLevelN;
  private int levelN = 50;
  
  /**
   * -1 means not computed yet. a() computes the size once and then returns the cached value; b()
   * always recomputes and overwrites it.
   */
  private int memoizedSize = -1;
  @Override
  public int a() {
    if (memoizedSize < 0) {
      int size = 0;
      if (hasVersion()) {
        size += b.b.a.a.d.a(1, getVersion());
      }
      if (hasMode()) {
        size += b.b.a.a.d.a(2, getMode());
      }
      // Each history entry counts as its own field 3 record, one per element, in list order.
      for (final HistoryItem element : (List<HistoryItem>) getEntries()) {
        size += b.b.a.a.d.a(3, element);
      }
      if (hasFlagF()) {
        size += b.b.a.a.d.a(4, getFlagF());
      }
      if (hasFlagH()) {
        size += b.b.a.a.d.a(5, getFlagH());
      }
      // Field numbers 6 and 7 are not used by this message, so their tags reach the default branch
      // when parsed.
      if (hasScale()) {
        size += b.b.a.a.d.a(8, getScale());
      }
      if (hasRatioX()) {
        size += b.b.a.a.d.a(9, getRatioX());
      }
      if (hasRatioY()) {
        size += b.b.a.a.d.a(10, getRatioY());
      }
      if (hasToggleQ()) {
        size += b.b.a.a.d.a(11, getToggleQ());
      }
      // Language pairs count as field 12 records, one per element.
      for (final LanguagePairMessage element : (List<LanguagePairMessage>) getItems()) {
        size += b.b.a.a.d.a(12, element);
      }
      if (hasFlagS()) {
        size += b.b.a.a.d.a(13, getFlagS());
      }
      if (hasExtraV()) {
        size += b.b.a.a.d.a(14, getExtraV());
      }
      if (hasTextX()) {
        size += b.b.a.a.d.a(15, getTextX());
      }
      if (hasFlagZ()) {
        size += b.b.a.a.d.a(16, getFlagZ());
      }
      if (hasFlagA()) {
        size += b.b.a.a.d.a(17, getFlagA());
      }
      if (hasFlagC()) {
        size += b.b.a.a.d.a(18, getFlagC());
      }
      if (hasFlagE()) {
        size += b.b.a.a.d.a(19, getFlagE());
      }
      if (hasFlagG()) {
        size += b.b.a.a.d.a(20, getFlagG());
      }
      if (hasFlagI()) {
        size += b.b.a.a.d.a(21, getFlagI());
      }
      if (hasLevelL()) {
        size += b.b.a.a.d.a(22, getLevelL());
      }
      if (hasLevelN()) {
        size += b.b.a.a.d.a(23, getLevelN());
      }
      if (hasTextP()) {
        size += b.b.a.a.d.a(24, getTextP());
      }
      memoizedSize = size;
    }
    return memoizedSize;
  }
  
  @Override
  public int b() {
    int size = 0;
    if (hasVersion) {
      size += b.b.a.a.d.a(1, version);
    }
    if (hasMode) {
      size += b.b.a.a.d.a(2, mode);
    }
    for (final HistoryItem element : (List<HistoryItem>) getEntries()) {
      size += b.b.a.a.d.a(3, element);
    }
    if (hasFlagF) {
      size += b.b.a.a.d.a(4, flagF);
    }
    if (hasFlagH) {
      size += b.b.a.a.d.a(5, flagH);
    }
    if (hasScale) {
      size += b.b.a.a.d.a(8, scale);
    }
    if (hasRatioX) {
      // tag plus a fixed 4-byte float
      size += b.b.a.a.d.b(9) + 4;
    }
    if (hasRatioY) {
      // tag plus a fixed 4-byte float
      size += b.b.a.a.d.b(10) + 4;
    }
    if (hasToggleQ) {
      size += b.b.a.a.d.a(11, toggleQ);
    }
    for (final LanguagePairMessage element : (List<LanguagePairMessage>) getItems()) {
      size += b.b.a.a.d.a(12, element);
    }
    if (hasFlagS) {
      size += b.b.a.a.d.a(13, flagS);
    }
    if (hasExtraV) {
      size += b.b.a.a.d.a(14, extraV);
    }
    if (hasTextX) {
      size += b.b.a.a.d.a(15, textX);
    }
    if (hasFlagZ) {
      size += b.b.a.a.d.a(16, flagZ);
    }
    if (hasFlagA) {
      size += b.b.a.a.d.a(17, flagA);
    }
    if (hasFlagC) {
      size += b.b.a.a.d.a(18, flagC);
    }
    if (hasFlagE) {
      size += b.b.a.a.d.a(19, flagE);
    }
    if (hasFlagG) {
      size += b.b.a.a.d.a(20, flagG);
    }
    if (hasFlagI) {
      size += b.b.a.a.d.a(21, flagI);
    }
    if (hasLevelL) {
      size += b.b.a.a.d.a(22, levelL);
    }
    if (hasLevelN) {
      size += b.b.a.a.d.a(23, levelN);
    }
    if (hasTextP) {
      size += b.b.a.a.d.a(24, textP);
    }
    memoizedSize = size;
    return size;
  }
  
  @Override
  public b.b.a.a.f a(final b.b.a.a.b_2 input) {
    while (true) {
      // Tags are field << 3 plus wire type: 0 varint, 2 length-delimited, 5 fixed 32-bit. For
      // example, 77 is 9 << 3 | 5 and 194 is 24 << 3 | 2.
      final int tag = input.i();
      switch (tag) {
        // Tag 0 ends parsing and returns this message as filled so far.
        case 0:
          
          return this;
          
        case 8: {
          // Parsing goes through the setters, so each read also sets the has flag. A repeated tag
          // overwrites the earlier value.
          setVersion(input.g());
          break;
        }
        
        case 16: {
          setMode(input.g());
          break;
        }
        
        // Tag 26 is field 3, length-delimited. Each occurrence hands a fresh HistoryItem to
        // input.a and then appends it, so records accumulate.
        case 26: {
          final HistoryItem value = new HistoryItem();
          input.a(value);
          addEntry(value);
          break;
        }
        
        case 32: {
          setFlagF(input.a());
          break;
        }
        
        case 40: {
          setFlagH(input.a());
          break;
        }
        
        case 64: {
          setScale(input.g());
          break;
        }
        
        case 77: {
          setRatioX(input.c());
          break;
        }
        
        case 85: {
          setRatioY(input.c());
          break;
        }
        
        case 88: {
          setToggleQ(input.a());
          break;
        }
        
        case 98: {
          final LanguagePairMessage value = new LanguagePairMessage();
          input.a(value);
          addItem(value);
          break;
        }
        
        case 104: {
          setFlagS(input.a());
          break;
        }
        
        case 112: {
          setExtraV(input.a());
          break;
        }
        
        case 122: {
          setTextX(input.h());
          break;
        }
        
        // From field 16 on, tags are 128 or more, so each takes two bytes as a varint. They are
        // still matched here as whole int values.
        case 128: {
          setFlagZ(input.a());
          break;
        }
        
        case 136: {
          setFlagA(input.a());
          break;
        }
        
        case 144: {
          setFlagC(input.a());
          break;
        }
        
        case 152: {
          setFlagE(input.a());
          break;
        }
        
        case 160: {
          setFlagG(input.a());
          break;
        }
        
        case 168: {
          setFlagI(input.a());
          break;
        }
        
        case 176: {
          setLevelL(input.g());
          break;
        }
        
        case 184: {
          setLevelN(input.g());
          break;
        }
        
        case 194: {
          setTextP(input.h());
          break;
        }
        
        default: {
          if (!input.c(tag)) {
            
            return this;
          }
          break;
        }
      }
    }
  }
  
  /**
   * Writes in field-number order, and only fields whose has flag is set. Lists are written element
   * by element; an empty list writes nothing.
   */
  @Override
  public void a(final b.b.a.a.d output)
                      throws IOException {
    if (hasVersion()) {
      output.b(1, getVersion());
    }
    if (hasMode()) {
      output.b(2, getMode());
    }
    for (final HistoryItem element : (List<HistoryItem>) getEntries()) {
      output.b(3, element);
    }
    if (hasFlagF()) {
      output.b(4, getFlagF());
    }
    if (hasFlagH()) {
      output.b(5, getFlagH());
    }
    if (hasScale()) {
      output.b(8, getScale());
    }
    if (hasRatioX()) {
      output.b(9, getRatioX());
    }
    if (hasRatioY()) {
      output.b(10, getRatioY());
    }
    if (hasToggleQ()) {
      output.b(11, getToggleQ());
    }
    for (final LanguagePairMessage element : (List<LanguagePairMessage>) getItems()) {
      output.b(12, element);
    }
    if (hasFlagS()) {
      output.b(13, getFlagS());
    }
    if (hasExtraV()) {
      output.b(14, getExtraV());
    }
    if (hasTextX()) {
      output.b(15, getTextX());
    }
    if (hasFlagZ()) {
      output.b(16, getFlagZ());
    }
    if (hasFlagA()) {
      output.b(17, getFlagA());
    }
    if (hasFlagC()) {
      output.b(18, getFlagC());
    }
    if (hasFlagE()) {
      output.b(19, getFlagE());
    }
    if (hasFlagG()) {
      output.b(20, getFlagG());
    }
    if (hasFlagI()) {
      output.b(21, getFlagI());
    }
    if (hasLevelL()) {
      output.b(22, getLevelL());
    }
    if (hasLevelN()) {
      output.b(23, getLevelN());
    }
    if (hasTextP()) {
      output.b(24, getTextP());
    }
  }
  
  public ExtendedSettingsMessage() {
  }
  
  /**
   * Throws for an index outside 0..getEntryCount()-1, as List.get does.
   */
  public HistoryItem getEntry(final int index) {
    return (HistoryItem) entries.get(index);
  }
  /**
   * Null is rejected before any change, so the list never holds null. The first add replaces the
   * shared empty list, which would throw on add, with an ArrayList.
   */
  public ExtendedSettingsMessage addEntry(final HistoryItem value) {
    if (value == null) {
      throw new NullPointerException();
    }
    if (entries.isEmpty()) {
      entries = new ArrayList();
    }
    entries.add(value);
    return this;
  }
  /**
   * Goes back to the shared empty list rather than clearing in place, so a list taken earlier from
   * getEntries keeps its elements.
   */
  public ExtendedSettingsMessage clearEntries() {
    entries = Collections.emptyList();
    return this;
  }
  
  
  /**
   * Same rules as addEntry: null throws, and the first add allocates the list.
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
  
  /**
   * Each setter marks its field present and returns this, so calls can be chained.
   */
  public ExtendedSettingsMessage setFlagC(final boolean value) {
    hasFlagC = true;
    flagC = value;
    return this;
  }
  
  public ExtendedSettingsMessage setTextP(final String value) {
    hasTextP = true;
    textP = value;
    return this;
  }
  
  public ExtendedSettingsMessage setRatioX(final float value) {
    hasRatioX = true;
    ratioX = value;
    return this;
  }
  
  public ExtendedSettingsMessage setToggleQ(final boolean value) {
    hasToggleQ = true;
    toggleQ = value;
    return this;
  }
  
  public ExtendedSettingsMessage setFlagG(final boolean value) {
    hasFlagG = true;
    flagG = value;
    return this;
  }
  
  public ExtendedSettingsMessage setFlagS(final boolean value) {
    hasFlagS = true;
    flagS = value;
    return this;
  }
  
  /**
   * Resets both the flag and the value, so getRatioY reads 0 and the field is no longer written.
   */
  public ExtendedSettingsMessage clearRatioY() {
    hasRatioY = false;
    ratioY = 0F;
    return this;
  }
  
  public ExtendedSettingsMessage setFlagE(final boolean value) {
    hasFlagE = true;
    flagE = value;
    return this;
  }
  
  public ExtendedSettingsMessage setFlagZ(final boolean value) {
    hasFlagZ = true;
    flagZ = value;
    return this;
  }
  
  public ExtendedSettingsMessage setLevelN(final int value) {
    hasLevelN = true;
    levelN = value;
    return this;
  }
  
  public ExtendedSettingsMessage setRatioY(final float value) {
    hasRatioY = true;
    ratioY = value;
    return this;
  }
  
  public ExtendedSettingsMessage setFlagF(final boolean value) {
    hasFlagF = true;
    flagF = value;
    return this;
  }
  
  public ExtendedSettingsMessage setExtraV(final boolean value) {
    hasExtraV = true;
    extraV = value;
    return this;
  }
  
  public ExtendedSettingsMessage setFlagI(final boolean value) {
    hasFlagI = true;
    flagI = value;
    return this;
  }
  
  public ExtendedSettingsMessage setLevelL(final int value) {
    hasLevelL = true;
    levelL = value;
    return this;
  }
  
  public ExtendedSettingsMessage setScale(final int value) {
    hasScale = true;
    scale = value;
    return this;
  }
  
  public ExtendedSettingsMessage setFlagH(final boolean value) {
    hasFlagH = true;
    flagH = value;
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
  
  public ExtendedSettingsMessage setFlagA(final boolean value) {
    hasFlagA = true;
    flagA = value;
    return this;
  }
  
  public ExtendedSettingsMessage setTextX(final String value) {
    hasTextX = true;
    textX = value;
    return this;
  }
}
