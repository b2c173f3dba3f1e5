/*
 * Database open helper for the lock-app schema; its upgrade hook only defers to the parent's
 * onUpgrade and adds no migration of its own.
 */
package app.push;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

public class AppLockDatabaseHelper extends LockDaoMaster.DatabaseHelper {
    public AppLockDatabaseHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }
}
