package mobi.telnevik.android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.text.codec.IdCodec;

/**
 * This class is here to provide resources, such as CSS styles and audio files,
 * which are included from html articles.
 *
 */
public class ResourceProvider extends ContentProvider {

	/**
	 * This is the URI that we're serving article requests on.
	 */
	public static final Uri ARTICLE_URI = Uri.parse( "content://mobi.telnevik.android/article" );

	/**
	 * Set only by collectStylesheets. The config asset branch reads them, so they stay null until
	 * a stylesheet list has been built.
	 */
	private File articleStyleFile;
	private File articleStyleNightFile;
	/**
	 * Opened only to obtain two descriptors for createPipe.
	 */
	private File zeroDevice = new File( "/dev/zero" );
	private File nullDevice = new File( "/dev/null" );

	/**
	 * Serves article/<src>/<tgt>/<word>, resource or audio/<id>/<name>, asset/... and welcome.
	 * Every failure reaches the caller as FileNotFoundException.
	 */
	@Override
	public AssetFileDescriptor openAssetFile( Uri uri, String mode ) throws FileNotFoundException
	{
		GDActivity.logDebug( "Request for resource: " + uri );

		try {

			String[] pathSegments = uri.getPathSegments().toArray( new String[ 0 ] );

			if ( pathSegments.length > 1 ) {
				// parseArticleRequest cannot return null here because the same shape was just
				// checked. A non-numeric language id throws and is rethrown below.
				if ( pathSegments.length == 4  && pathSegments[ 0 ].equals( "article" ) ) {

					// It's an article search request. Those are streamed.

					ArticleRequest r = parseArticleRequest( uri );
					GDActivity.logDebug( "Request for word " + r.word );

					// Make sure we have dictionaries
					GDActivity.initDictionaries( getContext() );

					ParcelFileDescriptor[] fds;

					// Open a pipe for the data

					fds = createPipe();

					// The article is written into the pipe from a separate thread
					new Thread( new ArticleStreamer( this, fds[ 1 ], r ) ).start();

					return new AssetFileDescriptor( fds[ 0 ], 0, AssetFileDescriptor.UNKNOWN_LENGTH );
				}

				if ( pathSegments.length == 3 && ( pathSegments[ 0 ].equals( "resource" ) || pathSegments[ 0 ].equals( "audio" ) ) ) {

					// It's a resource request -- fetch the resource and send
					// its bytes back
					byte[] b = Api.fn174d48f160b951e076a42d164db99c71(
						IdCodec.decode( pathSegments[ 1 ] ),
						pathSegments[ 2 ] );

					GDActivity.logDebug( "Resource size: " + Integer.toString( b.length ) );

					return openBytes( b );
				}
				
				if ( pathSegments[ 0 ].equals( "asset" ) ) {
					if ( pathSegments[ 1 ].equals( "config" ) ) {
						ParcelFileDescriptor fd = null; 
						if ( pathSegments[ 2 ].equals( "article-style.css" ) ) {
							fd = ParcelFileDescriptor.open( articleStyleFile, ParcelFileDescriptor.MODE_READ_ONLY );
						} else if ( pathSegments[ 2 ].equals( "article-style-night.css" ) ) {
							fd = ParcelFileDescriptor.open( articleStyleNightFile, ParcelFileDescriptor.MODE_READ_ONLY );
						}
						return new AssetFileDescriptor( fd, 0, AssetFileDescriptor.UNKNOWN_LENGTH );
					} else {
						String assetName = pathSegments[ 1 ];
						GDActivity.logDebug( "Retrieving asset " + assetName );
						// For example, asset/logo opens "logo.png" from the APK assets.
						assetName = assetName + ".png";
						return getContext().getAssets().openFd( assetName );
					}
				}
			} else if ( pathSegments.length == 1 && pathSegments[ 0 ].equals( "welcome" ) ) {
				// Like the resource request case, we just send the
				// contents of the welcome page
				byte[] stylesheets = Api.fne704e22e48d890b57306dfca1776215f( collectStylesheets() );
				byte[] welcome = "".getBytes();
				byte[] firstUseInfo = Api.fned0a04eedf07b27782ab3f545c76020c();

				// The parts sit back to back in this order. Each offset is the sum of the lengths
				// before it.
				byte[] b = new byte[ welcome.length + stylesheets.length + firstUseInfo.length ];
				
				System.arraycopy( stylesheets, 0, b, 0, stylesheets.length );
				System.arraycopy( welcome, 0, b, stylesheets.length, welcome.length );
				System.arraycopy( firstUseInfo, 0, b, stylesheets.length + welcome.length, firstUseInfo.length );
				
				return openBytes( b );
			}
		}
		catch ( Exception e ) {
			GDActivity.logDebug( "Exception caught: " + e.getMessage() );
			throw new FileNotFoundException( e.getMessage() );
		}

		// Reached for any path shape not matched above.
		throw new FileNotFoundException( "Unknown request type" );
	}

	/**
	 * Reads a resource directly, without going through the content provider.
	 *
	 * @param resourceUri Resource URI.
	 * @return Resource bytes, or null if can't be found.
	 */
	public static byte[] readResourceDirectly( Uri resourceUri, Context context, String audioUri ) {
		// Unlike openAssetFile, this never throws. Every failure yields null.
		String[] pathSegments = resourceUri.getPathSegments().toArray( new String[ 0 ] );

		if ( pathSegments.length == 3 && ( pathSegments[ 0 ].equals( "resource" ) || pathSegments[ 0 ].equals( "audio" ) ) ) {
			byte[] dictId = IdCodec.decode( pathSegments[ 1 ] );

			String resourceName = pathSegments[ 2 ];

			try {
				try {
					// Make sure we have dictionaries
					GDActivity.initDictionaries( context );

					return Api.fn174d48f160b951e076a42d164db99c71( dictId, resourceName );
				}
				catch ( Api.NoSuchResourceException e ) {
					GDActivity.logDebug( "No such resource found" );
					// For audio, try the other LSA dictionaries of the same language pair

					if ( pathSegments[ 0 ].equals( "audio" ) ) {
						// This is an audio resource, so try finding a dictionary which
						// might make sense

						ArticleRequest r = parseArticleRequest( Uri.parse( audioUri ) );

						// audioUri must have the article shape; any other shape ends the fallback
						// with null.
						if ( r == null ) {
							return null;
						}

						ArrayList< byte[] > tryThese = GDActivity.findMatchingIds( r.sourceLang, r.targetLang );

						for( byte[] id : tryThese ) {
							DictionaryInfo dictInfo;

							synchronized( GDActivity.lock ) {
								// The map is keyed by ByteBuffer because its equals compares
								// content, while byte[] compares identity. The lock is held only
								// for the lookup.
								dictInfo = (DictionaryInfo) GDActivity.dictionaryInfos.get( ByteBuffer.wrap( id ) );
							}

							// Only entries whose getOffset() is 5 are tried, skipping the
							// dictionary that just failed. The first hit wins.
							if ( dictInfo != null && dictInfo.getOffset() == 5 && !Arrays.equals( id, dictId ) ) {
								GDActivity.logDebug( "Attempting an lsa dictionary" );
								try {
									return Api.fn174d48f160b951e076a42d164db99c71( id, resourceName );
								}
								catch ( Api.NoSuchResourceException ee ) {
									// Ignore
								}
							}
						}
					}

					return null;
				}
			}
			catch ( Exception e ) {
				GDActivity.logDebug( "Error reading resource directly: " + e.getMessage() );
			}
		}

		return null;
	}
	
	private AssetFileDescriptor openBytes( byte[] bytes ) throws FileNotFoundException {
		ParcelFileDescriptor[] fds;

		// Open a pipe for the data

		fds = createPipe();

		// First, try to write everything that can go in the buffer without hogging

		int written = 0;

		try {
			// The returned count tells where ByteWriter must resume. For example, 100 bytes with
			// 60 written leaves 40 starting at offset 60.
			written = Api.fn0bb103df98077225fc991a811991c0c0( fds[ 1 ].getFileDescriptor(), bytes );

			if ( written < bytes.length ) {
				// Didn't fit. We'll create another thread to feed the pipe slowly
				GDActivity.logDebug( "Only managed to write " + Integer.toString( written ) + " bytes, rest will go through a thread" );
				new Thread( new ByteWriter( this, fds[ 1 ], bytes, written ) ).start();
			} else {
				// The write end is closed here only when every byte fit; otherwise it is handed to
				// ByteWriter still open.
				fds[ 1 ].close();
			}

			// The declared length is always the full array, even when part of it has not been
			// written yet.
			return new AssetFileDescriptor( fds[ 0 ], 0, bytes.length );
		} catch( Api.ApiException e ) {
			try { fds[ 0 ].close(); fds[ 1 ].close(); } catch( IOException ex ) { }
			throw new FileNotFoundException( "Non-blocking write failure: " + e.getMessage() );
		} catch( IOException e ) {
			throw new FileNotFoundException( "Failed to close the fd" );
		}
	}

	@Override
	public int delete( Uri uri, String selection, String[] selectionArgs ) {
		return 0;
	}

	@Override
	public String getType( Uri uri )
	{
		List< String > segments = uri.getPathSegments();

		int count = segments.size();

		// Only article and welcome get a MIME type. Resources and everything else get null.
		if ( ( count == 4 && segments.get( 0 ).equals( "article" ) ) ||
		     ( count == 1 && segments.get( 0 ).equals( "welcome" ) ) ) {
			return "text/html";
		}

		return null;
	}

	@Override
	public Uri insert( Uri arg0, ContentValues arg1 )
	{
		return null;
	}

	@Override
	public boolean onCreate()
	{
		return true;
	}

	@Override
	public Cursor query( Uri uri, String[] projection, String selection,
		String[] selectionArgs, String sortOrder )
	{
		return null;
	}

	@Override
	public int update( Uri uri, ContentValues values, String selection,
		String[] selectionArgs )
	{
		return 0;
	}

	/**
	 * Assembles a list of stylesheets for the current settings.
	 *
	 * @return The assembled list.
	 */
	final byte[] collectStylesheets()
	{
		// Items keep the order they are added in. The user's config stylesheet, when present, is
		// always last.
		StringListMessage result = new StringListMessage();
		
		if ( GDActivity.settings.getScale() != 0 ) {
			result.addItem( "article-style-st-modern.css" );
		}
		
		if ( GDActivity.settings.getNightMode() ) {
			// Added in night mode whatever the style variant.
			result.addItem( "article-style-st-modern-inv.css" );
		}

		if ( GDActivity.settings.getCondensedDisplay() ) {
			result.addItem( "article-style-condensed.css" );
		}
		
		if ( GDActivity.settings.getHighlightStressedLetters() ) {
			result.addItem( "article-style-highlight-stress.css" );
		}
		
		// Resolved once, against configDir as it stands at the first call.
		if ( articleStyleFile == null ) {
			articleStyleFile = new File( GDActivity.configDir, "article-style.css" );
			articleStyleNightFile = new File( GDActivity.configDir, "article-style-night.css" );
		}
		// The user stylesheet from the config directory goes last
		if ( !GDActivity.settings.getNightMode() ) {
			if ( articleStyleFile.exists() ) {
				result.addItem( "config/article-style.css" );
			}
		} else {
			if ( articleStyleNightFile.exists() ) {				
				result.addItem( "config/article-style-night.css" );
			}
		}
		return result.toByteArray();
	}

	/**
	 * Creates a pipe. The first FD in the array is the read end, the second
	 * the write end.
	 *
	 * @return FDs as ParcelFileDescriptors.
	 */
	private ParcelFileDescriptor[] createPipe() throws FileNotFoundException {
		ParcelFileDescriptor[] fds;

		fds = new ParcelFileDescriptor[] {
				ParcelFileDescriptor.open( zeroDevice, ParcelFileDescriptor.MODE_READ_ONLY ),
				ParcelFileDescriptor.open( nullDevice, ParcelFileDescriptor.MODE_WRITE_ONLY ) };

		try {
			// Any ApiException becomes FileNotFoundException, so callers handle a single exception
			// type.
			Api.fnf10cdbdb272fb3eae67ffd1589ba0ccc( fds[ 0 ].getFileDescriptor(), fds[ 1 ].getFileDescriptor() );
		} catch( Api.ApiException e ) {
			try { fds[ 0 ].close(); fds[ 1 ].close(); } catch( IOException ex ) { }
			throw new FileNotFoundException( "Failed to create pipe: " + e.getMessage() );
		}

		return fds;
	}

	/**
	 * Builds an URI to request an article for the given headword in the
	 * given languages.
	 *
	 * @param word
	 * 		Headword to use
	 * @param sourceLangId
	 * 		Source language id.
	 * @param targetLangId
	 * 		Target language id.
	 * @return
	 * 		The built URI.
	 */
	public static String buildArticleUri( String word, int sourceLangId, int targetLangId ) {
		Uri.Builder builder = ARTICLE_URI.buildUpon();
		builder.appendPath( Integer.toString( sourceLangId ) );
		builder.appendPath( Integer.toString( targetLangId ) );
		builder.appendPath( word );

		return builder.build().toString();
	}

	/**
	 * Parses the given Uri which is supposedly an article request.
	 *
	 * @param uri
	 * 		The Uri to parse.
	 * @return
	 * 		ArticleRequest structure or null if the parse fails.
	 */
	public static ArticleRequest parseArticleRequest( Uri uri )
	{
		String[] pathSegments = uri.getPathSegments().toArray( new String[ 0 ] );

		if ( pathSegments.length == 4 && pathSegments[ 0 ].equals( "article" ) ) {
			ArticleRequest result = new ArticleRequest();

			// Integer.parseInt throws NumberFormatException on a non-numeric id instead of
			// returning null.
			result.sourceLang = Integer.parseInt( pathSegments[ 1 ] );
			result.targetLang = Integer.parseInt( pathSegments[ 2 ] );
			result.word = pathSegments[ 3 ];

			return result;
		}

		return null;
	}

}
