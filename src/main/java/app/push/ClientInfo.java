/*
 * Collects details of the running app and device, plus a token, topic list and client time
 * supplied by the caller, and flattens them into a Properties map. The constructor fills the
 * public fields from the Context, a device-id singleton and its own arguments. toProperties then
 * reads the public fields by reflection, so each field's annotations decide whether it is emitted
 * and under which key.
 */
package app.push;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.Properties;

public class ClientInfo {
	@JsonName(name = "g_pkgname")
	public String packageName;

	@JsonName(name = "g_pkgvername")
	public String versionName;

	@JsonName(name = "g_pkgvercode")
	public int versionCode;

	@JsonName(name = "g_bid")
	public String bid;

	@JsonName(name = "g_token")
	public String token;

	@JsonName(name = "g_client_time")
	public Long clientTime;

	@JsonName(name = "g_topics")
	public String topics;

    public ClientInfo(Context context, String token, String topics, long clientTime) {
		packageName = context.getPackageName();

		// A failure of any Throwable type while looking up package info leaves versionCode at 0
		// instead of aborting construction.
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (Throwable e) {
			versionCode = 0;
		}

		// Package info is looked up a second time, and a failure here falls back to
		// defaultVersionName whatever happened to versionCode.
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Throwable e) {
			versionName = defaultVersionName();
		}

        bid = String.valueOf(DeviceIdSource.getInstance().getBid());

		this.token = token;
		this.topics = topics;
		this.clientTime = clientTime;
	}

    /**
     * Produces a one-character string by integer division of a constant by the single stored char.
     */
    public static String defaultVersionName() {
        char[] chars = {(char) 181};
        return String.valueOf(new char[]{(char) (8688 / chars[0])});
    }

    /**
     * Each of the eleven output characters comes from XOR, a constant minus the stored char, or
     * integer division by it.
     */
    public static String errorPrefix() {
        char[] chars = {(char) 189, (char) 163, (char) 246, (char) 253, (char) 246, (char) 162,
            (char) 138, (char) 172, (char) 169, (char) 169, (char) 151};
        return String.valueOf(new char[]{
            (char) (chars[0] ^ 0xe9),
            (char) (18093 / chars[1]),
            (char) (chars[2] ^ 0x9d),
            (char) (chars[3] ^ 0x98),
            (char) (chars[4] ^ 0x98),
            (char) (-chars[5] + 230),
            (char) (chars[6] ^ 0xeb),
            (char) (-chars[7] + 288),
            (char) (chars[8] ^ 0xc8),
            (char) (chars[9] ^ 0x93),
            (char) (-chars[10] + 183)
        });
    }

	/**
	 * getFields returns public fields, inherited ones included, in no guaranteed order. A null
	 * field value becomes the text null through String.valueOf, and a failure on one field skips
	 * only that field.
	 */
	public Properties toProperties() {
		Properties result = new Properties();
		Field[] fields = getClass().getFields();

		for (int i = 0; i < fields.length; i++) {
			try {
				Field field = fields[i];

				// Fields marked with FieldTag are left out; JsonName supplies the property key.
				if (!field.isAnnotationPresent(FieldTag.class)) {
					result.setProperty(
							field.isAnnotationPresent(JsonName.class) ? field
									.getAnnotation(JsonName.class).name()
									: field.getName(),
							String.valueOf(field.get(this)));
				}
			} catch (Exception e) {
                String errorMessage = errorPrefix() + e.getMessage();
			}
		}

		return result;
	}
}
