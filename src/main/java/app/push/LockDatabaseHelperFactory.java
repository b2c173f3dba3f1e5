/*
 * Creates AppLockDatabaseHelper objects from a context provider and a database-name provider, and
 * holds no helper itself.
 */
package app.push;

import android.content.Context;


public final class LockDatabaseHelperFactory
    implements ProviderFactory {
  private final ValueProvider<Context> contextProvider;

  private final ValueProvider<String> nameProvider;

  public LockDatabaseHelperFactory(ValueProvider<Context> contextProvider, ValueProvider<String> nameProvider) {
    this.contextProvider = contextProvider;
    this.nameProvider = nameProvider;
  }

  @Override
  public Object get() {
    return create();
  }

  public AppLockDatabaseHelper create() {
    // Both providers are read on every call, so each call yields a new helper bound to the context
    // and name they return at that moment.
    return new AppLockDatabaseHelper(contextProvider.get(), nameProvider.get());
  }

  public static LockDatabaseHelperFactory newInstance(ValueProvider<Context> contextProvider, ValueProvider<String> nameProvider) {
    return new LockDatabaseHelperFactory(contextProvider, nameProvider);
  }
}
