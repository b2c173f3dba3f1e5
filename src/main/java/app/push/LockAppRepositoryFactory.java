package app.push;

import app.push.akv;

public final class LockAppRepositoryFactory implements ProviderFactory {
  private final akv<AppLockDatabaseHelper> databaseHelperProvider;

  public LockAppRepositoryFactory(akv<AppLockDatabaseHelper> databaseHelperProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public Object get() {
    return create();
  }

  public LockAppRepository create() {
    // Every call makes a new repository and so opens a new DAO session.
    return new LockAppRepository(databaseHelperProvider.r());
  }

  /**
   * Same as the constructor, as a static entry point.
   */
  public static LockAppRepositoryFactory newInstance(akv<AppLockDatabaseHelper> databaseHelperProvider) {
    return new LockAppRepositoryFactory(databaseHelperProvider);
  }
}
