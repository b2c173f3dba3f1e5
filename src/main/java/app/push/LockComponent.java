package app.push;

import selmedor.applock.MainApp;

/**
 * Builds the object graph that supplies MainApp with its LockManager. All providers are created
 * once in initialize, from the builder's module.
 */
public final class LockComponent implements MainAppInjector {
  private ValueProvider<LockAppRepository> lockStatusProvider;

  private LockModuleProvideDbNameFactory keepLiveProvider;

  private ValueProvider<AppSettings> timerProvider;

  private LockModule module;

  private LockModuleProvideContextFactory appContextModule;

  private ValueProvider<LockApi> activityProvider;

  private ValueProvider<AppDependencies> lockRepositoryProvider;

  private ValueProvider<AppLockDatabaseHelper> permissionProvider;

  private ValueProvider<LockManager> appStateProvider;

  private LockComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider is built from those created above it. The database helper comes
   * before the repository, and the repository and settings come before the lock manager.
   */
  private void initialize(final Builder builder) {
    this.module = builder.module;
    this.lockRepositoryProvider =
        ProviderUtil.cached(AppDependenciesFactory.getInstance());
    this.appContextModule = LockModuleProvideContextFactory.create(builder.module);
    this.keepLiveProvider =
        LockModuleProvideDbNameFactory.create(builder.module);
    this.permissionProvider =
        ProviderUtil.cached(
            LockDatabaseHelperFactory.newInstance(appContextModule, keepLiveProvider));

    this.lockStatusProvider =
        ProviderUtil.cached(LockAppRepositoryFactory.newInstance(permissionProvider));

    this.timerProvider =
        ProviderUtil.cached(AppSettingsFactory.getInstance());

    this.appStateProvider =
        ProviderUtil.cached(
            LockManagerFactory.newInstance(
                lockRepositoryProvider, lockStatusProvider, timerProvider));

    this.activityProvider =
        ProviderUtil.cached(
            LockModuleProvideLockApiFactory.create(builder.module, appStateProvider));
  }

  @Override
  public void inject(MainApp mainApp) {
    bindApp(mainApp);
  }

  /**
   * Only the LockManager is handed to the application here.
   */
  private MainApp bindApp(MainApp mainApp) {
    LockManagerInjector.injectLockManager(mainApp, appStateProvider.get());
    return mainApp;
  }

  public static final class Builder {
    private LockModule module;

    private AppComponent appConfig;

    private Builder() {}

    /**
     * A missing module falls back to a default one. A missing app config stops the build with an
     * exception.
     */
    public MainAppInjector build() {
      if (module == null) {
        this.module = new LockModule();
      }
      if (appConfig == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new LockComponent(this);
    }

    public Builder setModule(LockModule module) {
      this.module = Checks.notNull(module);
      return this;
    }

    public Builder setAppConfig(AppComponent appConfig) {
      this.appConfig = Checks.notNull(appConfig);
      return this;
    }
  }
}
