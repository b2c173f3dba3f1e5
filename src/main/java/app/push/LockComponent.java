package app.push;

import selmedor.applock.MainApp;

/**
 * Builds the object graph that supplies MainApp with its LockManager. All providers are created
 * once in initialize, from the builder's module.
 */
public final class LockComponent implements MainAppInjector {
  private akv<LockAppRepository> lockStatusProvider;

  private LockModuleProvideDbNameFactory keepLiveProvider;

  private akv<AppSettings> timerProvider;

  private LockModule module;

  private LockModuleProvideContextFactory appContextModule;

  private akv<ActivityTracker> activityProvider;

  private akv<AppDependencies> lockRepositoryProvider;

  private akv<AppLockDatabaseHelper> permissionProvider;

  private akv<LockManager> appStateProvider;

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
        aai.o(AppDependenciesFactory.getInstance());
    this.appContextModule = LockModuleProvideContextFactory.create(builder.module);
    this.keepLiveProvider =
        LockModuleProvideDbNameFactory.create(builder.module);
    this.permissionProvider =
        aai.o(
            LockDatabaseHelperFactory.newInstance(appContextModule, keepLiveProvider));

    this.lockStatusProvider =
        aai.o(LockAppRepositoryFactory.newInstance(permissionProvider));

    this.timerProvider =
        aai.o(AppSettingsFactory.getInstance());

    this.appStateProvider =
        aai.o(
            LockManagerFactory.newInstance(
                lockRepositoryProvider, lockStatusProvider, timerProvider));

    this.activityProvider =
        aai.o(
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
    LockManagerInjector.injectLockManager(mainApp, appStateProvider.r());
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
      this.module = aal.o(module);
      return this;
    }

    public Builder setAppConfig(AppComponent appConfig) {
      this.appConfig = aal.o(appConfig);
      return this;
    }
  }
}
