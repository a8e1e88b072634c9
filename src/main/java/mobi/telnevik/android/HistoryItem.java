/*
 * A protobuf-micro history record with three optional fields: the word (field 1, a string) and the
 * source and target language ids (fields 2 and 3, int32). Each setter marks its field as present.
 * Serialization and size computation include only present fields. Parsing reads fields through the
 * same setters, so a parsed record reports the same presence as one built by hand.
 */
package mobi.telnevik.android;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class HistoryItem extends MessageMicro {
  /**
   * Presence is tracked separately from the values. A field set to "" or 0 is still written.
   */
  private boolean wordSet, sourceLangSet, targetLangSet;
  private String word = "";
  private int sourceLang = 0, targetLang = 0;

  private int cachedSize = -1;

  // string word = 1;
  public boolean hasWord() {
    return wordSet;
  }
  public String getWord() {
    return word;
  }
  /**
   * Returns this so calls can be chained, as in new
   * HistoryItem().setWord(w).setSourceLang(a).setTargetLang(b).
   */
  public HistoryItem setWord( String value ) {
    wordSet = true;
    word = value;
    return this;
  }

  // int32 sourceLang = 2;
  public boolean hasSourceLang() {
    return sourceLangSet;
  }
  public int getSourceLang() {
    return sourceLang;
  }
  public HistoryItem setSourceLang( int value ) {
    sourceLangSet = true;
    sourceLang = value;
    return this;
  }

  // int32 targetLang = 3;
  public boolean hasTargetLang() {
    return targetLangSet;
  }
  public int getTargetLang() {
    return targetLang;
  }
  public HistoryItem setTargetLang( int value ) {
    targetLangSet = true;
    targetLang = value;
    return this;
  }

  public int getCachedSize() {
    // The first call caches the size and later setters do not clear it. getSerializedSize() always
    // recomputes the size and refreshes the cache.
    if ( cachedSize < 0 ) {
      // Compute the size.
      int _size = 0;
    if ( hasWord() )
      _size += CodedOutputStreamMicro.computeStringSize( 1, getWord() );
    if ( hasSourceLang() )
      _size += CodedOutputStreamMicro.computeInt32Size( 2, getSourceLang() );
    if ( hasTargetLang() )
      _size += CodedOutputStreamMicro.computeInt32Size( 3, getTargetLang() );
      cachedSize = _size;
    }
    return cachedSize;
  }

  @Override
  public int getSerializedSize() {
    // Field numbers 1 to 3 match the tags parsed below and written by writeTo.
    int _size = 0;
    if ( wordSet )
      _size += CodedOutputStreamMicro.computeStringSize( 1, getWord() );
    if ( sourceLangSet )
      _size += CodedOutputStreamMicro.computeInt32Size( 2, getSourceLang() );
    if ( targetLangSet )
      _size += CodedOutputStreamMicro.computeInt32Size( 3, getTargetLang() );
    cachedSize = _size;
    return cachedSize;
  }

  @Override
  public MessageMicro mergeFrom( CodedInputStreamMicro _input ) {
    while ( true ) {
      // 10 is field 1 as a length-delimited string, 16 is field 2 as a varint and 24 is field 3 as
      // a varint. When a field appears more than once, the last value read wins.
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
          setWord( _input.readString() );
          break;
        }
        case 16: {
          setSourceLang( _input.readInt32() );
          break;
        }
        case 24: {
          setTargetLang( _input.readInt32() );
          break;
        }
      }
    }
  }

  @Override
  public void writeTo( CodedOutputStreamMicro _output )
                             throws IOException {
    // Fields are written in field-number order, each only if its flag is set.
    if ( wordSet )
      _output.writeString( 1, getWord() );
    if ( sourceLangSet )
      _output.writeInt32( 2, getSourceLang() );
    if ( targetLangSet )
      _output.writeInt32( 3, getTargetLang() );
  }
}
