/*
 * Produces LockAppRepository instances from a supplied database-helper provider; nothing is cached
 * here.
 */
package app.push;


public final class LockAppRepositoryFactory implements ProviderFactory {
  private final ValueProvider<AppLockDatabaseHelper> databaseHelperProvider;

  public LockAppRepositoryFactory(ValueProvider<AppLockDatabaseHelper> databaseHelperProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public Object get() {
    return create();
  }

  public LockAppRepository create() {
    // Each call asks the provider for a helper and builds a new repository, which opens its own
    // DAO session.
    return new LockAppRepository(databaseHelperProvider.get());
  }

  public static LockAppRepositoryFactory newInstance(ValueProvider<AppLockDatabaseHelper> databaseHelperProvider) {
    return new LockAppRepositoryFactory(databaseHelperProvider);
  }
}
