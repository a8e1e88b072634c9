package mobi.telnevik.android;

import java.io.IOException;

/**
 * A message holding raw bytes and a nested DictionaryInfo. It has no setters, so both fields are
 * set only by parsing.
 */
public final class DataEnvelope extends b.b.a.a.f {
  private boolean dataSet, detailSet;
  private b.b.a.a.a_2 data = b.b.a.a.a_2.a;
  /**
   * Stays null until field 2 is parsed, so check hasDetail() first.
   */
  private DictionaryInfo detail = null;

  private int cachedSize = -1;

  // bytes data = 1;
  public boolean hasData() {
    return dataSet;
  }
  public b.b.a.a.a_2 getData() {
    return data;
  }

  // .DictionaryInfo detail = 2;
  public boolean hasDetail() {
    return detailSet;
  }
  public DictionaryInfo getDetail() {
    return detail;
  }

  public int a() {
    if ( cachedSize < 0 ) {
      // Compute the size.
      int _size = 0;
    if ( hasData() )
      _size += b.b.a.a.d.a( 1, getData() );
    if ( hasDetail() )
      _size += b.b.a.a.d.a( 2, getDetail() );
      cachedSize = _size;
    }
    return cachedSize;
  }

  @Override
  public int b() {
    int _size = 0;
    if ( dataSet )
      _size += b.b.a.a.d.a( 1, getData() );
    if ( detailSet )
      _size += b.b.a.a.d.a( 2, getDetail() );
    cachedSize = _size;
    return cachedSize;
  }

  @Override
  public b.b.a.a.f a( b.b.a.a.b_2 _input ) {
    while ( true ) {
      int _tag = _input.i();
      switch ( _tag ) {
        case 0:
          return this;
        default: {
          if ( !_input.c( _tag ) ) {
            return this;
          }
          break;
        }
        case 10: {
          // Tag 10 is field 1, bytes (1*8+2).
          data = _input.b();
          dataSet = true;
          break;
        }
        // Tag 18 is field 2, a nested message (2*8+2). Each occurrence replaces detail with a
        // newly parsed DictionaryInfo.
        case 18: {
          DictionaryInfo _entry = new DictionaryInfo();
          _input.a( _entry );
          detailSet = true;
          detail = _entry;
          break;
        }
      }
    }
  }

  @Override
  public void a( b.b.a.a.d _output )
                             throws IOException {
    if ( dataSet )
      _output.b( 1, getData() );
    if ( detailSet )
      _output.b( 2, getDetail() );
  }
}
