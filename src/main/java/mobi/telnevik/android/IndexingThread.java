/*
 * Worker that indexes each entry of IndexingService.dictionaries in order, keeping one ongoing
 * notification (id 1) and IndexingService.progress current. For each entry it reads the data and
 * name under the list's lock, posts the notification (entering foreground for the first entry),
 * resets progress to 0 of 1, checks for a stop request, and passes the data with an
 * IndexingProgressListener to Api. requestStop and the per-entry check share this object's lock.
 * When the loop ends or an Api.ApiException is caught, the thread calls stopSelf on the service,
 * which leads to its onDestroy.
 */
package mobi.telnevik.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

class IndexingThread extends Thread
{

    IndexingThread(IndexingService service)
    {
        this.service = service;
        intent = new Intent(service, IndexingProgressActivity.class);
        // Tapping the notification opens IndexingProgressActivity; FLAG_IMMUTABLE is required for
        // PendingIntents from API 31 onward.
        contentIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        notificationManager = (NotificationManager)service.getSystemService(
                Context.NOTIFICATION_SERVICE);

        // Below API 26 no channel is created, and the builder gets this empty id.
        String channelId = "";

        	if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O /* API 26 */) {
             NotificationChannel channel = new
                NotificationChannel("TelneVikIndexing", "TelneVik Indexing", NotificationManager.IMPORTANCE_LOW);
             channel.setLockscreenVisibility( Notification.VISIBILITY_PUBLIC );
             notificationManager.createNotificationChannel( channel );
             channelId = channel.getId();
        }

        this.channelId = channelId;

        stopRequested = false;
        finished = false;
    }

    /**
     * Builds the ongoing notification from a custom RemoteViews layout holding the formatted title
     * and a progress bar; for example, position 0, max 1 and not indeterminate give an empty
     * determinate bar.
     */
    final Notification buildNotification(String dictName, int position, int max, boolean indeterminate)
    {
    	android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(service, channelId);

        String title = String.format(
                service.getString(R.string.indexing_dict), new Object[] { dictName });
        RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.indexing_notification);
        views.setTextViewText(R.id.dictionaryName, title);
        views.setProgressBar(R.id.progressBar, max, position, indeterminate);

        builder.setOngoing( true );
        builder.setSmallIcon( R.drawable.icon );
        builder.setContentIntent( contentIntent );
        builder.setContent( views );
        builder.setContentTitle( title );
        // -1 is the low priority used on versions without channels.
        builder.setPriority( -1 );
        builder.setCategory( "service" );

        return builder.build();
    }

    /**
     * Sets stopRequested under this thread's lock, the same lock run() holds while checking the
     * flag before each entry, so a stop is seen before the next entry is handed to Api.
     */
    public void requestStop()
    {
        synchronized(this)
        {
            Api.fncb1053a06c809a67bb4e178b93963180();
            stopRequested = true;
        }
    }

    public boolean isFinished()
    {
        return finished;
    }

    @Override
    public void run()
    {
        service.logMessage("Indexing thread starting");
        int i;
        // The count is read once, so the number of entries is fixed for the whole run.
        synchronized(IndexingService.dictionaries)
        {
            i = IndexingService.dictionaries.getItemCount();
        }
        try
        {
            Api.fn2fc111524920403698557b38ab526dcb();
            for(int j = 0; j < i; j++)
            {
                byte data[];
                String s;
                synchronized(IndexingService.dictionaries)
                {
                    DataEnvelope envelope = IndexingService.dictionaries.getItem(j);
                    data = envelope.getData().toByteArray();
                    s = envelope.getDetail().getName();
                    service.logMessage((new StringBuilder()).append("About to index ").append(s).toString());
                    android.app.Notification notification = buildNotification(s, 0, 1, false);
                    // The first entry puts the service in the foreground; later entries only
                    // update the same notification.
                    if(j == 0)
                        service.startForegroundCompat(1, notification);
                    else
                        notificationManager.notify(1, notification);
                }
                synchronized(IndexingService.progress)
                {
                    // Progress restarts at 0 of 1 for each new dictionary.
                    IndexingService.progress.currentDictionary = j;
                    IndexingService.progress.position = 0;
                    IndexingService.progress.max = 1;
                    IndexingService.progress.indeterminate = false;
                }
                synchronized(this)
                {
                    if(stopRequested)
                        break;
                    Api.fn2e81c5231b407a0864be7825f0e1b733();
                }
                IndexingProgressListener listener = new IndexingProgressListener(this, s);
                Api.fn91c184126cabc50d74a78e33a12e0d80(data, listener);
                // Once Api returns, the entry is marked complete as 1 of 1.
                synchronized(IndexingService.progress)
                {
                    IndexingService.progress.position = 1;
                    IndexingService.progress.max = 1;
                    IndexingService.progress.indeterminate = false;
                }
            }

            // True only when every entry was processed with no stop requested; an exception skips
            // this line and leaves finished false.
            finished = !stopRequested;

        }
        catch(Api.ApiException ex)
        {
            service.logMessage((new StringBuilder()).append("Indexing exception: ").append(ex.getMessage()).toString());
        }
        service.logMessage("Indexing thread ending");
        // Called on every outcome (success, stop or exception), so the service is always shut
        // down.
        service.stopSelf();
    }

    final IndexingService service;
    Intent intent;
    PendingIntent contentIntent;
    NotificationManager notificationManager;
    String channelId;
    /**
     * Also read by IndexingProgressListener to decide its report return value.
     */
    boolean stopRequested;
    private boolean finished;

}
