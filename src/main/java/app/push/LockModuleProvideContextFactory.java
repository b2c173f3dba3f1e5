package app.push;

import android.content.Context;


public final class LockModuleProvideContextFactory implements ProviderFactory {
  private final LockModule module;

  public LockModuleProvideContextFactory(LockModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    // Untyped entry for ProviderFactory; same result as provideContext.
    return provideContext();
  }

  public Context provideContext() {
    // The module must not return null; the message is what Checks.notNull is given for a null result.
    return Checks.notNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LockModuleProvideContextFactory create(LockModule module) {
    return new LockModuleProvideContextFactory(module);
  }
}
