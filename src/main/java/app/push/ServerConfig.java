/*
 * Picks the app key and three service base addresses once, when these interface constants
 * initialize, based on DebugConfig.debug.
 */
package app.push;

/**
 * 设置参数/apikey
 */
public interface ServerConfig {
    String appKey = DebugConfig.debug ? "DEBUG_APP_KEY" : "RELEASE_APP_KEY";
    String apiUrl = DebugConfig.debug ? "http://192.168.5.222:11011" : buildUrl("stt");
    String feedbackUrl = DebugConfig.debug ? "http://192.168.40.234:1233" : buildUrl("ufeedback");
    String imUrl = DebugConfig.debug ? "http://192.168.5.222:13567" : buildUrl("im");

    /**
     * Puts the given label in front of a fixed https domain.
     */
    static String buildUrl(final String sub) {
        return "https://" + sub + ".backend.example";
    }
}
