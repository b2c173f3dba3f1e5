/*
 * Wraps LockModule.provideDbName for provider lookups, passing the module's result through
 * Checks.notNull with a fixed message.
 */
package app.push;


public final class LockModuleProvideDbNameFactory implements ProviderFactory {
  private final LockModule module;

  public LockModuleProvideDbNameFactory(LockModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return provideDbName();
  }

  public String provideDbName() {
    return Checks.notNull(module.provideDbName(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LockModuleProvideDbNameFactory create(LockModule module) {
    return new LockModuleProvideDbNameFactory(module);
  }
}
