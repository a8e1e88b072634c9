/*
 * Forwards calls onto the activity's handler2 as posted tasks, so word clicks, audio availability
 * and table-of-contents requests run on that handler's thread; setHasAudio posts only once the
 * audio button exists.
 */
package mobi.telnevik.android;

class JavaScriptInterface {
  final TelneVik dictionary ;

  JavaScriptInterface( TelneVik value ) {
    this.dictionary = value ;
  }

  public void handleWordClick( String text ) {
    dictionary.handler2.post(new LookupWordTask(this, text));
  }

  public void setHasAudio() {
    if (dictionary.playAudioButton != null) {
      dictionary.handler2.post(new EnableAudioTask(this));
    }
  }

  public void showTableOfContents( String toc ) {
    dictionary.handler2.post(new ShowWordTask(this, toc));
  }
}
