package app.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import applock.supermobile.base.BaseApplication;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads advertising identifiers straight from the services that hold them (Google Play services'
 * advertising id service, Huawei's open device id service) over their binder interfaces. Every
 * method blocks while it waits for the service, so it returns "" on the main thread, and "" when
 * the service is missing, does not answer in time or fails.
 */
public class AdvertisingIdProvider {
    private static final long BIND_TIMEOUT_SECONDS = 5;

    private static final String GOOGLE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String GOOGLE_PACKAGE = "com.google.android.gms";
    private static final String GOOGLE_DESCRIPTOR =
            "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private static final String HUAWEI_ACTION = "com.uodis.opendevice.OPENIDS_SERVICE";
    private static final String HUAWEI_PACKAGE = "com.huawei.hwid";
    private static final String HUAWEI_DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

    // Transaction codes of both interfaces: 1 returns the id, 2 the limit-tracking flag.
    private static final int CODE_GET_ID = IBinder.FIRST_CALL_TRANSACTION;
    private static final int CODE_IS_LIMITED = IBinder.FIRST_CALL_TRANSACTION + 1;

    public static String getGoogleAdvertisingId(Context context) {
        return query(context, GOOGLE_ACTION, GOOGLE_PACKAGE, GOOGLE_DESCRIPTOR, CODE_GET_ID);
    }

    /**
     * Whether the user limited ad tracking, "true" or "false".
     */
    public static String getLimitedAdvertisingId(Context context) {
        return query(context, GOOGLE_ACTION, GOOGLE_PACKAGE, GOOGLE_DESCRIPTOR, CODE_IS_LIMITED);
    }

    public static String getHuaweiAdvertisingId() {
        return query(BaseApplication.getAppContext(), HUAWEI_ACTION, HUAWEI_PACKAGE, HUAWEI_DESCRIPTOR, CODE_GET_ID);
    }

    private static String query(Context context, String action, String packageName, String descriptor, int code) {
        if (context == null || Looper.myLooper() == Looper.getMainLooper()) {
            return "";
        }
        Intent intent = new Intent(action).setPackage(packageName);
        if (context.getPackageManager().resolveService(intent, 0) == null) {
            return "";
        }
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return "";
            }
            IBinder binder = binders.poll(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (binder == null) {
                return "";
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(descriptor);
                if (code == CODE_IS_LIMITED && GOOGLE_DESCRIPTOR.equals(descriptor)) {
                    // Google's isLimitAdTrackingEnabled takes one boolean argument.
                    data.writeInt(1);
                }
                binder.transact(code, data, reply, 0);
                reply.readException();
                if (code == CODE_IS_LIMITED) {
                    return String.valueOf(reply.readInt() != 0);
                }
                String id = reply.readString();
                return id == null ? "" : id;
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Exception e) {
            return "";
        } finally {
            try {
                context.unbindService(connection);
            } catch (Exception ignored) {
                // not bound
            }
        }
    }
}
