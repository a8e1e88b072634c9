/*
 * Runs dictionary searches on a worker thread, one at a time. submitQuery stores the newest query
 * under lock and wakes the thread. run() waits for queryReady, takes the query and clears the
 * slot, then runs the search outside the lock and posts the decoded result through
 * SearchResultPoster. A query submitted while a search is running replaces any query still
 * waiting, so the most recent query runs next. shutdown sets stopped and wakes the loop, which
 * returns at its next check.
 */
package mobi.telnevik.android;

import com.google.protobuf.micro.InvalidProtocolBufferMicroException;

class WordSearchThread extends Thread {
    private NamedListMessage pendingQuery;
    final TelneVik dictionary;
    /**
     * Guards pendingQuery, queryReady and stopped; every read and write of them happens inside
     * synchronized blocks on it.
     */
    private Object lock;
    private boolean queryReady;
    private boolean stopped;

    WordSearchThread(TelneVik wb, DeferredRefreshTask refreshTask) {
        super();
        lock = new Object();
        queryReady = false;
        stopped = false;
        dictionary = wb;
    }

    @Override
    public void run() {
        GDActivity.logDebug("WordSearch thread starting");

        try {
            while(true) {
                NamedListMessage params;
                synchronized(this.lock) {
                    // Waiting in a loop covers spurious wakeups.
                    while(!this.queryReady) {
                        this.lock.wait();
                    }

                    // Checked after waking, because shutdown also sets queryReady to end the wait.
                    if(this.stopped) {
                        return;
                    }

                    // Taking and clearing the query in one locked step means each submitted query
                    // is run at most once.
                    params = this.pendingQuery;
                    this.pendingQuery = null;
                    this.queryReady = false;
                    Api.fncd943c7ef52bf781bd1289b95ee984cd();
                }

                GDActivity.logDebug("Searching through " + Integer.toString(params.getItemCount()) + " dicts");

                StringBuilder message;
                try {
                    // Runs outside the lock so that submitQuery does not block while a search is
                    // in progress.
                    byte[] data = Api.fneec14a6352f7502c7d25e52dcf5cb7fc(params.toByteArray());
                    MatchListMessage response = new MatchListMessage();
                    response.mergeFrom(data);
                    this.dictionary.handler.post(new SearchResultPoster(this, params, response));
                    // On success, skips the logging below.
                    continue;
                } catch (Api.ApiException e) {
                    message = new StringBuilder();
                    message.append("Api exception: ");
                    message.append(e.getMessage());
                } catch (InvalidProtocolBufferMicroException e) {
                    message = new StringBuilder();
                    message.append("Protobuf exception: ");
                    message.append(e.getMessage());
                }

                // A failed search is only logged; the thread goes on waiting for the next query.
                GDActivity.logDebug(message.toString());
            }
        } catch (InterruptedException e) {
            // Being interrupted while waiting ends the thread.
            return;
        }

    }

    void shutdown() {
        synchronized(this.lock) {
            this.stopped = true;
            this.queryReady = true;
            if(GDActivity.isInitialized()) {
                Api.fnac6a98f3c56b4b3d1c45d4f323491351();
            }

            // notify wakes a single waiter, and this thread's run loop is the only code that waits
            // on lock.
            this.lock.notify();
        }
    }

    void submitQuery(NamedListMessage query) {
        synchronized(this.lock) {
            // Overwrites any query that has not yet been taken.
            this.pendingQuery = query;
            this.queryReady = true;
            Api.fnac6a98f3c56b4b3d1c45d4f323491351();
            this.lock.notify();
        }
    }
}
