/*
 * Builds one LockAppInfoDao per session from the master's shared config, giving each session its
 * own identity scope.
 */
package app.push;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import selmedor.applock.data.entity.LockAppInfo;
import selmedor.applock.data.entity.LockAppInfoDao;

public class LockDaoSession extends AbstractDaoSession {
    private final DaoConfig lockAppInfoConfig;
    private final LockAppInfoDao lockAppInfoDao;

    public LockDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning stops initIdentityScope from changing the config that other sessions of the same
        // master share.
        lockAppInfoConfig = daoConfigMap.get(LockAppInfoDao.class).clone();
        lockAppInfoConfig.initIdentityScope(type);

        lockAppInfoDao = new LockAppInfoDao(lockAppInfoConfig, this);

        // Registering lets the session's generic entity methods route LockAppInfo objects to this
        // DAO.
        registerDao(LockAppInfo.class, lockAppInfoDao);
    }

    public LockAppInfoDao getLockAppInfoDao() {
        return lockAppInfoDao;
    }

}
