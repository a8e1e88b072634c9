package mobi.telnevik.android;

import java.io.IOException;

/**
 * A message with two optional strings. A field is written only after its setter has been called,
 * so an explicitly set empty string is still written.
 */
public final class LanguagePair extends b.b.a.a.f {
  private boolean fromSet, toSet;
  private String fromLanguage = "", toLanguage = "";

  private int cachedSize = -1;

  // string fromLanguage = 1;
  public boolean hasFromLanguage() {
    return fromSet;
  }
  public String getFromLanguage() {
    return fromLanguage;
  }
  public LanguagePair setFromLanguage( String value ) {
    fromSet = true;
    fromLanguage = value;
    return this;
  }

  // string toLanguage = 2;
  public boolean hasToLanguage() {
    return toSet;
  }
  public String getToLanguage() {
    return toLanguage;
  }
  public LanguagePair setToLanguage( String value ) {
    toSet = true;
    toLanguage = value;
    return this;
  }

  public int a() {
    // The first call caches the size and setters never clear it. b() always recomputes the size
    // and refreshes the cache.
    if ( cachedSize < 0 ) {
      // Compute the size.
      int _size = 0;
    if ( hasFromLanguage() )
      _size += b.b.a.a.d.a( 1, getFromLanguage() );
    if ( hasToLanguage() )
      _size += b.b.a.a.d.a( 2, getToLanguage() );
      cachedSize = _size;
    }
    return cachedSize;
  }

  @Override
  public int b() {
    int _size = 0;
    if ( fromSet )
      _size += b.b.a.a.d.a( 1, getFromLanguage() );
    if ( toSet )
      _size += b.b.a.a.d.a( 2, getToLanguage() );
    cachedSize = _size;
    return cachedSize;
  }

  @Override
  public b.b.a.a.f a( b.b.a.a.b_2 _input ) {
    while ( true ) {
      // A tag is the field number times 8 plus the wire type: 1*8+2 = 10 for fromLanguage and
      // 2*8+2 = 18 for toLanguage. Zero ends the input.
      int _tag = _input.i();
      switch ( _tag ) {
        case 0:
          return this;
        default: {
          // Other tags are passed to _input.c. A false result ends parsing and keeps the fields
          // read so far.
          if ( !_input.c( _tag ) ) {
            return this;
          }
          break;
        }
        case 10: {
          setFromLanguage( _input.h() );
          break;
        }
        case 18: {
          setToLanguage( _input.h() );
          break;
        }
      }
    }
  }

  @Override
  public void a( b.b.a.a.d _output )
                             throws IOException {
    if ( fromSet )
      _output.b( 1, getFromLanguage() );
    if ( toSet )
      _output.b( 2, getToLanguage() );
  }
}
