/*
 * Assembles LockManager from three providers; one factory can build any number of managers.
 */
package app.push;


public final class LockManagerFactory implements ProviderFactory {
  private final ValueProvider<AppDependencies> dependenciesProvider;

  private final ValueProvider<LockAppRepository> repositoryProvider;

  private final ValueProvider<AppSettings> settingsProvider;

  public LockManagerFactory(ValueProvider<AppDependencies> dependenciesProvider,
      ValueProvider<LockAppRepository> repositoryProvider, ValueProvider<AppSettings> settingsProvider) {
    this.dependenciesProvider = dependenciesProvider;
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Object get() {
    return create();
  }

  public LockManager create() {
    // Every call pulls from all three providers in constructor order. With
    // LockAppRepositoryFactory as the repository provider, each manager gets a new repository and
    // session.
    return new LockManager(dependenciesProvider.get(), repositoryProvider.get(), settingsProvider.get());
  }

  /**
   * A static counterpart of the constructor; it stores the providers without calling them.
   */
  public static LockManagerFactory newInstance(ValueProvider<AppDependencies> dependenciesProvider,
      ValueProvider<LockAppRepository> repositoryProvider, ValueProvider<AppSettings> settingsProvider) {
    return new LockManagerFactory(dependenciesProvider, repositoryProvider, settingsProvider);
  }
}
