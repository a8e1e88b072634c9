/*
 * Encodes and decodes an optional int under field 1 and an optional boolean under field 2, each
 * with a has flag. Only the int has a public setter; the boolean is set solely by mergeFrom.
 */
package mobi.telnevik.android;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

// Message with an optional int (field 1) and an optional boolean (field 2).
public final class ToggleMessage extends MessageMicro {
  public int getVersion() { return version; }
  
  
  public boolean hasVersion() { return hasVersion; }
  private boolean hasVersion;
  /**
   * Reads 1 while unset, and nothing is written for it until setVersion or mergeFrom marks it
   * present.
   */
  private int version = 1;
  
  
  public boolean getFlag() { return flag; }
  
  
  public boolean hasFlag() { return hasFlag; }
  private boolean hasFlag;
  private boolean flag = false;
  
  /**
   * -1 means not computed yet. getSerializedSize() always recomputes the size and refreshes this
   * value.
   */
  private int memoizedSize = -1;
  /**
   * Example: version 1 and flag set. Each field costs 1 tag byte + 1 value byte, so the total is
   * 4; an empty message caches 0.
   */
  @Override
  public int getCachedSize() {
    if (memoizedSize < 0) {
      int size = 0;
      if (hasVersion()) {
        size += CodedOutputStreamMicro.computeInt32Size(1, getVersion());
      }
      if (hasFlag()) {
        size += CodedOutputStreamMicro.computeBoolSize(2, getFlag());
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
    if (hasFlag) {
      size += CodedOutputStreamMicro.computeBoolSize(2, flag);
    }
    memoizedSize = size;
    return size;
  }
  
  @Override
  public MessageMicro mergeFrom(final CodedInputStreamMicro input) {
    while (true) {
      final int tag = input.readTag();
      switch (tag) {
        case 0:
          
          return this;
          
        case 8: {
          setVersion(input.readInt32());
          break;
        }
        
        // 16 is field 2 as a varint. With no setter for the flag, both value and has flag are
        // assigned here directly.
        case 16: {
          flag = input.readBool();
          hasFlag = true;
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
  
  @Override
  public void writeTo(final CodedOutputStreamMicro output)
                      throws IOException {
    if (hasVersion()) {
      output.writeInt32(1, getVersion());
    }
    if (hasFlag()) {
      output.writeBool(2, getFlag());
    }
  }
  
  public ToggleMessage() {
  }
  
  /**
   * Also used by mergeFrom for tag 8, so a decoded version is marked present exactly as a caller's
   * would be.
   */
  public ToggleMessage setVersion(final int value) {
    hasVersion = true;
    version = value;
    return this;
  }
}
