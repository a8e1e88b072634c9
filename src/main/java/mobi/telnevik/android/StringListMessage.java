/*
 * Decodes and encodes a list of strings, each one its own field 1 entry with a one-byte tag.
 * addItem is the single way in: mergeFrom calls it for each tag 10, and it replaces the shared
 * empty list with an ArrayList on first use. parseFrom is a shortcut that builds a fresh instance
 * from a byte array.
 */
package mobi.telnevik.android;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Message holding a repeated string (field 1).
public final class StringListMessage extends MessageMicro {
  public int getItemCount() { return items.size(); }
  /**
   * index must be within 0 to getItemCount() - 1, or the list throws IndexOutOfBoundsException.
   */
  public String getItem(final int index) {
    return (String) items.get(index);
  }
  /**
   * Refuses null with NullPointerException before the list changes; returns this for chaining.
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
   * -1 means not computed yet. getCachedSize() caches the size once; getSerializedSize() always
   * recomputes and stores it.
   */
  private int memoizedSize = -1;
  /**
   * Example: items ["ab", ""]. computeStringSizeNoTag gives 1 + 2 = 3 and 1 + 0 = 1, so the data
   * is 4 bytes, and two tag bytes make 6.
   */
  @Override
  public int getCachedSize() {
    if (memoizedSize < 0) {
      int size = 0;
      
      int dataSize = 0;
      for (final String element : (List<String>) getItems()) {
        dataSize += CodedOutputStreamMicro.computeStringSizeNoTag(element);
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
    
    int dataSize = 0;
    for (final String element : (List<String>) getItems()) {
      dataSize += CodedOutputStreamMicro.computeStringSizeNoTag(element);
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
          
        // 10 is field 1, length-delimited. Each string is appended, so earlier items survive a
        // second merge.
        case 10: {
          addItem(input.readString());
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
    for (final String element : (List<String>) getItems()) {
      output.writeString(1, element);
    }
  }
  
  /**
   * MessageMicro.mergeFrom(byte[]) feeds the bytes through mergeFrom above into a fresh instance,
   * so the result holds exactly the decoded strings.
   */
  static public StringListMessage parseFrom(final byte[] data) {
    final StringListMessage message = new StringListMessage();
    message.mergeFrom(data);
    return message;
  }
}
