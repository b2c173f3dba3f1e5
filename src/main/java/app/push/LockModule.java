package app.push;

import android.content.Context;

public class LockModule {

    Context provideContext() {
        return AppContext.get();
    }

    /**
     * Exposes the LockManager under the LockApi type without wrapping it.
     */
    LockApi provideLockApi(LockManager api) {
        return api;
    }

    String provideDbName() {
        return "applock.db";
    }

}
