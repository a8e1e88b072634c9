package mobi.telnevik.android;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class JsAlertChromeClient extends WebChromeClient {
    private JavaScriptInterface jsInterface;
    final TelneVik dictionary;

    JsAlertChromeClient(TelneVik dictionary) {
        this.dictionary = dictionary;
        this.jsInterface = new JavaScriptInterface(this.dictionary);
    }

    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        if (message.equals("setHasAudio://")) {
            this.jsInterface.setHasAudio();
        } else if (message.startsWith("showTableOfContents://")) {
            // 22 and 18 are the lengths of the two prefixes, so only the text after each prefix is
            // passed on.
            this.jsInterface.showTableOfContents(message.substring(22));
        } else if (message.startsWith("handleWordClick://")) {
            this.jsInterface.handleWordClick(message.substring(18));
        } else {
            GDActivity.logDebug("Js alert: " + message);
        }
        result.confirm();
        return true;
    }
}
