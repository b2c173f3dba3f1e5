package app.push;

import app.push.akv;

public final class LockManagerFactory implements ProviderFactory {
  private final akv<AppDependencies> dependenciesProvider;

  private final akv<LockAppRepository> repositoryProvider;

  private final akv<AppSettings> settingsProvider;

  public LockManagerFactory(akv<AppDependencies> dependenciesProvider,
      akv<LockAppRepository> repositoryProvider, akv<AppSettings> settingsProvider) {
    this.dependenciesProvider = dependenciesProvider;
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Object get() {
    return create();
  }

  /**
   * Asks each provider anew on every call, so each LockManager gets what the providers return at
   * that moment.
   */
  public LockManager create() {
    return new LockManager(dependenciesProvider.r(), repositoryProvider.r(), settingsProvider.r());
  }

  /**
   * Same as the constructor, as a static entry point.
   */
  public static LockManagerFactory newInstance(akv<AppDependencies> dependenciesProvider,
      akv<LockAppRepository> repositoryProvider, akv<AppSettings> settingsProvider) {
    return new LockManagerFactory(dependenciesProvider, repositoryProvider, settingsProvider);
  }
}
