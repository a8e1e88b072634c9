/*
 * Streams one article lookup as HTML into a pipe descriptor on a worker thread. It writes the
 * stylesheet header first. It then asks the Api for the word list using the language pair's
 * dictionary ids and writes each non-empty article the Api returns per id. If no article is found,
 * it writes a not-found notice and a line of spelling-suggestion links. It closes with the Api's
 * trailer, or with an error message when the Api throws. The output stream is closed first and
 * then the descriptor.
 */
package mobi.telnevik.android;

import android.os.ParcelFileDescriptor;

import com.google.protobuf.micro.ByteStringMicro;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Streams the article HTML and optionally spelling suggestions. This is executed in a separate
 * thread, feeds the given file descriptor with contents.
 */
class ArticleStreamer implements Runnable {
	/**
	 * Gives access to the Context for localized strings and supplies the stylesheets written at
	 * the top of the page.
	 */
	final ResourceProvider provider;
	/**
	 * run() is the only user of this descriptor and closes it when finished, so each streamer can
	 * run only once.
	 */
	private ParcelFileDescriptor descriptor;
  private ArticleRequest request;

  ArticleStreamer(ResourceProvider provider, ParcelFileDescriptor descriptor, ArticleRequest request) {
  	this.provider = provider;
    this.descriptor = descriptor;
    this.request = request;
  }

	/**
	 * The ampersand is replaced first so the entities added after it are not escaped again, e.g.
	 * "a<b" becomes "a&lt;b". Quotes are left unchanged.
	 */
	private String escapeHtml(String input) {
	  return input.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" );
	}

  /**
   * Every step writes directly to the descriptor with no buffering, so the reader gets the header
   * before the lookup has finished.
   */
  public void run() {
    GDActivity.logDebug( "Streaming article" );
    FileOutputStream fileStream = new FileOutputStream( descriptor.getFileDescriptor() );

    // The outer try only catches write failures, which end the output silently. The cleanup after
    // it still runs.
    try {
      try {
        // Write the style

        fileStream.write( Api.fne704e22e48d890b57306dfca1776215f( provider.collectStylesheets() ) );

        GDActivity.logDebug( "Beginning written" );

        // Get all ids for the query parameters from the request

        ArrayList< byte[] > ids = GDActivity.findMatchingIds( request.sourceLang, request.targetLang );

        // Call the Api to get the article.

        NamedListMessage input = new NamedListMessage();

        // One request message carries the word and every matching dictionary id. It is reused
        // later for the suggestion call.
        input.setName( request.word );

        for( byte[] id : ids )
          input.addItem( ByteStringMicro.copyFrom( id ) );

        input.setNumber( 4 );

        StringListMessage output;

        // The reply is a string list. The requested word is then placed at its head before each
        // per-dictionary article call.
        output = StringListMessage.parseFrom( Api.fncde2bb5bc7f7d8e1adc70e49fbaa00ec( input.toByteArray() ) );

        // The word ends up first either way. For an empty reply the list is just [word]. For a
        // reply of [a, b] it becomes [word, a, b].
        if ( output.getItemCount() == 0 )
          output.addItem( request.word );
        else
          output.getItems().add( 0, request.word );

        byte[] prepared = output.toByteArray();

        boolean found = false;

        // Each dictionary id is queried separately, so two ids that both return non-empty bytes
        // give two article entries written one after the other.
        for( byte[] id : ids ) {
          byte[] currentArticle = Api.fn7547031bb614ad72f295a77e21b8d93f( prepared, id );

          if ( currentArticle.length > 0 ) {
            GDActivity.logDebug( "Writing article entry" );

            fileStream.write( currentArticle );

            found = true;
          }
        }

        if ( !found ) { // No definitions -- write spelling suggestions if any
          // The localized format receives the escaped word and then the escaped language-pair
          // label, so any markup in either is shown as text.
          fileStream.write( String.format( "<div class='gdnotfound'>" +
          		provider.getContext().getString( R.string.no_results_for_in ) +
                              "</div>",
                              escapeHtml( request.word ),
                              escapeHtml( GDActivity.formatLangPair( request.sourceLang,
                                                                      request.targetLang, provider.getContext() ) ) ).
                              getBytes() );

          input.setNumber( 4 );

          // The suggestion call reuses the same request, with the word and the same ids.
          output = StringListMessage.parseFrom( Api.fnb16c5968aea9b456cebc797b9acb035c( input.toByteArray() ) );

          if ( output.getItemCount() > 0 ) {
            fileStream.write( ( "<div class='gdspellsuggestion'>" +
            	provider.getContext().getString( R.string.spelling_suggestions ) + " " ).getBytes() );

            for( int x = 0; x < output.getItemCount(); x++ ) {
              String suggestionWord = output.getItem( x );

              fileStream.write( ( "<a href='gdlookup://localhost/?word=" +
                                  URLEncoder.encode( suggestionWord, "utf-8" ) + "'>" +
                                  escapeHtml( suggestionWord ) + "</a>" ).getBytes() );

              if ( x != output.getItemCount() - 1 )
                fileStream.write( ", ".getBytes() );
            }

            fileStream.write( "</div>".getBytes() );
          }
        }
        GDActivity.logDebug( "Finishing article" );

        // The trailer from the Api is written only on the normal path. The error path closes the
        // page itself.
        fileStream.write( Api.fned0a04eedf07b27782ab3f545c76020c() );
      }
      catch ( Api.ApiException e ) {
        // The bare error format is chosen when the message's hash code equals the fixed constant.
        // Every other message uses the full format. Both receive the escaped message and are
        // followed by "</body></html>".
        GDActivity.logDebug( "Api exception: " + e.getMessage() );
        fileStream.write(
          ( String.format( ( e.getMessage().hashCode() == 1501781778 ) ?
          		provider.getContext().getString( R.string.article_retrieval_error_bare ) :
          			provider.getContext().getString( R.string.article_retrieval_error  ),
                           escapeHtml( e.getMessage() ) ) + "</body></html>" ).getBytes() );
      }
    }
    catch ( java.io.IOException e ) {
    }

    // Each close has its own try, so a failing stream close still lets the descriptor close.
    try {
      fileStream.close();
      GDActivity.logDebug( "Stream closed" );
    }
    catch ( IOException e ) {
    }
    try {
      descriptor.close();
      GDActivity.logDebug( "Fd closed" );
    }
    catch ( IOException e ) {
    }
  }
}
