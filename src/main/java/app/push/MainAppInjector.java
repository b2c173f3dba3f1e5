/*
 * A one-method contract that receives the MainApp instance to inject into.
 */
package app.push;

import selmedor.applock.MainApp;

public interface MainAppInjector {
  void inject(MainApp target);
}
