package app.push;

/**
 * debug is false, so ServerConfig uses the release key and built URLs.
 */
public final class DebugConfig {
  // Tune this constant for debug or release
  public static final boolean debug = Boolean.parseBoolean("false");

}
