/*
 * Resolves the device id once per process and caches it in a field; the synchronized getter makes
 * concurrent first calls share a single lookup. The lookup tries ANDROID_ID first, then an id
 * stored in the SecurePrefs file "device_id", then a new random id that is written back so later
 * processes reuse it. getBid hands StatsReporter the same value.
 */
package app.push;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import applock.supermobile.base.BaseApplication;

import java.util.Properties;
import java.util.UUID;

import lib.Logger;

/**
 * The id this device is known by: Settings.Secure.ANDROID_ID, or, where that is missing, a random
 * id made once and kept in SecurePrefs. Also writes client events to
 * the log.
 */
public class DeviceIdSource {
    private static final String PREFS_NAME = "device_id";
    private static final String KEY_DEVICE_ID = "device_id";

    private static final DeviceIdSource INSTANCE = new DeviceIdSource();

    private String deviceId;

    private DeviceIdSource() {
    }

    public static DeviceIdSource getInstance() {
        return INSTANCE;
    }

    public synchronized String getDeviceId() {
        if (deviceId != null) {
            return deviceId;
        }
        Context context = BaseApplication.getAppContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SecurePrefs prefs = new SecurePrefs(context, PREFS_NAME);
            id = prefs.getString(KEY_DEVICE_ID, null);
            if (TextUtils.isEmpty(id)) {
                // UUID.toString gives 36 characters with four dashes, so the stored id is 32
                // lowercase hex characters. commit writes synchronously, so the id is on disk
                // before it is returned.
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_DEVICE_ID, id).commit();
            }
        }
        // Every branch ends with a non-empty id, so after the first call Settings and the prefs
        // file are not read again in this process.
        deviceId = id;
        return deviceId;
    }

    /**
     * The device id the backend files reports under.
     */
    public String getBid() {
        return getDeviceId();
    }

    /**
     * event, tag and properties are joined with no separator. For example, "open", "home" and a
     * Properties holding a=1 give "openhome{a=1}".
     */
    public void logEvent(String source, String event, String tag, Properties properties) {
        Logger.info(source, event + tag + properties);
    }
}
