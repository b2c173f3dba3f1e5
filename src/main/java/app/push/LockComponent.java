/*
 * Builds the object graph that supplies the application's lock manager. initialize wires providers
 * in dependency order: the context and database name feed the database helper, which feeds the
 * repository; the repository, app dependencies and settings feed the lock manager, which in turn
 * feeds the lock API provider. inject hands the lock manager to MainApp. Instances are created
 * only through builder().
 */
package app.push;

import selmedor.applock.MainApp;

public final class LockComponent implements MainAppInjector {
  private ValueProvider<LockAppRepository> repositoryProvider;

  private LockModuleProvideDbNameFactory dbNameProvider;

  private ValueProvider<AppSettings> settingsProvider;

  private LockModule module;

  private LockModuleProvideContextFactory contextProvider;

  private ValueProvider<LockApi> lockApiProvider;

  private ValueProvider<AppDependencies> dependenciesProvider;

  private ValueProvider<AppLockDatabaseHelper> databaseHelperProvider;

  private ValueProvider<LockManager> lockManagerProvider;

  private LockComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each provider is built from fields assigned above it, so moving a line up
   * would hand a still-null field to its factory.
   */
  private void initialize(final Builder builder) {
    this.module = builder.module;
    this.dependenciesProvider =
        ProviderUtil.cached(AppDependenciesFactory.getInstance());
    this.contextProvider = LockModuleProvideContextFactory.create(builder.module);
    this.dbNameProvider =
        LockModuleProvideDbNameFactory.create(builder.module);
    this.databaseHelperProvider =
        ProviderUtil.cached(
            LockDatabaseHelperFactory.newInstance(contextProvider, dbNameProvider));

    this.repositoryProvider =
        ProviderUtil.cached(LockAppRepositoryFactory.newInstance(databaseHelperProvider));

    this.settingsProvider =
        ProviderUtil.cached(AppSettingsFactory.getInstance());

    this.lockManagerProvider =
        ProviderUtil.cached(
            LockManagerFactory.newInstance(
                dependenciesProvider, repositoryProvider, settingsProvider));

    this.lockApiProvider =
        ProviderUtil.cached(
            LockModuleProvideLockApiFactory.create(builder.module, lockManagerProvider));
  }

  @Override
  public void inject(MainApp mainApp) {
    bindApp(mainApp);
  }

  private MainApp bindApp(MainApp mainApp) {
    // Calls get on the lock manager provider each time inject runs and passes the result to
    // MainApp.
    LockManagerInjector.injectLockManager(mainApp, lockManagerProvider.get());
    return mainApp;
  }

  public static final class Builder {
    private LockModule module;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * A missing module falls back to a default one. A missing app component stops the build with an
     * exception.
     */
    public MainAppInjector build() {
      if (module == null) {
        this.module = new LockModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new LockComponent(this);
    }

    /**
     * Each setter returns the builder so calls can be chained before build.
     */
    public Builder setModule(LockModule module) {
      this.module = Checks.notNull(module);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Checks.notNull(appComponent);
      return this;
    }
  }
}
