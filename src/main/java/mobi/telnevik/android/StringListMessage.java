package mobi.telnevik.android;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Message holding a repeated string (field 1).
public final class StringListMessage extends b.b.a.a.f {
  public int getItemCount() { return items.size(); }
  public String getItem(final int index) {
    return (String) items.get(index);
  }
  /**
   * Rejects null before touching the list. The first add swaps the shared immutable empty list for
   * an ArrayList, since adding to the empty list would throw.
   */
  public StringListMessage addItem(final String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    if (items.isEmpty()) {
      items = new ArrayList();
    }
    items.add(value);
    return this;
  }
  
  public List getItems() { return items; }
  private List items = Collections.emptyList();
  
  /**
   * -1 means not computed yet. a() caches the size once; b() always recomputes and stores it.
   */
  private int memoizedSize = -1;
  @Override
  public int a() {
    if (memoizedSize < 0) {
      int size = 0;
      
      int dataSize = 0;
      for (final String element : (List<String>) getItems()) {
        dataSize += b.b.a.a.d.a(element);
      }
      size += dataSize;
      {
        // one tag byte per element
        final int N = getItems().size();
        size += N * 1;
      }
      
      memoizedSize = size;
    }
    return memoizedSize;
  }
  
  @Override
  public int b() {
    int size = 0;
    
    int dataSize = 0;
    for (final String element : (List<String>) getItems()) {
      dataSize += b.b.a.a.d.a(element);
    }
    size += dataSize;
    {
      // one tag byte per element
      final int N = getItems().size();
      size += N * 1;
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
          
        // Tag 10 is field 1, length-delimited (1 << 3 | 2). Each occurrence appends, so the list
        // keeps input order and duplicates.
        case 10: {
          addItem(input.h());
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
    for (final String element : (List<String>) getItems()) {
      output.b(1, element);
    }
  }
  
  /**
   * Creates a new message on each call and passes data to it, so nothing is shared between calls.
   */
  static public StringListMessage parseFrom(final byte[] data) {
    final StringListMessage message = new StringListMessage();
    message.a(data);
    return message;
  }
}
