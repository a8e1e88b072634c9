package mobi.telnevik.android;

import java.io.IOException;

// Message with an optional int (field 1) and an optional boolean (field 2).
public final class ToggleMessage extends b.b.a.a.f {
  public int getVersion() { return version; }
  
  
  public boolean hasVersion() { return hasVersion; }
  private boolean hasVersion;
  /**
   * Defaults to 1, so getVersion returns 1 until the field is set or parsed.
   */
  private int version = 1;
  
  
  public boolean getFlag() { return flag; }
  
  
  public boolean hasFlag() { return hasFlag; }
  private boolean hasFlag;
  private boolean flag = false;
  
  /**
   * -1 means not computed yet. b() always recomputes the size and refreshes this value.
   */
  private int memoizedSize = -1;
  @Override
  public int a() {
    if (memoizedSize < 0) {
      int size = 0;
      if (hasVersion()) {
        size += b.b.a.a.d.a(1, getVersion());
      }
      if (hasFlag()) {
        size += b.b.a.a.d.a(2, getFlag());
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
    if (hasFlag) {
      size += b.b.a.a.d.a(2, flag);
    }
    memoizedSize = size;
    return size;
  }
  
  @Override
  public b.b.a.a.f a(final b.b.a.a.b_2 input) {
    while (true) {
      final int tag = input.i();
      switch (tag) {
        case 0:
          
          return this;
          
        // Tag 8 is field 1 as a varint and goes through setVersion. Tag 16 (field 2) sets the flag
        // fields directly, with the same effect.
        case 8: {
          setVersion(input.g());
          break;
        }
        
        case 16: {
          flag = input.a();
          hasFlag = true;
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
  
  @Override
  public void a(final b.b.a.a.d output)
                      throws IOException {
    if (hasVersion()) {
      output.b(1, getVersion());
    }
    if (hasFlag()) {
      output.b(2, getFlag());
    }
  }
  
  public ToggleMessage() {
  }
  
  public ToggleMessage setVersion(final int value) {
    hasVersion = true;
    version = value;
    return this;
  }
}
