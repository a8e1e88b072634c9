/*
 * Carries one word to showTableOfContents on the dictionary reached through the
 * JavaScriptInterface.
 */
package mobi.telnevik.android;

class ShowWordTask implements Runnable {
    private String word;
    final JavaScriptInterface jsInterface;

    public ShowWordTask(JavaScriptInterface jx, String wx) {
        super();
        jsInterface = jx;
        word = wx;
    }

    @Override
    public void run() {
        jsInterface.dictionary.showTableOfContents(word);
    }
}
