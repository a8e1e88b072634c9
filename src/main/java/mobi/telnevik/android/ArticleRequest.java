package mobi.telnevik.android;

/**
 * Parameters of an article request.
 */
public class ArticleRequest {
    /**
     * Plain holder with no checks. Unset fields keep Java defaults: a null word and zero ids.
     */
    String word;
    int sourceLang;
    int targetLang;
}
