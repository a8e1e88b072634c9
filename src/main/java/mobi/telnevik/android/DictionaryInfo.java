/*
 * Decodes nine optional fields from protocol buffer wire data through the micro protobuf runtime
 * and writes them back in the same format. Each field pairs a value with a has flag. Only
 * mergeFrom sets values and flags here, and the has flag decides whether getCachedSize,
 * getSerializedSize and writeTo include the field. getCachedSize computes the encoded length once
 * and keeps it in memoizedSize, while getSerializedSize recomputes it. mergeFrom never touches
 * memoizedSize, so after merging, getSerializedSize is the call whose result matches the new data.
 */
package mobi.telnevik.android;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

// Message made of nine optional fields (string, bytes, ints and a boolean).
public final class DictionaryInfo extends MessageMicro {
  /**
   * Reads false both when field 7 never arrived and when a false was decoded; hasFlag tells the
   * two apart.
   */
  public boolean getFlag() { return flag; }
  
  
  public boolean hasFlag() { return hasFlag; }
  private boolean hasFlag;
  private boolean flag;
  
  
  /**
   * Holds field 5, read with readEnum and written as a raw varint; it may be negative, in which
   * case it is encoded in ten bytes.
   */
  public int getOffset() { return offset; }
  
  
  public boolean hasOffset() { return hasOffset; }
  private boolean hasOffset;
  private int offset = 0;
  
  
  public int getCount() { return count; }
  
  
  public boolean hasCount() { return hasCount; }
  private boolean hasCount;
  private int count = 0;
  
  
  /**
   * Stays ByteStringMicro.EMPTY until a field 2 entry is merged; hasPayload separates an absent
   * field from an empty one.
   */
  public ByteStringMicro getPayload() { return payload; }
  
  
  public boolean hasPayload() { return hasPayload; }
  private boolean hasPayload;
  private ByteStringMicro payload = ByteStringMicro.EMPTY;
  
  
  public ByteStringMicro getAltPayload() { return altPayload; }
  
  
  public boolean hasAltPayload() { return hasAltPayload; }
  private boolean hasAltPayload;
  private ByteStringMicro altPayload = ByteStringMicro.EMPTY;
  
  
  /**
   * Reads "" until field 1 is merged, so check hasName before treating an empty name as data.
   */
  public String getName() { return name; }
  
  
  public boolean hasName() { return hasName; }
  private boolean hasName;
  private String name = "";
  
  
  public int getLimit() { return limit; }
  
  
  public boolean hasLimit() { return hasLimit; }
  private boolean hasLimit;
  private int limit = 0;
  
  
  public int getSize() { return size; }
  
  
  public boolean hasSize() { return hasSize; }
  private boolean hasSize;
  private int size = 0;
  
  
  public int getLevel() { return level; }
  
  
  public boolean hasLevel() { return hasLevel; }
  private boolean hasLevel;
  private int level = 0;
  
  /**
   * -1 means not computed yet. getCachedSize() fills it once and then reuses it;
   * getSerializedSize() always recomputes and overwrites it.
   */
  private int memoizedSize = -1;
  /**
   * Sums tag plus value length for each present field. Example: only name "ab" set gives
   * computeStringSize(1, "ab") = 1 tag byte + 1 length byte + 2 data bytes = 4, which is cached.
   */
  @Override
  public int getCachedSize() {
    // Any computed size is 0 or more, so this branch runs only while neither size method has run
    // yet; an empty message caches 0.
    if (memoizedSize < 0) {
      int size = 0;
      if (hasName()) {
        size += CodedOutputStreamMicro.computeStringSize(1, getName());
      }
      if (hasPayload()) {
        size += CodedOutputStreamMicro.computeBytesSize(2, getPayload());
      }
      if (hasCount()) {
        size += CodedOutputStreamMicro.computeInt32Size(3, getCount());
      }
      if (hasLimit()) {
        size += CodedOutputStreamMicro.computeInt32Size(4, getLimit());
      }
      
      if (hasOffset()) {
        final int value = getOffset();
        // Field 5 has a one-byte tag. A value of 300 adds a two-byte varint, for 3 bytes in all.
        size += CodedOutputStreamMicro.computeTagSize(5);
        // negative values take ten bytes as varints
        size += (value >= 0) ? CodedOutputStreamMicro.computeRawVarint32Size(value) : 10;
      }
      
      if (hasAltPayload()) {
        size += CodedOutputStreamMicro.computeBytesSize(6, getAltPayload());
      }
      if (hasFlag()) {
        size += CodedOutputStreamMicro.computeBoolSize(7, getFlag());
      }
      if (hasSize()) {
        size += CodedOutputStreamMicro.computeInt32Size(8, getSize());
      }
      if (hasLevel()) {
        size += CodedOutputStreamMicro.computeInt32Size(9, getLevel());
      }
      memoizedSize = size;
    }
    return memoizedSize;
  }
  
  /**
   * Same arithmetic as getCachedSize, but it reads the fields directly and recomputes on every
   * call, replacing the cached value as well.
   */
  @Override
  public int getSerializedSize() {
    int size = 0;
    if (hasName) {
      size += CodedOutputStreamMicro.computeStringSize(1, name);
    }
    if (hasPayload) {
      size += CodedOutputStreamMicro.computeBytesSize(2, payload);
    }
    if (hasCount) {
      size += CodedOutputStreamMicro.computeInt32Size(3, count);
    }
    if (hasLimit) {
      size += CodedOutputStreamMicro.computeInt32Size(4, limit);
    }
    
    if (hasOffset) {
      final int value = offset;
      size += CodedOutputStreamMicro.computeTagSize(5);
      // negative values take ten bytes as varints
      size += (value >= 0) ? CodedOutputStreamMicro.computeRawVarint32Size(value) : 10;
    }
    
    if (hasAltPayload) {
      size += CodedOutputStreamMicro.computeBytesSize(6, altPayload);
    }
    if (hasFlag) {
      size += CodedOutputStreamMicro.computeBoolSize(7, flag);
    }
    if (hasSize) {
      // this.size is needed because the local accumulator named size shadows the field.
      size += CodedOutputStreamMicro.computeInt32Size(8, this.size);
    }
    if (hasLevel) {
      size += CodedOutputStreamMicro.computeInt32Size(9, level);
    }
    memoizedSize = size;
    return size;
  }
  
  /**
   * Each case tag is field number times eight plus wire type. 10, 18 and 50 are the
   * length-delimited fields 1, 2 and 6; the other tags are varints for fields 3, 4, 5, 7, 8 and 9.
   */
  @Override
  public MessageMicro mergeFrom(final CodedInputStreamMicro input) {
    // Reads until tag 0, or until input.skipField returns false for an unknown tag. A field that
    // appears twice keeps its last value.
    while (true) {
      final int tag = input.readTag();
      switch (tag) {
        // readTag returns 0 at the end of input, which ends the merge normally.
        case 0:
          
          return this;
          
        case 10: {
          name = input.readString();
          hasName = true;
          break;
        }
        
        case 18: {
          payload = input.readBytes();
          hasPayload = true;
          break;
        }
        
        case 24: {
          count = input.readInt32();
          hasCount = true;
          break;
        }
        
        case 32: {
          limit = input.readInt32();
          hasLimit = true;
          break;
        }
        
        case 40: {
          // readEnum reads a varint into an int, so a negative offset that writeTo encoded in ten
          // bytes decodes back to the same value.
          offset = input.readEnum();
          hasOffset = true;
          break;
        }
        
        case 50: {
          altPayload = input.readBytes();
          hasAltPayload = true;
          break;
        }
        
        case 56: {
          flag = input.readBool();
          hasFlag = true;
          break;
        }
        
        case 64: {
          size = input.readInt32();
          hasSize = true;
          break;
        }
        
        case 72: {
          level = input.readInt32();
          hasLevel = true;
          break;
        }
        
        // Unknown tags, including a known field number with a different wire type, are skipped
        // rather than ending the merge. skipField returns false on an end-group tag, which stops
        // reading.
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
   * Writes only fields whose has flag is set, in field-number order. getCachedSize() and
   * getSerializedSize() check the same flags, so a field left out here is also left out of the
   * size.
   */
  @Override
  public void writeTo(final CodedOutputStreamMicro output)
                      throws IOException {
    if (hasName()) {
      output.writeString(1, getName());
    }
    if (hasPayload()) {
      output.writeBytes(2, getPayload());
    }
    if (hasCount()) {
      output.writeInt32(3, getCount());
    }
    if (hasLimit()) {
      output.writeInt32(4, getLimit());
    }
    
    // Tag 40 is field 5 as a varint (5 << 3 | 0), written directly. A negative value is widened to
    // long first, which matches the ten bytes counted in getCachedSize() and getSerializedSize().
    if (hasOffset()) {
      final int value = getOffset();
      output.writeRawVarint32(40);
      if (value >= 0) {
        output.writeRawVarint32(value);
      } else {
        output.writeRawVarint64((long) value);
      }
    }
    
    if (hasAltPayload()) {
      output.writeBytes(6, getAltPayload());
    }
    if (hasFlag()) {
      output.writeBool(7, getFlag());
    }
    if (hasSize()) {
      output.writeInt32(8, getSize());
    }
    if (hasLevel()) {
      output.writeInt32(9, getLevel());
    }
  }
  
  /**
   * Every field starts unset, and in this class only mergeFrom fills an instance.
   */
  public DictionaryInfo() {
  }
}
