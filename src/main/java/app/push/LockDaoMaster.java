/*
 * Registers LockAppInfoDao under schema version 1 and hands out LockDaoSession objects that share
 * its database and DAO configs. The nested helper creates the tables when the database file is
 * first built.
 */
package app.push;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import selmedor.applock.data.entity.LockAppInfoDao;

public class LockDaoMaster extends AbstractDaoMaster {
    public static void createTables(Database db, boolean ifNotExists) {
        // Creates the single table this schema registers.
        LockAppInfoDao.createTable(db, ifNotExists);
    }

    public LockDaoMaster(Database db) {
        // This schema version 1 matches the version that DatabaseHelper passes to its parent.
        super(db, 1);
        registerDaoClass(LockAppInfoDao.class);
    }

    @Override
    public AbstractDaoSession newSession() {
        return openSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return openScopedSession(type);
    }

    public LockDaoSession openSession() {
        // Session scope keeps one cached entity object per key for the whole life of the session.
        return new LockDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public LockDaoSession openScopedSession(IdentityScopeType type) {
        return new LockDaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createTables(Database, boolean)} with {@code ifNotExists} set to false.
     */
    public static abstract class DatabaseHelper extends DatabaseOpenHelper {
        public DatabaseHelper(Context context, String name) {
            // Version 1 is what onUpgrade compares against when an existing file carries an older
            // version.
            super(context, name, 1);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            createTables(db, false);
        }
    }
}
