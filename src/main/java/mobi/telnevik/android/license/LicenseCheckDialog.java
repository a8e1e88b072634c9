package mobi.telnevik.android.license;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One online licence check: it binds to the licensing service of the Play Store
 * ("com.android.vending.licensing.ILicensingService" in package com.android.vending), asks it once
 * for this package's licence with the key id as the nonce, and hands the answer, or the reason
 * there is none, to the callback on the main thread, exactly once. The caller shows its own
 * progress dialog while it runs.
 * <p>
 * The service's two one-way calls are made by hand on the binder, nothing more:
 * ILicensingService.checkLicense(long nonce, String packageName, ILicenseResultListener) and
 * ILicenseResultListener.verifyLicense(int responseCode, String signedData, String signature).
 * Where there is no such service, the bind fails and the check reports
 * LicenseReason.SERVICE_UNAVAILABLE, so it refuses.
 */
public class LicenseCheckDialog {
    private static final String SERVICE = "com.android.vending.licensing.ILicensingService";
    private static final String LISTENER = "com.android.vending.licensing.ILicenseResultListener";
    private static final String SERVICE_PACKAGE = "com.android.vending";
    private static final long TIMEOUT_MS = 10 * 1000;

    private final Context context;
    private final String packageName;
    private final int keyId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LicenseCallback callback;
    private boolean bound;
    private boolean done;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            error(LicenseReason.SERVICE_TIMEOUT);
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (done) {
                return;
            }
            if (service == null) {
                error(LicenseReason.SERVICE_ERROR);
                return;
            }
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken(SERVICE);
                data.writeLong(keyId);
                data.writeString(packageName);
                data.writeStrongBinder(listener);
                service.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
            } catch (RemoteException | RuntimeException e) {
                error(LicenseReason.SERVICE_ERROR);
            } finally {
                data.recycle();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            error(LicenseReason.SERVICE_ERROR);
        }
    };

    /** Receives ILicenseResultListener.verifyLicense on a binder thread. */
    private final Binder listener = new Binder() {
        {
            attachInterface(null, LISTENER);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            if (code != FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(LISTENER);
            final int responseCode = data.readInt();
            final String signedData = data.readString();
            final String signature = data.readString();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (finish()) {
                        callback.onResponse(responseCode, signedData, signature);
                    }
                }
            });
            return true;
        }
    };

    public LicenseCheckDialog(Activity activity, int keyId) {
        this.context = activity.getApplicationContext();
        this.packageName = activity.getPackageName();
        this.keyId = keyId;
    }

    /** Sets where the outcome goes and starts the check; call once. */
    public void setCallback(LicenseCallback callback) {
        this.callback = callback;
        Intent intent = new Intent(SERVICE).setPackage(SERVICE_PACKAGE);
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (RuntimeException e) {
            bound = false;
        }
        if (!bound) {
            error(LicenseReason.SERVICE_UNAVAILABLE);
            return;
        }
        handler.postDelayed(timeout, TIMEOUT_MS);
    }

    /** Reports a reason on the main thread, unless an outcome was already reported. */
    private void error(final LicenseReason reason) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (finish()) {
                    callback.onError(reason);
                }
            }
        });
    }

    /** Ends the check once: drops the timeout and the binding. False if it had ended already. */
    private boolean finish() {
        if (done) {
            return false;
        }
        done = true;
        handler.removeCallbacks(timeout);
        if (bound) {
            bound = false;
            try {
                context.unbindService(connection);
            } catch (RuntimeException e) {
                // Already unbound by the system; nothing left to release.
            }
        }
        return true;
    }
}
