/*
 * Reads package details, the application label, and the "channel" and "innerTid" manifest metadata
 * from the PackageManager. Any lookup exception is swallowed, so callers get empty defaults
 * instead. getInstance builds the shared instance on its first call and preloads package info,
 * label and channel. After that, the getters re-query package info and the label on each call,
 * while the channel is fetched again only until a non-empty value is held. getInstallChannel pins
 * the first non-empty channel it sees into the "appinstallinfo" preferences, so later reads return
 * that stored value.
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppInfoProvider {
    /**
     * Set on the first getInstance call; later calls ignore their context argument.
     */
    private static AppInfoProvider instance;
    private String appLabel;
    private String cachedInstallChannel;
    private String channel;
    private final Context context;
    private PackageInfo packageInfo = null;

    public AppInfoProvider(Context context) {
        // Keeps the application context rather than the one passed in, so holding this object does
        // not keep an Activity alive.
        this.context = context.getApplicationContext();
    }

    public static AppInfoProvider getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfoProvider(context);
            instance.loadPackageInfo();
            instance.loadAppLabel();
            instance.loadChannel();
        }
        return instance;
    }

    private void loadPackageInfo() {
        try {
            this.packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * Returns early once a non-empty channel is loaded. GET_META_DATA is needed for metaData to be
     * filled.
     */
    private void loadChannel() {
        if (!TextUtils.isEmpty(this.channel)) {
            return;
        }
        try {
            // A null metaData throws and is caught, which leaves channel unchanged. A metaData
            // without "channel" sets it to null, which getChannel turns into "".
            this.channel = this.context.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("channel");
        } catch (Exception e) {
        }
    }

    private void loadAppLabel() {
        try {
            PackageManager pm = this.context.getPackageManager();
            // getApplicationLabel returns a CharSequence. A value that is not a String fails the
            // cast, and the catch then leaves appLabel unchanged.
            this.appLabel = (String) pm.getApplicationLabel(pm.getApplicationInfo(this.context.getPackageName(), 0));
        } catch (Exception e) {
        }
    }

    public String getPackageName() {
        // Re-queries the PackageManager on every call, so the result reflects the currently
        // installed package.
        loadPackageInfo();
        if (this.packageInfo != null) {
            return this.packageInfo.packageName;
        }
        return "";
    }

    public String getVersionName() {
        loadPackageInfo();
        if (this.packageInfo != null) {
            return this.packageInfo.versionName;
        }
        return "";
    }

    public int getVersionCode() {
        loadPackageInfo();
        if (this.packageInfo != null) {
            return this.packageInfo.versionCode;
        }
        return 0;
    }

    public String getInstallChannel() {
        // Checks the in-memory value first, then the preferences, then the current channel, which
        // it writes back. For example, a first run with channel "a" stores "a", and a later run
        // with channel "b" still returns "a". An empty channel is stored too, but it counts as
        // missing, so the lookup repeats on the next call.
        if (TextUtils.isEmpty(this.cachedInstallChannel)) {
            SharedPreferences preferences = this.context.getSharedPreferences("appinstallinfo", Context.MODE_PRIVATE);
            String installChannel = preferences.getString("installchannel", null);
            if (TextUtils.isEmpty(installChannel)) {
                installChannel = getChannel();
                preferences.edit().putString("installchannel", installChannel).apply();
            }
            this.cachedInstallChannel = installChannel;
        }
        return this.cachedInstallChannel;
    }

    public String getChannel() {
        loadChannel();
        return this.channel == null ? "" : this.channel;
    }

    public String getAppLabel() {
        loadAppLabel();
        return this.appLabel;
    }

    public static String getInnerTid(Context context) {
        // This default survives only when the metadata lookup throws, for example when metaData is
        // null. A present metaData without "innerTid" gives 0 from getInt, so the result is "0",
        // not "794".
        int innerTid = 794;
        try {
            innerTid = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("innerTid");
        } catch (Exception e) {
        }
        return String.valueOf(innerTid);
    }
}
