package mobi.telnevik.android;

import java.io.IOException;

// Message made of nine optional fields (string, bytes, ints and a boolean).
public final class DictionaryInfo extends b.b.a.a.f {
  /**
   * Unset fields read as their initial values (false, 0, empty string or the initial payload). Use
   * the has flag to tell a sent default from an absent field.
   */
  public boolean getFlag() { return flag; }
  
  
  public boolean hasFlag() { return hasFlag; }
  private boolean hasFlag;
  private boolean flag;
  
  
  public int getOffset() { return offset; }
  
  
  public boolean hasOffset() { return hasOffset; }
  private boolean hasOffset;
  private int offset = 0;
  
  
  public int getCount() { return count; }
  
  
  public boolean hasCount() { return hasCount; }
  private boolean hasCount;
  private int count = 0;
  
  
  public b.b.a.a.a_2 getPayload() { return payload; }
  
  
  public boolean hasPayload() { return hasPayload; }
  private boolean hasPayload;
  private b.b.a.a.a_2 payload = b.b.a.a.a_2.a;
  
  
  public b.b.a.a.a_2 getAltPayload() { return altPayload; }
  
  
  public boolean hasAltPayload() { return hasAltPayload; }
  private boolean hasAltPayload;
  private b.b.a.a.a_2 altPayload = b.b.a.a.a_2.a;
  
  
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
   * -1 means not computed yet. a() fills it once and then reuses it; b() always recomputes and
   * overwrites it.
   */
  private int memoizedSize = -1;
  @Override
  public int a() {
    if (memoizedSize < 0) {
      int size = 0;
      if (hasName()) {
        size += b.b.a.a.d.a(1, getName());
      }
      if (hasPayload()) {
        size += b.b.a.a.d.a(2, getPayload());
      }
      if (hasCount()) {
        size += b.b.a.a.d.a(3, getCount());
      }
      if (hasLimit()) {
        size += b.b.a.a.d.a(4, getLimit());
      }
      
      if (hasOffset()) {
        final int value = getOffset();
        size += b.b.a.a.d.b(5);
        // negative values take ten bytes as varints
        size += (value >= 0) ? b.b.a.a.d.a(value) : 10;
      }
      
      if (hasAltPayload()) {
        size += b.b.a.a.d.a(6, getAltPayload());
      }
      if (hasFlag()) {
        size += b.b.a.a.d.a(7, getFlag());
      }
      if (hasSize()) {
        size += b.b.a.a.d.a(8, getSize());
      }
      if (hasLevel()) {
        size += b.b.a.a.d.a(9, getLevel());
      }
      memoizedSize = size;
    }
    return memoizedSize;
  }
  
  @Override
  public int b() {
    int size = 0;
    if (hasName) {
      size += b.b.a.a.d.a(1, name);
    }
    if (hasPayload) {
      size += b.b.a.a.d.a(2, payload);
    }
    if (hasCount) {
      size += b.b.a.a.d.a(3, count);
    }
    if (hasLimit) {
      size += b.b.a.a.d.a(4, limit);
    }
    
    if (hasOffset) {
      final int value = offset;
      size += b.b.a.a.d.b(5);
      // negative values take ten bytes as varints
      size += (value >= 0) ? b.b.a.a.d.a(value) : 10;
    }
    
    if (hasAltPayload) {
      size += b.b.a.a.d.a(6, altPayload);
    }
    if (hasFlag) {
      size += b.b.a.a.d.a(7, flag);
    }
    if (hasSize) {
      size += b.b.a.a.d.a(8, this.size);
    }
    if (hasLevel) {
      size += b.b.a.a.d.a(9, level);
    }
    memoizedSize = size;
    return size;
  }
  
  @Override
  public b.b.a.a.f a(final b.b.a.a.b_2 input) {
    // Reads until tag 0, or until input.c returns false for an unknown tag. A field that appears
    // twice keeps its last value.
    while (true) {
      final int tag = input.i();
      switch (tag) {
        case 0:
          
          return this;
          
        // Tags are field << 3 plus wire type. 10, 18 and 50 carry fields 1, 2 and 6
        // length-delimited (type 2); the others are varints (type 0).
        case 10: {
          name = input.h();
          hasName = true;
          break;
        }
        
        case 18: {
          payload = input.b();
          hasPayload = true;
          break;
        }
        
        case 24: {
          count = input.g();
          hasCount = true;
          break;
        }
        
        case 32: {
          limit = input.g();
          hasLimit = true;
          break;
        }
        
        case 40: {
          offset = input.d();
          hasOffset = true;
          break;
        }
        
        case 50: {
          altPayload = input.b();
          hasAltPayload = true;
          break;
        }
        
        case 56: {
          flag = input.a();
          hasFlag = true;
          break;
        }
        
        case 64: {
          size = input.g();
          hasSize = true;
          break;
        }
        
        case 72: {
          level = input.g();
          hasLevel = true;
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
   * Writes only fields whose has flag is set, in field-number order. a() and b() check the same
   * flags, so a field left out here is also left out of the size.
   */
  @Override
  public void a(final b.b.a.a.d output)
                      throws IOException {
    if (hasName()) {
      output.b(1, getName());
    }
    if (hasPayload()) {
      output.b(2, getPayload());
    }
    if (hasCount()) {
      output.b(3, getCount());
    }
    if (hasLimit()) {
      output.b(4, getLimit());
    }
    
    // Tag 40 is field 5 as a varint (5 << 3 | 0), written directly. A negative value is widened to
    // long first, which matches the ten bytes counted in a() and b().
    if (hasOffset()) {
      final int value = getOffset();
      output.e(40);
      if (value >= 0) {
        output.e(value);
      } else {
        output.a((long) value);
      }
    }
    
    if (hasAltPayload()) {
      output.b(6, getAltPayload());
    }
    if (hasFlag()) {
      output.b(7, getFlag());
    }
    if (hasSize()) {
      output.b(8, getSize());
    }
    if (hasLevel()) {
      output.b(9, getLevel());
    }
  }
  
  public DictionaryInfo() {
  }
}
