/*
 * Supplies the application context and the fixed database file name, and exposes LockManager as
 * LockApi.
 */
package app.push;

import android.content.Context;

import applock.supermobile.base.BaseApplication;

public class LockModule {

    Context provideContext() {
        return BaseApplication.getAppContext();
    }

    LockApi provideLockApi(LockManager lockManager) {
        return lockManager;
    }

    String provideDbName() {
        return "applock.db";
    }

}
