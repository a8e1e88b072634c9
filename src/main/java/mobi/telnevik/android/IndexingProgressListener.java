/*
 * Progress callback for one dictionary's indexing. Each report logs the position, copies position,
 * max and indeterminate into IndexingService.progress under that object's lock, and redraws
 * notification 1 for this dictionary.
 */
package mobi.telnevik.android;

class IndexingProgressListener extends Progress
{

    IndexingProgressListener(IndexingThread thread, String name)
    {
        owner = thread;
        dictName = name;
    }

    @Override
    public boolean report(int position, int max, boolean indeterminate)
    {
        owner.service.logMessage((new StringBuilder()).append("Notify  ").append(Integer.toString(position)).toString());
        synchronized(IndexingService.progress)
        {
            IndexingService.progress.position = position;
            IndexingService.progress.max = max;
            IndexingService.progress.indeterminate = indeterminate;
        }
        owner.notificationManager.notify(1, owner.buildNotification(dictName, position, max, indeterminate));
        // Returns false once the owning thread has had a stop requested.
        return !owner.stopRequested;
    }

    final IndexingThread owner;
    String dictName;
}
