/*
 * Writes a byte array to a temporary file and returns a read-only AssetFileDescriptor that covers
 * the whole array. It tries a fixed list of directories in order and then the app's own cache
 * directory, returning the first success. The file is deleted before the method returns, and on
 * Linux an open descriptor can still read a file that has been deleted.
 */
package mobi.telnevik.android;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Can write temporary files into various caches and hand them out as
 * read-only descriptors.
 *
 */
class TempFileCache {
	public static AssetFileDescriptor writeToCache(Context context, byte[] contents) {
    // Each directory is tried in turn, and a null result moves on to the next one.
    for(File f: cacheDirs) {
      AssetFileDescriptor result = writeTempFile(f, contents);

      if (result != null) {
        return result;
      }
    }

    // The last fallback's result is returned as is, so this method returns null only when every
    // directory failed.
    return writeTempFile(context.getCacheDir(), contents);
	}

  private static AssetFileDescriptor writeTempFile(File where, byte[] what) {
    File tempFile = null;

    try {
      // A failure to create the file (for example, a missing or unwritable directory) is logged
      // and gives null.
      tempFile = File.createTempFile( "gdtmp-", ".tmp", where );
    }
    catch ( Exception e ) {
      GDActivity.logDebug( "Failed to crate tempfile in " + where.getName() + ": " + e.getMessage() );
      return null;
    }

    try {
      try ( FileOutputStream output = new FileOutputStream( tempFile ) ) {
        output.write( what );
      }

      // The file length is compared with the array length, so a partly written file gives null
      // instead of a truncated descriptor.
      if (tempFile.length() != what.length)
        throw new Exception("Short write");

      // The descriptor starts at offset 0 and covers what.length bytes, the same as the file's
      // checked length.
      return new AssetFileDescriptor(ParcelFileDescriptor.open( tempFile,
                                                                ParcelFileDescriptor.MODE_READ_ONLY ),
                                     0, what.length);
    }
    catch ( Exception e ) {
      GDActivity.logDebug( "Failed to crate tempfile in " + where.getName() + ": " + e.getMessage() );
    }
    finally {
      // This runs on success too. The returned descriptor stays readable, and the file name
      // disappears from the directory.
      if (tempFile != null)
        tempFile.delete();
    }

    return null;
  }

	/**
	 * Tried in this order before the app cache directory.
	 */
	private static File[] cacheDirs = { new File("/app-cache"), new File("/sqlite_stmt_journals") };
}
