package mobi.telnevik.android;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * A folder the engine scans for dictionaries: path (field 1) is its canonical path, name (field 2)
 * a unique root name such as SDCARD_MAIN_DICTS. A field is written only after its setter has been
 * called, so an explicitly set empty string is still written.
 */
public final class DictionaryRoot extends MessageMicro {
  private boolean pathSet, nameSet;
  private String path = "", name = "";

  private int cachedSize = -1;

  // string path = 1;
  public boolean hasPath() {
    return pathSet;
  }
  public String getPath() {
    return path;
  }
  public DictionaryRoot setPath( String value ) {
    pathSet = true;
    path = value;
    return this;
  }

  // string name = 2;
  public boolean hasName() {
    return nameSet;
  }
  public String getName() {
    return name;
  }
  public DictionaryRoot setName( String value ) {
    nameSet = true;
    name = value;
    return this;
  }

  public int getCachedSize() {
    // The first call caches the size and setters never clear it. getSerializedSize() always
    // recomputes the size and refreshes the cache.
    if ( cachedSize < 0 ) {
      // Compute the size.
      int _size = 0;
    if ( hasPath() )
      _size += CodedOutputStreamMicro.computeStringSize( 1, getPath() );
    if ( hasName() )
      _size += CodedOutputStreamMicro.computeStringSize( 2, getName() );
      cachedSize = _size;
    }
    return cachedSize;
  }

  @Override
  public int getSerializedSize() {
    int _size = 0;
    if ( pathSet )
      _size += CodedOutputStreamMicro.computeStringSize( 1, getPath() );
    if ( nameSet )
      _size += CodedOutputStreamMicro.computeStringSize( 2, getName() );
    cachedSize = _size;
    return cachedSize;
  }

  @Override
  public MessageMicro mergeFrom( CodedInputStreamMicro _input ) {
    while ( true ) {
      // A tag is the field number times 8 plus the wire type: 1*8+2 = 10 for path and
      // 2*8+2 = 18 for name. Zero ends the input.
      int _tag = _input.readTag();
      switch ( _tag ) {
        case 0:
          return this;
        default: {
          // Other tags are passed to _input.skipField. A false result ends parsing and keeps the
          // fields read so far.
          if ( !_input.skipField( _tag ) ) {
            return this;
          }
          break;
        }
        case 10: {
          setPath( _input.readString() );
          break;
        }
        case 18: {
          setName( _input.readString() );
          break;
        }
      }
    }
  }

  @Override
  public void writeTo( CodedOutputStreamMicro _output )
                             throws IOException {
    if ( pathSet )
      _output.writeString( 1, getPath() );
    if ( nameSet )
      _output.writeString( 2, getName() );
  }
}
