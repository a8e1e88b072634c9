/*
 * Delivers one finished search, the query together with its MatchListMessage, to the dictionary's
 * onSearchResults. WordSearchThread posts it to dictionary.handler, so the call runs on that
 * handler's thread.
 */
package mobi.telnevik.android;

class SearchResultPoster implements Runnable {
    private MatchListMessage response;
    private NamedListMessage query;
    final WordSearchThread owner;

    SearchResultPoster(WordSearchThread thread, NamedListMessage q, MatchListMessage resp) {
        super();
        owner = thread;
        query = q;
        response = resp;
    }

    @Override
    public void run() {
        owner.dictionary.onSearchResults(query, response);
    }
}
