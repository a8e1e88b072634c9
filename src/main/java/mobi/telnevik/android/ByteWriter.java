/*
 * Writes one byte array, starting at a given offset, into a pipe descriptor on a worker thread,
 * then closes the stream and the descriptor.
 */
package mobi.telnevik.android;

import android.os.ParcelFileDescriptor;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bytes from the given buffer into the fd output stream. This is
 * executed in a separate thread.
 */
class ByteWriter implements Runnable {
  private ParcelFileDescriptor descriptor;
  /**
   * The first byte index written. With ten bytes and offset 3, the last seven bytes are sent.
   */
  int offset;
  byte[] data;

  ByteWriter(ResourceProvider provider, ParcelFileDescriptor descriptor, byte[] what,
  	       int offset) {
    this.descriptor = descriptor;
    this.data = what;
    this.offset = offset;
  }

  public void run() {
    GDActivity.logDebug( "Writing byties" );
    FileOutputStream fileStream = new FileOutputStream( descriptor.getFileDescriptor() );

    try {
      // A write failure is ignored, and both closes still run below it.
      fileStream.write( data, offset, data.length - offset );
      GDActivity.logDebug( "Byties written" );
    }
    catch ( java.io.IOException e ) {}
    try {
      fileStream.close();
      GDActivity.logDebug( "Stream closed" );
    }
    catch ( IOException e ) {}
    try {
      descriptor.close();
      GDActivity.logDebug( "Fd closed" );
    }
    catch ( IOException e ) {}
  }
}
