/*
 * Maps LockAppInfo entities to rows of LOCK_APP_INFO through greenDAO. createTable defines eight
 * columns, bindValues writes an entity into a prepared statement in column order, and the two
 * readEntity methods build or refill an entity from a cursor starting at a given column offset.
 * The package name is both the primary key and the DAO key, so getKey, hasKey and
 * updateKeyAfterInsert all work from it rather than from a row id. Booleans are stored as INTEGER
 * 0 or 1 and read back as nonzero checks. The Property ordinals, the CREATE TABLE column order,
 * the bind indexes (ordinal plus one) and the cursor offsets must all stay in step.
 */
package selmedor.applock.data.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.push.LockDaoSession;

/**
 * DAO for table "LOCK_APP_INFO": one row per package, keyed by the package name, so
 * insertOrReplace updates the row of a package already stored.
 */
public class LockAppInfoDao extends AbstractDao<LockAppInfo, String> {

    public static final String TABLENAME = "LOCK_APP_INFO";

    /**
     * Properties of entity LockAppInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument true marks ordinal 0 as the primary key. Each ordinal is also the
         * cursor offset used in readEntity, and plus one it is the bind index used in bindValues.
         */
        public final static Property packageName = new Property(0, String.class, "packageName", true, "PACKAGE_NAME");
        public final static Property appName = new Property(1, String.class, "appName", false, "APP_NAME");
        public final static Property isLocked = new Property(2, boolean.class, "isLocked", false, "IS_LOCKED");
        public final static Property isSetUnLock = new Property(3, boolean.class, "isSetUnLock", false, "IS_SET_UN_LOCK");
        public final static Property isSysApp = new Property(4, boolean.class, "isSysApp", false, "IS_SYS_APP");
        public final static Property isAdvancedApp = new Property(5, boolean.class, "isAdvancedApp", false, "IS_ADVANCED_APP");
        public final static Property unLockTime = new Property(6, int.class, "unLockTime", false, "UN_LOCK_TIME");
        public final static Property reLockTime = new Property(7, int.class, "reLockTime", false, "RE_LOCK_TIME");
    }

    public LockAppInfoDao(DaoConfig config, LockDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table instead of failing
        // with an SQL error, so schema setup can run it more than once.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOCK_APP_INFO\" (" +
                "\"PACKAGE_NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: packageName
                "\"APP_NAME\" TEXT," + // 1: appName
                "\"IS_LOCKED\" INTEGER NOT NULL ," + // 2: isLocked
                "\"IS_SET_UN_LOCK\" INTEGER NOT NULL ," + // 3: isSetUnLock
                "\"IS_SYS_APP\" INTEGER NOT NULL ," + // 4: isSysApp
                "\"IS_ADVANCED_APP\" INTEGER NOT NULL ," + // 5: isAdvancedApp
                "\"UN_LOCK_TIME\" INTEGER NOT NULL ," + // 6: unLockTime
                "\"RE_LOCK_TIME\" INTEGER NOT NULL );"); // 7: reLockTime
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LockAppInfo entity) {
        // Statements are reused between entities, so clearing first is what makes a skipped
        // appName bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // PACKAGE_NAME is declared NOT NULL, so an entity must carry a package name before it is
        // inserted.
        stmt.bindString(1, entity.getPackageName());

        String appName = entity.getAppName();
        // A null appName leaves parameter 2 unbound, which after clearBindings stores NULL in the
        // nullable APP_NAME column.
        if (appName != null) {
            stmt.bindString(2, appName);
        }
        // true binds 1 and false binds 0; on the way back any nonzero value becomes true.
        stmt.bindLong(3, entity.isLocked() ? 1L : 0L);
        stmt.bindLong(4, entity.isSetUnLock() ? 1L : 0L);
        stmt.bindLong(5, entity.isSysApp() ? 1L : 0L);
        stmt.bindLong(6, entity.isAdvancedApp() ? 1L : 0L);
        stmt.bindLong(7, entity.getUnLockTime());
        stmt.bindLong(8, entity.getReLockTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LockAppInfo entity) {
        // Wraps the platform statement so both overloads share one binding routine and cannot
        // drift apart.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the key is read at offset +
        // 0.
        return cursor.getString(offset + 0);
    }

    @Override
    public LockAppInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its all-fields constructor, with arguments in the same order
        // as the columns.
        LockAppInfo entity = new LockAppInfo( //
                cursor.getString(offset + 0), // packageName
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appName
                cursor.getShort(offset + 2) != 0, // isLocked
                cursor.getShort(offset + 3) != 0, // isSetUnLock
                cursor.getShort(offset + 4) != 0, // isSysApp
                cursor.getShort(offset + 5) != 0, // isAdvancedApp
                cursor.getInt(offset + 6), // unLockTime
                cursor.getInt(offset + 7) // reLockTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LockAppInfo entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the constructor
        // version; a change to one must be made to the other.
        entity.setPackageName(cursor.getString(offset + 0));
        entity.setAppName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocked(cursor.getShort(offset + 2) != 0);
        entity.setSetUnLock(cursor.getShort(offset + 3) != 0);
        entity.setSysApp(cursor.getShort(offset + 4) != 0);
        entity.setAdvancedApp(cursor.getShort(offset + 5) != 0);
        entity.setUnLockTime(cursor.getInt(offset + 6));
        entity.setReLockTime(cursor.getInt(offset + 7));
    }

    @Override
    protected final String updateKeyAfterInsert(LockAppInfo entity, long rowId) {
        // rowId is ignored, because the key is the package name the entity already carries, not
        // SQLite's rowid.
        return entity.getPackageName();
    }

    @Override
    public String getKey(LockAppInfo entity) {
        return entity.getPackageName();
    }

    @Override
    public boolean hasKey(LockAppInfo entity) {
        // An entity without a package name counts as having no key.
        return entity.getPackageName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
