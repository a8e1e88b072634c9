/*
 * Releases a MediaPlayer once its playback completes; ArticleWebViewClient attaches it to the
 * players it starts for audio links.
 */
package mobi.telnevik.android;

import android.media.MediaPlayer;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    AudioCompletionListener(ArticleWebViewClient articleWebViewClient) {
    }

    public void onCompletion(MediaPlayer player) {
        GDActivity.logDebug("Releasing player");
        player.release();
    }
}
