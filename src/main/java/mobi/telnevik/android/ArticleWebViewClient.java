/*
 * Drives the article WebView of a TelneVik activity and uses that activity's fields as shared
 * state. onPageStarted shows the progress bar, reapplies the article scale and disables the audio
 * button. onPageFinished hides the bar, turns scale saving back on and can schedule a delayed
 * scroll restore. shouldOverrideUrlLoading routes clicks: gdlookup and bword links load a word in
 * the dictionary, content audio links play through MediaPlayer, and http, https, ftp and mailto
 * links open in another app.
 */
package mobi.telnevik.android;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import java.io.IOException;
import java.util.StringTokenizer;

class ArticleWebViewClient extends WebViewClient {
    final TelneVik dictionary;

    ArticleWebViewClient(TelneVik dictionary) {
        this.dictionary = dictionary;
    }

    public void onPageFinished(WebView webView, String urlString) {
        this.dictionary.scaleSaveEnabled = true;
        // Visibility 4 is View.INVISIBLE, so the bar keeps its layout space while hidden.
        this.dictionary.articleProgressBar.setVisibility(4);
        this.dictionary.urlRestorePending = true;
        this.dictionary.article.setFocusable(true);
        this.dictionary.article.refreshViewSizeZoom();
        super.onPageFinished(webView, urlString);
        // A pending scroll is restored only on the second finished load after it was set; the
        // first load just arms searchPending.
        if (this.dictionary.savedScrollPosition != 0) {
            if (this.dictionary.searchPending) {
                // RestoreScrollRunnable runs 300 ms later, scrolls to savedScrollPosition and sets
                // it back to 0, so later finished loads skip this block.
                this.dictionary.handler.postDelayed(new RestoreScrollRunnable(this), 300);
                this.dictionary.searchPending = false;
                return;
            }
            this.dictionary.searchPending = true;
        }
    }

    public void onPageStarted(WebView webView, String urlString, Bitmap bitmap) {
        this.dictionary.applyArticleScale();
        // Visibility 0 is View.VISIBLE, which undoes the INVISIBLE set when the previous page
        // finished.
        this.dictionary.articleProgressBar.setVisibility(0);
        this.dictionary.updateWordInfo(urlString);
        // When the button exists, every new page disables it. On SDK 14 and above it also gets the
        // disabled icon that matches night mode.
        if (this.dictionary.playAudioButton != null) {
            this.dictionary.playAudioButton.setEnabled(false);
            if (TelneVik.sdkVersion >= 14) {
                ImageButton button;
                if (GDActivity.settings.getNightMode()) {
                    button = this.dictionary.playAudioButton;
                    int drawable = R.drawable.play_audio_new_disabled_dark;
                    button.setImageResource(drawable);
                } else {
                    button= this.dictionary.playAudioButton;
                    int drawable = R.drawable.play_audio_new_disabled;
                    button.setImageResource(drawable);
                }
            }
        }
        super.onPageStarted(webView, urlString, bitmap);
    }

    public void onScaleChanged(WebView webView, float oldZoom, float newZoom) {
        // Passes the new zoom to ArticleView.setScale so the view tracks the WebView's current
        // scale.
        this.dictionary.article.setScale(newZoom);
        super.onScaleChanged(webView, oldZoom, newZoom);
    }

    /**
     * Returning true keeps the WebView from loading the URL. Every case not handled here falls
     * through to the default handling at the end, including a gdlookup link without a word
     * parameter and a content URL that is not an audio link.
     */
    public boolean shouldOverrideUrlLoading(WebView webView, String urlString) {
        GDActivity.logDebug("Clicked " + urlString);
        Uri uri = Uri.parse(urlString);
        String scheme = uri.getScheme();
        if (scheme.equals("gdlookup")) {
            String word = uri.getQueryParameter("word");
            if (word != null) {
                GDActivity.logDebug("Clicked on word " + word);
                this.dictionary.loadWord(word);
                return true;
            }
        }
        else {
            if (scheme.equals("bword")) {
                // The word travels as the URI host. A host whose first label does not start with
                // xn-- goes to loadWord unchanged.
                String bwordEncoded = uri.getHost();
                // Punycode-encoded host labels are decoded back to the word
                if (bwordEncoded.startsWith("xn--")) {
                    StringBuilder stringBuilder = new StringBuilder(bwordEncoded.length());
                    // Labels are decoded one by one and rejoined with dots; labels without the
                    // xn-- prefix are copied as they stand.
                    StringTokenizer tokenizer = new StringTokenizer(bwordEncoded, ".");
                    while (tokenizer.hasMoreTokens()) {
                        bwordEncoded = tokenizer.nextToken();
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append('.');
                        }
                        if (bwordEncoded.startsWith("xn--")) {
                            bwordEncoded = bwordEncoded.substring(4);
                            StringBuilder bwordEncodedNoDashStringBuilder = new StringBuilder(bwordEncoded.length());
                            // Punycode puts the basic code points before the last dash. They seed
                            // the output, and only the text after that dash is read as encoded
                            // digits; with no dash the whole label is digits.
                            int lastDash = bwordEncoded.lastIndexOf('-');
                            if (lastDash != -1) {
                                bwordEncodedNoDashStringBuilder.append(bwordEncoded.subSequence(0, lastDash));
                                bwordEncoded = bwordEncoded.substring(lastDash + 1);
                            }
                            // Punycode starting state: startN holds the next code point n (128),
                            // endN holds the bias (72) and index holds the insertion index i (0).
                            int startN = 128;
                            int endN = 72;
                            int index = 0;
                            while (bwordEncoded.length() > 0) {
                                int oldIndex = index;
                                int offset = 1;
                                // Reads one variable-length integer. Digits accumulate into
                                // oldIndex with weight offset, k steps by the base 36, and the
                                // threshold t is bias+1 clamped to 1..26. With bias 72 the first
                                // two digits get t 1 (k is 36, then 72) and the third gets 26 (k
                                // is 108).
                                int k = 36;
                                while (bwordEncoded.length() != 0) {
                                    int i2 = (int)bwordEncoded.charAt(0);
                                    bwordEncoded = bwordEncoded.substring(1);
                                    // Digit values: A to Z and a to z give 0 to 25, and 0 to 9
                                    // give 26 to 35; for example, b is 1 and 3 is 29. Any other
                                    // character throws IllegalArgumentException, which this method
                                    // does not catch.
                                    if (i2 >= 'A' && i2 <= 'Z') {
                                        i2 -= 65;
                                    } else {
                                        if (i2 >= 'a' && i2 <= 'z') {
                                            i2 -= 97;
                                        } else {
                                            if (i2 < '0' || i2 > '9') {
                                                throw new IllegalArgumentException("illegal digit: " + (char) i2);
                                            }

                                            i2 -= 48;
                                            i2 += 26;
                                        }

                                    }
                                    oldIndex += i2 * offset;
                                    int t;
                                    if (k <= endN + 1) {
                                        t = 1;
                                    } else {
                                        if (k >= endN + 26) {
                                            t = 26;
                                        } else {
                                            t = k - endN;
                                        }

                                    }
                                    // A digit below t is the last digit of the integer.
                                    if (i2 < t) {
                                        break;
                                    }

                                    offset *= 36 - t;
                                    k += 36;
                                }
                                // Bias adaptation: delta is the change in i. It is damped by 700
                                // on the first code point and by 2 afterwards, scaled by the
                                // output length plus one, then divided by 35 while it stays above
                                // 455.
                                int delta = oldIndex - index;
                                int numPoints = bwordEncodedNoDashStringBuilder.length() + 1;
                                if (index == 0) {
                                    delta = delta / 700;
                                } else {
                                    delta /= 2;
                                }
                                delta += delta / numPoints;
                                int biasBase = 0;
                                while (delta > 455) {
                                    delta /= 35;
                                    biasBase += 36;
                                }

                                // The new bias is biasBase plus 36*delta/(delta+38); for example,
                                // delta 455 with biasBase 0 gives 33.
                                endN = 36 * delta / (delta + 38) + biasBase;
                                // i splits into how far n advances (i divided by output length
                                // plus one) and the insertion position (the remainder). With
                                // output length 2 and oldIndex 7, n rises by 2, the character goes
                                // in at 1 and index becomes 2.
                                startN += oldIndex / (numPoints);
                                int insertIndex = oldIndex % (numPoints);
                                index = insertIndex + 1;
                                bwordEncodedNoDashStringBuilder.insert(insertIndex, (char)startN);
                            }
                            bwordEncoded = bwordEncodedNoDashStringBuilder.toString();
                        }
                        stringBuilder.append(bwordEncoded);
                    }

                    bwordEncoded = stringBuilder.toString();
                }
                GDActivity.logDebug("Bword: " + bwordEncoded);
                this.dictionary.loadWord(bwordEncoded);
                return true;
            }
            if (urlString.startsWith("content://mobi.telnevik.android")) {
                // Only URLs under this content authority whose path has at least two segments, the
                // first being audio, are played here.
                String[] path = uri.getPathSegments().toArray(new String[0]);
                if (path.length > 1) {
                    if (path[0].equals("audio")) {
                        GDActivity.logDebug("Playing audio link ");
                        // The resource is read with the current page URL passed along. A null
                        // resource, a failed temp file or a player error is only logged.
                        byte[] resource = ResourceProvider.readResourceDirectly(uri, this.dictionary, webView.getUrl());
                        if (resource != null) {
                            AssetFileDescriptor soundFd = TempFileCache.writeToCache(this.dictionary, resource);
                            if (soundFd != null) {
                                MediaPlayer player = new MediaPlayer();
                                try {
                                    try {
                                        player.setDataSource(soundFd.getFileDescriptor(), soundFd.getStartOffset(), soundFd.getDeclaredLength());
                                        // After a successful start, AudioCompletionListener
                                        // releases the player when playback ends. If any exception
                                        // occurs during setup, the player is released here
                                        // instead.
                                        player.setOnCompletionListener(new AudioCompletionListener(this));
                                        player.prepare();
                                        player.start();
                                    } catch (Exception e) {
                                        GDActivity.logDebug("Failed to create player: " + e.getMessage());
                                        player.release();
                                    }
                                } finally {
                                    // The descriptor is closed whether setup succeeded or failed,
                                    // and an error on close is ignored.
                                    try {
                                        soundFd.close();
                                    } catch (IOException ex) {
                                    }

                                }
                            } else {
                                GDActivity.logDebug("Failed to create a temporary file");
                            }
                        } else {
                            GDActivity.logDebug("Failed to load resource");
                        }
                        // The audio link counts as handled even when playback failed, so the
                        // WebView never navigates to it.
                        return true;
                    }
                }
            } else if (scheme.equals("http") || scheme.equals("https") || scheme.equals("ftp") || scheme.equals("mailto")) {
                // Hands the link to another app with an ACTION_VIEW intent started from the
                // dictionary activity.
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                this.dictionary.startActivity(intent);
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(webView, urlString);
    }
}
