package app.push;

import android.content.Context;

import app.push.akv;

public final class LockDatabaseHelperFactory
    implements ProviderFactory {
  private final akv<Context> contextProvider;

  private final akv<String> nameProvider;

  public LockDatabaseHelperFactory(akv<Context> contextProvider, akv<String> nameProvider) {
    this.contextProvider = contextProvider;
    this.nameProvider = nameProvider;
  }

  @Override
  public Object get() {
    return create();
  }

  public AppLockDatabaseHelper create() {
    // Each call builds a new helper, taking context and name from the providers at that moment.
    return new AppLockDatabaseHelper(contextProvider.r(), nameProvider.r());
  }

  /**
   * Same as the constructor, as a static entry point.
   */
  public static LockDatabaseHelperFactory newInstance(akv<Context> contextProvider, akv<String> nameProvider) {
    return new LockDatabaseHelperFactory(contextProvider, nameProvider);
  }
}
