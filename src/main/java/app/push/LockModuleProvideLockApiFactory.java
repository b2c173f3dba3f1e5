/*
 * Hands out the LockApi by asking LockModule to expose a LockManager taken from its provider.
 */
package app.push;


public final class LockModuleProvideLockApiFactory implements ProviderFactory {
  private final LockModule module;

  private final ValueProvider<LockManager> lockManagerProvider;

  public LockModuleProvideLockApiFactory(LockModule module, ValueProvider<LockManager> lockManagerProvider) {
    this.module = module;
    this.lockManagerProvider = lockManagerProvider;
  }

  @Override
  public Object get() {
    return provideLockApi();
  }

  public LockApi provideLockApi() {
    // The manager is fetched again on every call, and the module's result goes through
    // Checks.notNull with the fixed message.
    return Checks.notNull(module.provideLockApi(lockManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LockModuleProvideLockApiFactory create(LockModule module,
      ValueProvider<LockManager> lockManagerProvider) {
    return new LockModuleProvideLockApiFactory(module, lockManagerProvider);
  }
}
