/*
 * Stores LockAppInfo rows in the greenDAO lock database through one session opened at
 * construction. Writes go straight to LockAppInfoDao, and lookups build queries on packageName or
 * isLocked. findByPackage expects at most one row per package. isLocked and isAppUnlocked instead
 * scan every matching row and answer true if any row has the flag set.
 */
package app.push;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import selmedor.applock.data.entity.LockAppInfo;
import selmedor.applock.data.entity.LockAppInfoDao;

public class LockAppRepository {
    private final LockDaoSession daoSession;

    public LockAppRepository(AppLockDatabaseHelper databaseHelper) {
        // getWritableDb opens or creates the database file, so constructing a repository touches
        // disk and may run the helper's onCreate.
        LockDaoMaster daoMaster = new LockDaoMaster(databaseHelper.getWritableDb());
        daoSession = daoMaster.openSession();
    }

    public void delete(List<LockAppInfo> apps) {
        // Deletes the whole list in a single transaction.
        daoSession.getLockAppInfoDao().deleteInTx(apps);
    }

    public void saveAll(List<LockAppInfo> apps) {
        // Inserts new rows and overwrites rows with the same key, all in one transaction.
        daoSession.getLockAppInfoDao().insertOrReplaceInTx(apps);
    }

    public void save(LockAppInfo app) {
        daoSession.getLockAppInfoDao().insertOrReplace(app);
    }

    /**
     * Unknown packages are ignored; the value goes to the SetUnLock flag that isAppUnlocked reads.
     */
    public void setAppUnlocked(String appPackage, boolean unlocked) {
        LockAppInfo app = findByPackage(appPackage);
        if (app != null) {
            app.setSetUnLock(unlocked);
            save(app);
        }
    }

    public List<LockAppInfo> loadAll() {
        return daoSession.getLockAppInfoDao().loadAll();
    }

    public List<LockAppInfo> loadLocked() {
        QueryBuilder<LockAppInfo> queryBuilder = daoSession.getLockAppInfoDao().queryBuilder();
        // Returns only rows whose isLocked column equals true.
        queryBuilder.where(LockAppInfoDao.Properties.isLocked.eq(true));
        Query<LockAppInfo> query = queryBuilder.build();
        return query.list();
    }

    public LockAppInfo findByPackage(String appPackage) {
        QueryBuilder<LockAppInfo> queryBuilder = daoSession.getLockAppInfoDao().queryBuilder();
        queryBuilder.where(LockAppInfoDao.Properties.packageName.eq(appPackage));
        Query<LockAppInfo> query = queryBuilder.build();
        // greenDAO's unique() returns null when nothing matches and throws DaoException when two
        // rows share the package; setAppUnlocked inherits the same behaviour.
        return query.unique();
    }

    public boolean isLocked(String appPackage) {
        QueryBuilder<LockAppInfo> queryBuilder = daoSession.getLockAppInfoDao().queryBuilder();
        queryBuilder.where(LockAppInfoDao.Properties.packageName.eq(appPackage));
        Query<LockAppInfo> query = queryBuilder.build();
        // One matching row with the flag set is enough, and no matching rows gives false.
        List<LockAppInfo> appInfoList = query.list();
        for (LockAppInfo appInfo : appInfoList) {
            if (appInfo.isLocked()) {
                return true;
            }
        }
        return false;
    }

    public boolean isAppUnlocked(String appPackage) {
        QueryBuilder<LockAppInfo> queryBuilder = daoSession.getLockAppInfoDao().queryBuilder();
        queryBuilder.where(LockAppInfoDao.Properties.packageName.eq(appPackage));
        Query<LockAppInfo> query = queryBuilder.build();
        List<LockAppInfo> appInfoList = query.list();
        for (LockAppInfo appInfo : appInfoList) {
            if (appInfo.isSetUnLock()) {
                return true;
            }
        }
        return false;
    }

}
