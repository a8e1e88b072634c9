/*
 * Runs with the activity's audio button: enables it and, on SDK 14 or newer, gives it the newer
 * play icon.
 */
package mobi.telnevik.android;

class EnableAudioTask implements Runnable {
	final JavaScriptInterface jsInterface;

	EnableAudioTask(JavaScriptInterface jsInterface) {
		this.jsInterface = jsInterface;		
	}
	
  public void run() {
    jsInterface.dictionary.playAudioButton.setEnabled( true );
    
    if ( TelneVik.sdkVersion >= 14 )
    	jsInterface.dictionary.playAudioButton.setImageResource( R.drawable.play_audio_new );
  }
}
