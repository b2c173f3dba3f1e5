package app.push;

import app.push.aal;
import app.push.akv;

public final class LockModuleProvideLockApiFactory implements ProviderFactory {
  private final LockModule module;

  private final akv<LockManager> lockManagerProvider;

  public LockModuleProvideLockApiFactory(LockModule module, akv<LockManager> lockManagerProvider) {
    this.module = module;
    this.lockManagerProvider = lockManagerProvider;
  }

  @Override
  public Object get() {
    // Untyped entry for ProviderFactory; same result as provideLockApi.
    return provideLockApi();
  }

  public LockApi provideLockApi() {
    // Fetches a LockManager from the provider on each call and passes it through the module; the
    // result must not be null.
    return aal.o(module.provideLockApi(lockManagerProvider.r()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LockModuleProvideLockApiFactory create(LockModule module,
      akv<LockManager> lockManagerProvider) {
    return new LockModuleProvideLockApiFactory(module, lockManagerProvider);
  }
}
