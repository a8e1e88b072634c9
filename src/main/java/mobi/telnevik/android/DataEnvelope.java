/*
 * A protobuf-micro message with two optional fields: raw bytes as field 1 and a nested
 * DictionaryInfo as field 2. Each field has a set-flag. Size computation and writeTo count only
 * flagged fields, and mergeFrom raises a flag whenever it reads that field. The message has no
 * public setters, so its fields are filled only by parsing.
 */
package mobi.telnevik.android;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class DataEnvelope extends MessageMicro {
  /**
   * These flags, not the values, decide presence. An empty byte string read from the input still
   * counts as set.
   */
  private boolean dataSet, detailSet;
  private ByteStringMicro data = ByteStringMicro.EMPTY;
  private DictionaryInfo detail = null;

  /**
   * -1 means the size has not been computed yet. Any value of zero or more is reused.
   */
  private int cachedSize = -1;

  // bytes data = 1;
  public boolean hasData() {
    return dataSet;
  }
  public ByteStringMicro getData() {
    return data;
  }

  // .DictionaryInfo detail = 2;
  public boolean hasDetail() {
    return detailSet;
  }
  public DictionaryInfo getDetail() {
    return detail;
  }

  /**
   * The size is computed on the first call and then returned as is. getSerializedSize recomputes
   * it every time.
   */
  public int getCachedSize() {
    if ( cachedSize < 0 ) {
      // Compute the size.
      int _size = 0;
    if ( hasData() )
      _size += CodedOutputStreamMicro.computeBytesSize( 1, getData() );
    if ( hasDetail() )
      _size += CodedOutputStreamMicro.computeMessageSize( 2, getDetail() );
      cachedSize = _size;
    }
    return cachedSize;
  }

  @Override
  public int getSerializedSize() {
    int _size = 0;
    if ( dataSet )
      _size += CodedOutputStreamMicro.computeBytesSize( 1, getData() );
    if ( detailSet )
      _size += CodedOutputStreamMicro.computeMessageSize( 2, getDetail() );
    cachedSize = _size;
    return cachedSize;
  }

  @Override
  public MessageMicro mergeFrom( CodedInputStreamMicro _input ) {
    while ( true ) {
      // Each tag is the field number shifted left by three, joined with the wire type. 10 is field
      // 1 and 18 is field 2, both length-delimited.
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
        case 10: {
          data = _input.readBytes();
          dataSet = true;
          break;
        }
        case 18: {
          // Each occurrence of field 2 builds a fresh DictionaryInfo and replaces the previous one
          // instead of merging into it.
          DictionaryInfo _entry = new DictionaryInfo();
          _input.readMessage( _entry );
          detailSet = true;
          detail = _entry;
          break;
        }
      }
    }
  }

  @Override
  public void writeTo( CodedOutputStreamMicro _output )
                             throws IOException {
    if ( dataSet )
      _output.writeBytes( 1, getData() );
    if ( detailSet )
      _output.writeMessage( 2, getDetail() );
  }
}
