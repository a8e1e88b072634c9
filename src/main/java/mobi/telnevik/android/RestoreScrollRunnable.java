/*
 * Scrolls the article to savedScrollPosition and then zeroes it, so
 * ArticleWebViewClient.onPageFinished stops scheduling further restores.
 */
package mobi.telnevik.android;

class RestoreScrollRunnable implements Runnable {
    final ArticleWebViewClient webClient;

    RestoreScrollRunnable(ArticleWebViewClient articleWebViewClient) {
        this.webClient = articleWebViewClient;
    }

    public void run() {
        this.webClient.dictionary.article.scrollTo(0, this.webClient.dictionary.savedScrollPosition);
        this.webClient.dictionary.savedScrollPosition = 0;
    }
}
