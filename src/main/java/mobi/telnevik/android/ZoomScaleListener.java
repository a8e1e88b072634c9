/*
 * Handles pinch zoom on an ArticleView. While the gesture runs, textZoom is multiplied by each
 * scale factor and the page's initial scale follows it as a percentage. At the end, the initial
 * scale goes back to the value read when the gesture began, and the accumulated zoom becomes the
 * WebSettings text zoom.
 */
package mobi.telnevik.android;

import android.view.ScaleGestureDetector;
import android.webkit.WebSettings;

class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final ArticleView articleView;
    float startScale;
    ArticleView webView;

    ZoomScaleListener(ArticleView articleView, ArticleView webView) {
        this.articleView = articleView;
        this.webView = webView;
    }

    public boolean onScale(ScaleGestureDetector detector) {
        // Factors compound: textZoom 1.0 with factors 1.5 and then 2 gives 3.0, so the initial
        // scale is 300 and the final text zoom is 300. The int cast truncates, so 1.234 gives 123.
        this.articleView.textZoom *= detector.getScaleFactor();
        this.webView.setInitialScale((int)(100 * this.articleView.textZoom));
        return true;
    }

    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        // The start scale is read before any zooming so that onScaleEnd can undo the temporary
        // initial scale change.
        this.startScale = this.webView.getScale2();
        return super.onScaleBegin(scaleGestureDetector);
    }

    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        this.webView.setInitialScale((int)(100 * this.startScale));
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setTextZoom((int)(100 * this.articleView.textZoom));
    }
}
