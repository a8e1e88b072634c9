/*
 * Background service that runs one indexing pass at a time. onStart decodes a SearchHitList from
 * the "dictionaries" byte extra, resets the static progress and finished state, takes a partial
 * wake lock and starts an IndexingThread, which calls stopSelf when it ends. onDestroy releases
 * the wake lock, asks the thread to stop, waits up to ten seconds, kills the process if the thread
 * is still alive, and records the outcome in GDActivity flags under GDActivity.lock. Foreground
 * mode is reached through reflection, using startForeground and stopForeground when present and
 * otherwise setForeground plus a directly posted notification. The statics let activities poll
 * progress without binding.
 */
package mobi.telnevik.android;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.google.protobuf.micro.InvalidProtocolBufferMicroException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class IndexingService extends Service {

    /**
     * Both objects are shared with IndexingThread and IndexingProgressListener, which lock on
     * them; onStart replaces both at the start of each run.
     */
    static SearchHitList dictionaries;
    static IndexingState progress;
    /**
     * False from the start of a run until onDestroy handles the thread.
     */
    private static boolean finished;
    /**
     * Parameter signatures for the reflective lookups of setForeground(boolean),
     * startForeground(int, Notification) and stopForeground(boolean).
     */
    private static final Class setForegroundParams[] = new Class[] {
        Boolean.TYPE
    };
    private static final Class startForegroundParams[] = new Class[] {
        Integer.TYPE, android.app.Notification.class
    };
    private static final Class stopForegroundParams[] = new Class[] {
        Boolean.TYPE
    };

    /**
     * Non-null while a run is active; onStart checks it to refuse a second run.
     */
    private static IndexingThread indexingThread;

    private PowerManager.WakeLock wakeLock;
    private NotificationManager notificationManager;
    private Method setForegroundMethod;
    private Method startForegroundMethod;
    private Method stopForegroundMethod;
    /**
     * Argument arrays that are reused and overwritten on every compat call.
     */
    private Object setForegroundArgs[]= new Object[1];
    private Object startForegroundArgs[]= new Object[2];
    private Object stopForegroundArgs[]= new Object[1];

    /**
     * Calls method on this service with args, logging instead of throwing when the target throws
     * or cannot be accessed.
     */
    void invokeQuietly(Method method, Object args[])
    {
        try
        {
            method.invoke(this, args);
        }
        catch(InvocationTargetException ex)
        {
            GDActivity.logDebug((new StringBuilder()).append("Unable to invoke method: ").append(ex.getMessage()).toString());
        }
        catch(IllegalAccessException ex)
        {
            GDActivity.logDebug((new StringBuilder()).append("Unable to invoke method: ").append(ex.getMessage()).toString());
        }
    }

    @Override
    public void onCreate()
    {
        // Level 1 is PowerManager.PARTIAL_WAKE_LOCK, which keeps the CPU running while the screen
        // may be off.
        wakeLock = ((PowerManager)getSystemService("power")).newWakeLock(1, "TelneVik:Indexing");
        notificationManager = (NotificationManager)getSystemService("notification");
        try
        {
            startForegroundMethod = getClass().getMethod("startForeground", startForegroundParams);
            stopForegroundMethod = getClass().getMethod("stopForeground", stopForegroundParams);
            // When startForeground is found, the method returns here and leaves
            // setForegroundMethod null, so both compat methods take their first branch.
            return;
        }
        catch(NoSuchMethodException ex)
        {
            startForegroundMethod = null;
            stopForegroundMethod = null;
        }
        try
        {
            setForegroundMethod = getClass().getMethod("setForeground", setForegroundParams);
            return;
        }
        catch(NoSuchMethodException ex2)
        {
            // Without either API, creating the service fails outright.
            throw new IllegalStateException("OS doesn't have Service.startForeground OR Service.setForeground!");
        }
    }

    @Override
    public void onDestroy()
    {
        GDActivity.logDebug("Destroying service");

        // The isHeld check covers destroys after a refused start, where the lock was never
        // acquired.
        if(wakeLock.isHeld())
            wakeLock.release();
        if(indexingThread != null)
        {
            indexingThread.requestStop();
            try
            {
                // Waits at most 10 seconds for run() to return.
                indexingThread.join(10000);
                if(indexingThread.isAlive())
                {
                    GDActivity.logDebug("Thread is still running - committing suicide to free the device resources");
                    // This ends the whole process, so nothing below runs in that case.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
            catch(InterruptedException ex)
            {
                ex.printStackTrace();
            }
            // isFinished is true only when the loop in run() completed with no stop requested.
            // dictionariesDirty is set in every outcome.
            synchronized(GDActivity.lock)
            {
                if(indexingThread.isFinished())
                    GDActivity.indexingDone = true;
                GDActivity.dictionariesDirty = true;
                indexingThread = null;
                finished = true;
            }
        }
        // Id 1 matches the notification that IndexingThread posts.
        stopForegroundCompat(1);
        notificationManager.cancel(1);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        GDActivity.logDebug("Service onStart");
        // Refuses to start while uninitialized or while a run is active; an active run keeps the
        // service, every other refusal stops it.
        if(!GDActivity.isInitialized() || indexingThread != null)
        {
            if(indexingThread == null)
                stopSelf();
            return;
        }
        if(intent == null)
        {
            GDActivity.logDebug("No intent provided for service");
            stopSelf();
            return;
        }
        // The extra carries a serialized SearchHitList; a missing extra or one that fails to parse
        // stops the service.
        byte data[] = intent.getByteArrayExtra("dictionaries");
        if(data == null)
        {
            GDActivity.logDebug("No dictionaries were provided along with the intent");
            stopSelf();
            return;
        }
        try
        {
            dictionaries = SearchHitList.parseFrom(data);
        }
        catch(InvalidProtocolBufferMicroException e1)
        {
            GDActivity.logDebug("Failed to parse dictionaries to index");
            stopSelf();
            return;
        }
        GDActivity.logDebug((new StringBuilder()).append("About to index ").append(Integer.toString(dictionaries.getItemCount())).append(" dictionaries").toString());
        // An empty list stops the service without starting a thread.
        if(dictionaries.getItemCount() == 0)
        {
            GDActivity.logDebug("Nothing to index");
            stopSelf();
            return;
        }
        // Both statics must be set before start(), because the thread locks on dictionaries and
        // progress and reads them straight away.
        progress = new IndexingState();
        finished = false;

        wakeLock.acquire();

        indexingThread = new IndexingThread(this);
        // Priority 1 is Thread.MIN_PRIORITY.
        indexingThread.setPriority(1);
        indexingThread.start();
        GDActivity.logDebug("Service started");
    }

    /**
     * With stopForeground available, it passes true, which also removes the notification, and
     * ignores i. Otherwise it cancels notification i and then calls setForeground(false).
     */
    void stopForegroundCompat(int i)
    {
        if(stopForegroundMethod != null)
        {
            stopForegroundArgs[0] = Boolean.valueOf(true);
            try
            {
                stopForegroundMethod.invoke(this, stopForegroundArgs);
            }
            catch(InvocationTargetException ex)
            {
                GDActivity.logDebug((new StringBuilder()).append("Unable to invoke stopForeground: ").append(ex.getMessage()).toString());
            }
            catch(IllegalAccessException ex)
            {
                GDActivity.logDebug((new StringBuilder()).append("Unable to invoke stopForeground: ").append(ex.getMessage()).toString());
            }
            return;
        } else
        {
            notificationManager.cancel(i);
            setForegroundArgs[0] = Boolean.valueOf(false);
            invokeQuietly(setForegroundMethod, setForegroundArgs);
            return;
        }
    }

    void logMessage(String s)
    {
        GDActivity.logDebug(s);
    }

    public static SearchHitList getDictionaries()
    {
        return dictionaries;
    }

    public static IndexingState getProgress()
    {
        return progress;
    }

    public static boolean isFinished()
    {
        return finished;
    }

    /**
     * Mirrors stopForegroundCompat: startForeground(i, notification) when available, otherwise
     * setForeground(true) followed by posting the notification under id i.
     */
    void startForegroundCompat(int i, android.app.Notification notification)
    {
        if(startForegroundMethod != null)
        {
            startForegroundArgs[0] = Integer.valueOf(i);
            startForegroundArgs[1] = notification;
            invokeQuietly(startForegroundMethod, startForegroundArgs);
            return;
        } else
        {
            setForegroundArgs[0] = Boolean.valueOf(true);
            invokeQuietly(setForegroundMethod, setForegroundArgs);
            notificationManager.notify(i, notification);
            return;
        }
    }

}
