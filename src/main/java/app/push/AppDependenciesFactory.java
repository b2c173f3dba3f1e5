/*
 * A shared, stateless factory: every get() or create() call builds a new AppDependencies, and
 * nothing is cached.
 */
package app.push;

public final class AppDependenciesFactory implements ProviderFactory {
  private static final AppDependenciesFactory INSTANCE = new AppDependenciesFactory();

  @Override
  public Object get() {
    return create();
  }

  public AppDependencies create() {
    return new AppDependencies();
  }

  public static AppDependenciesFactory getInstance() {
    return INSTANCE;
  }
}
