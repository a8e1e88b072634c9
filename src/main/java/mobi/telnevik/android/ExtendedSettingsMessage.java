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
   * -1 means not computed yet. getCachedSize() computes the size once and then returns the cached
   * value; getSerializedSize() always recomputes and overwrites it.
   */
  private int memoizedSize = -1;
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
      // Each history entry counts as its own field 3 record, one per element, in list order.
      for (final HistoryItem element : (List<HistoryItem>) getEntries()) {
        size += CodedOutputStreamMicro.computeMessageSize(3, element);
      }
      if (hasFlagF()) {
        size += CodedOutputStreamMicro.computeBoolSize(4, getFlagF());
      }
      if (hasFlagH()) {
        size += CodedOutputStreamMicro.computeBoolSize(5, getFlagH());
      }
      // Field numbers 6 and 7 are not used by this message, so their tags reach the default branch
      // when parsed.
      if (hasScale()) {
        size += CodedOutputStreamMicro.computeInt32Size(8, getScale());
      }
      if (hasRatioX()) {
        size += CodedOutputStreamMicro.computeFloatSize(9, getRatioX());
      }
      if (hasRatioY()) {
        size += CodedOutputStreamMicro.computeFloatSize(10, getRatioY());
      }
      if (hasToggleQ()) {
        size += CodedOutputStreamMicro.computeBoolSize(11, getToggleQ());
      }
      // Language pairs count as field 12 records, one per element.
      for (final LanguagePairMessage element : (List<LanguagePairMessage>) getItems()) {
        size += CodedOutputStreamMicro.computeMessageSize(12, element);
      }
      if (hasFlagS()) {
        size += CodedOutputStreamMicro.computeBoolSize(13, getFlagS());
      }
      if (hasExtraV()) {
        size += CodedOutputStreamMicro.computeBoolSize(14, getExtraV());
      }
      if (hasTextX()) {
        size += CodedOutputStreamMicro.computeStringSize(15, getTextX());
      }
      if (hasFlagZ()) {
        size += CodedOutputStreamMicro.computeBoolSize(16, getFlagZ());
      }
      if (hasFlagA()) {
        size += CodedOutputStreamMicro.computeBoolSize(17, getFlagA());
      }
      if (hasFlagC()) {
        size += CodedOutputStreamMicro.computeBoolSize(18, getFlagC());
      }
      if (hasFlagE()) {
        size += CodedOutputStreamMicro.computeBoolSize(19, getFlagE());
      }
      if (hasFlagG()) {
        size += CodedOutputStreamMicro.computeBoolSize(20, getFlagG());
      }
      if (hasFlagI()) {
        size += CodedOutputStreamMicro.computeBoolSize(21, getFlagI());
      }
      if (hasLevelL()) {
        size += CodedOutputStreamMicro.computeInt32Size(22, getLevelL());
      }
      if (hasLevelN()) {
        size += CodedOutputStreamMicro.computeInt32Size(23, getLevelN());
      }
      if (hasTextP()) {
        size += CodedOutputStreamMicro.computeStringSize(24, getTextP());
      }
      memoizedSize = size;
    }
    return memoizedSize;
  }
  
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
    if (hasFlagF) {
      size += CodedOutputStreamMicro.computeBoolSize(4, flagF);
    }
    if (hasFlagH) {
      size += CodedOutputStreamMicro.computeBoolSize(5, flagH);
    }
    if (hasScale) {
      size += CodedOutputStreamMicro.computeInt32Size(8, scale);
    }
    if (hasRatioX) {
      // tag plus a fixed 4-byte float
      size += CodedOutputStreamMicro.computeTagSize(9) + 4;
    }
    if (hasRatioY) {
      // tag plus a fixed 4-byte float
      size += CodedOutputStreamMicro.computeTagSize(10) + 4;
    }
    if (hasToggleQ) {
      size += CodedOutputStreamMicro.computeBoolSize(11, toggleQ);
    }
    for (final LanguagePairMessage element : (List<LanguagePairMessage>) getItems()) {
      size += CodedOutputStreamMicro.computeMessageSize(12, element);
    }
    if (hasFlagS) {
      size += CodedOutputStreamMicro.computeBoolSize(13, flagS);
    }
    if (hasExtraV) {
      size += CodedOutputStreamMicro.computeBoolSize(14, extraV);
    }
    if (hasTextX) {
      size += CodedOutputStreamMicro.computeStringSize(15, textX);
    }
    if (hasFlagZ) {
      size += CodedOutputStreamMicro.computeBoolSize(16, flagZ);
    }
    if (hasFlagA) {
      size += CodedOutputStreamMicro.computeBoolSize(17, flagA);
    }
    if (hasFlagC) {
      size += CodedOutputStreamMicro.computeBoolSize(18, flagC);
    }
    if (hasFlagE) {
      size += CodedOutputStreamMicro.computeBoolSize(19, flagE);
    }
    if (hasFlagG) {
      size += CodedOutputStreamMicro.computeBoolSize(20, flagG);
    }
    if (hasFlagI) {
      size += CodedOutputStreamMicro.computeBoolSize(21, flagI);
    }
    if (hasLevelL) {
      size += CodedOutputStreamMicro.computeInt32Size(22, levelL);
    }
    if (hasLevelN) {
      size += CodedOutputStreamMicro.computeInt32Size(23, levelN);
    }
    if (hasTextP) {
      size += CodedOutputStreamMicro.computeStringSize(24, textP);
    }
    memoizedSize = size;
    return size;
  }
  
  @Override
  public MessageMicro mergeFrom(final CodedInputStreamMicro input) {
    while (true) {
      // Tags are field << 3 plus wire type: 0 varint, 2 length-delimited, 5 fixed 32-bit. For
      // example, 77 is 9 << 3 | 5 and 194 is 24 << 3 | 2.
      final int tag = input.readTag();
      switch (tag) {
        // Tag 0 ends parsing and returns this message as filled so far.
        case 0:
          
          return this;
          
        case 8: {
          // Parsing goes through the setters, so each read also sets the has flag. A repeated tag
          // overwrites the earlier value.
          setVersion(input.readInt32());
          break;
        }
        
        case 16: {
          setMode(input.readInt32());
          break;
        }
        
        // Tag 26 is field 3, length-delimited. Each occurrence hands a fresh HistoryItem to
        // input.a and then appends it, so records accumulate.
        case 26: {
          final HistoryItem value = new HistoryItem();
          input.readMessage(value);
          addEntry(value);
          break;
        }
        
        case 32: {
          setFlagF(input.readBool());
          break;
        }
        
        case 40: {
          setFlagH(input.readBool());
          break;
        }
        
        case 64: {
          setScale(input.readInt32());
          break;
        }
        
        case 77: {
          setRatioX(input.readFloat());
          break;
        }
        
        case 85: {
          setRatioY(input.readFloat());
          break;
        }
        
        case 88: {
          setToggleQ(input.readBool());
          break;
        }
        
        case 98: {
          final LanguagePairMessage value = new LanguagePairMessage();
          input.readMessage(value);
          addItem(value);
          break;
        }
        
        case 104: {
          setFlagS(input.readBool());
          break;
        }
        
        case 112: {
          setExtraV(input.readBool());
          break;
        }
        
        case 122: {
          setTextX(input.readString());
          break;
        }
        
        // From field 16 on, tags are 128 or more, so each takes two bytes as a varint. They are
        // still matched here as whole int values.
        case 128: {
          setFlagZ(input.readBool());
          break;
        }
        
        case 136: {
          setFlagA(input.readBool());
          break;
        }
        
        case 144: {
          setFlagC(input.readBool());
          break;
        }
        
        case 152: {
          setFlagE(input.readBool());
          break;
        }
        
        case 160: {
          setFlagG(input.readBool());
          break;
        }
        
        case 168: {
          setFlagI(input.readBool());
          break;
        }
        
        case 176: {
          setLevelL(input.readInt32());
          break;
        }
        
        case 184: {
          setLevelN(input.readInt32());
          break;
        }
        
        case 194: {
          setTextP(input.readString());
          break;
        }
        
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
   * Writes in field-number order, and only fields whose has flag is set. Lists are written element
   * by element; an empty list writes nothing.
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
    if (hasFlagF()) {
      output.writeBool(4, getFlagF());
    }
    if (hasFlagH()) {
      output.writeBool(5, getFlagH());
    }
    if (hasScale()) {
      output.writeInt32(8, getScale());
    }
    if (hasRatioX()) {
      output.writeFloat(9, getRatioX());
    }
    if (hasRatioY()) {
      output.writeFloat(10, getRatioY());
    }
    if (hasToggleQ()) {
      output.writeBool(11, getToggleQ());
    }
    for (final LanguagePairMessage element : (List<LanguagePairMessage>) getItems()) {
      output.writeMessage(12, element);
    }
    if (hasFlagS()) {
      output.writeBool(13, getFlagS());
    }
    if (hasExtraV()) {
      output.writeBool(14, getExtraV());
    }
    if (hasTextX()) {
      output.writeString(15, getTextX());
    }
    if (hasFlagZ()) {
      output.writeBool(16, getFlagZ());
    }
    if (hasFlagA()) {
      output.writeBool(17, getFlagA());
    }
    if (hasFlagC()) {
      output.writeBool(18, getFlagC());
    }
    if (hasFlagE()) {
      output.writeBool(19, getFlagE());
    }
    if (hasFlagG()) {
      output.writeBool(20, getFlagG());
    }
    if (hasFlagI()) {
      output.writeBool(21, getFlagI());
    }
    if (hasLevelL()) {
      output.writeInt32(22, getLevelL());
    }
    if (hasLevelN()) {
      output.writeInt32(23, getLevelN());
    }
    if (hasTextP()) {
      output.writeString(24, getTextP());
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
