/*
 * Decodes and encodes an optional int under field 1 and a list of ints under field 2, where each
 * list element carries its own one-byte tag. Only mergeFrom fills the list: it swaps the shared
 * empty list for an ArrayList at the first element. writeTo emits the value first, then each
 * element in list order.
 */
package mobi.telnevik.android;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Message with an optional int (field 1) and a repeated int (field 2).
public final class RepeatedIntMessage extends MessageMicro {
  public int getValue() { return value; }
  
  
  /**
   * valueSet is the has flag for field 1; getValue reads 0 while it is false.
   */
  public boolean hasValue() { return valueSet; }
  private boolean valueSet;
  private int value = 0;
  
  
  /**
   * Returns the live list, which stays immutable Collections.emptyList() until mergeFrom reads a
   * first element.
   */
  public List getItems() { return items; }
  private List items = Collections.emptyList();
  
  /**
   * -1 means not computed yet. getCachedSize() caches the size once; getSerializedSize() always
   * recomputes it and stores it.
   */
  private int memoizedSize = -1;
  /**
   * Example: value 5 and items [1, 300]. Field 1 costs 2 bytes, the elements cost 1 + 2 = 3 data
   * bytes, and two tag bytes bring the total to 7.
   */
  @Override
  public int getCachedSize() {
    if (memoizedSize < 0) {
      int size = 0;
      if (hasValue()) {
        size += CodedOutputStreamMicro.computeInt32Size(1, getValue());
      }
      
      int dataSize = 0;
      for (final Integer element : (List<Integer>) getItems()) {
        dataSize += CodedOutputStreamMicro.computeInt32SizeNoTag(element);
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
  public int getSerializedSize() {
    int size = 0;
    if (hasValue()) {
      size += CodedOutputStreamMicro.computeInt32Size(1, getValue());
    }
    
    int dataSize = 0;
    for (final Integer element : (List<Integer>) getItems()) {
      dataSize += CodedOutputStreamMicro.computeRawVarint32Size(element.intValue());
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
  public MessageMicro mergeFrom(final CodedInputStreamMicro input) {
    while (true) {
      final int tag = input.readTag();
      switch (tag) {
        case 0:
          
          return this;
          
        case 8: {
          value = input.readInt32();
          valueSet = true;
          break;
        }
        
        // Tag 16 is field 2 as a varint. Each occurrence appends one boxed element, so repeated
        // tags build the list in wire order.
        case 16: {
          final int element = input.readInt32();
          if (items.isEmpty()) {
            items = new ArrayList();
          }
          items.add(Integer.valueOf(element));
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
    if (hasValue()) {
      output.writeInt32(1, getValue());
    }
    for (final Integer element : (List<Integer>) getItems()) {
      output.writeInt32(2, element.intValue());
    }
  }
  
  public RepeatedIntMessage() {
  }
}
