package mobi.telnevik.android;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// The dictionary roots handed to the engine's scan, in the order they are searched.
public final class DictionaryRoots extends MessageMicro {
  /**
   * Starts as the shared immutable empty list, which throws on add. addRoot swaps in an ArrayList
   * on the first add, so add entries through addRoot, not getRoots().
   */
  private List entries = Collections.emptyList();

  private int cachedSize = -1;

  // repeated .DictionaryRoot root = 1;
  public List getRoots() {
    return entries;
  }
  public DictionaryRoots addRoot( DictionaryRoot value ) {
    // Nulls are rejected here, before they could reach size computation or writing.
    if ( value == null ) {
      throw new NullPointerException();
    }
    if ( entries.isEmpty() ) {
      entries = new ArrayList();
    }
    entries.add( value );
    return this;
  }

  public int getCachedSize() {
    if ( cachedSize < 0 ) {
      // Compute the size.
      int _size = 0;
      for ( DictionaryRoot element : (List<DictionaryRoot>) entries ) {
        _size += CodedOutputStreamMicro.computeMessageSize( 1, element );
      }
      cachedSize = _size;
    }
    return cachedSize;
  }

  @Override
  public int getSerializedSize() {
    int _size = 0;
    for ( DictionaryRoot element : (List<DictionaryRoot>) entries ) {
      _size += CodedOutputStreamMicro.computeMessageSize( 1, element );
    }
    cachedSize = _size;
    return cachedSize;
  }

  @Override
  public MessageMicro mergeFrom( CodedInputStreamMicro _input ) {
    while ( true ) {
      int _tag = _input.readTag();
      switch ( _tag ) {
        case 0:
          return this;
        default: {
          if ( !_input.skipField( _tag ) ) {
            return this;
          }
          break;
        }
        // Tag 10 is field 1 as a length-delimited message. Each occurrence appends one entry, so
        // the order in the input is kept.
        case 10: {
          DictionaryRoot _entry = new DictionaryRoot();
          _input.readMessage( _entry );
          addRoot( _entry );
          break;
        }
      }
    }
  }

  @Override
  public void writeTo( CodedOutputStreamMicro _output )
                             throws IOException {
    for ( DictionaryRoot element : (List<DictionaryRoot>) entries ) {
      _output.writeMessage( 1, element );
    }
  }
}
