/*
 * A shared, stateless factory whose get() and create() each return a new AppSettings.
 */
package app.push;

public final class AppSettingsFactory implements ProviderFactory {
  private static final AppSettingsFactory INSTANCE = new AppSettingsFactory();

  @Override
  public Object get() {
    return create();
  }

  public AppSettings create() {
    return new AppSettings();
  }

  public static AppSettingsFactory getInstance() {
    return INSTANCE;
  }
}
