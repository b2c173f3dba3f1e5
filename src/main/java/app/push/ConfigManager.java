/*
 * Single shared instance whose getters read the JVM system properties on every call. A property
 * set at any time therefore takes effect on the next request rather than being fixed when the
 * class loads.
 */
package app.push;

/**
 * Supplies the app key and the stats server address. ServerConfig holds the defaults; the system
 * properties below override them, e.g. to point runs and tests at a server on this machine:
 * System.setProperty(ConfigManager.PROPERTY_SERVER_URL, "http://127.0.0.1:8080"). Setting
 * PROPERTY_APP_KEY to "" gives an empty key.
 */
public class ConfigManager {
    public static final String PROPERTY_SERVER_URL = "applock.stats.serverUrl";
    public static final String PROPERTY_APP_KEY = "applock.stats.appKey";

    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public String getAppKey() {
        // ServerConfig.appKey is returned only while the property is unset.
        return System.getProperty(PROPERTY_APP_KEY, ServerConfig.appKey);
    }

    public String getServerUrl() {
        return System.getProperty(PROPERTY_SERVER_URL, ServerConfig.apiUrl);
    }
}
