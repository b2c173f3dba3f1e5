// Stand-in for the advertising-id clients (Google Play services' and Huawei's ad-id services),
// which are ad services that no served package provides here. It answers that no advertising id
// is available, which the callers take as "skip this key".
package app.push;

import android.content.Context;

public class AdvertisingIdProvider {

    public static String getGoogleAdvertisingId(Context context) {
        return "";
    }

    /**
     * Whether the user limited ad tracking; "" while no ad-id service is available.
     */
    public static String getLimitedAdvertisingId(Context context) {
        return "";
    }

    public static String getHuaweiAdvertisingId() {
        return "";
    }
}
