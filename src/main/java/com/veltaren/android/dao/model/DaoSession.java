/*
 * Holds one set of DAOs over the open database, each with its own copy of the configuration and,
 * unless the scope type is None, an identity scope that caches loaded entities by key. The
 * constructor registers each DAO under its entity class so greenDAO's generic session calls find
 * the right one; callers otherwise go through the typed getters.
 */
package com.veltaren.android.dao.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final List<DaoConfig> daoConfigs = new ArrayList<>();

    private final UserDao userDao;
    private final CourseDao courseDao;
    private final LectureDao lectureDao;
    private final AssetDao assetDao;

    public DaoSession(final SQLiteDatabase db, final IdentityScopeType type,
            final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        userDao = new UserDao(config(daoConfigMap, UserDao.class, type), this);
        courseDao = new CourseDao(config(daoConfigMap, CourseDao.class, type), this);
        lectureDao = new LectureDao(config(daoConfigMap, LectureDao.class, type), this);
        assetDao = new AssetDao(config(daoConfigMap, AssetDao.class, type), this);
        registerDao(User.class, userDao);
        registerDao(Course.class, courseDao);
        registerDao(Lecture.class, lectureDao);
        registerDao(Asset.class, assetDao);
    }

    private DaoConfig config(final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
            final Class<? extends AbstractDao<?, ?>> daoClass, final IdentityScopeType type) {
        // The master's config is cloned so this session's identity scope is not shared with other
        // sessions; keeping the clone lets clear reach it.
        DaoConfig daoConfig = daoConfigMap.get(daoClass).clone();
        daoConfig.initIdentityScope(type);
        daoConfigs.add(daoConfig);
        return daoConfig;
    }

    /** Empties the identity scopes, so no cached entity outlives its row. */
    public void clear() {
        for (DaoConfig daoConfig : daoConfigs) {
            // The scope is null when the session was made without an identity scope.
            if (daoConfig.getIdentityScope() != null) {
                daoConfig.getIdentityScope().clear();
            }
        }
    }

    public void deleteAllData() {
        // Deletes the rows of every table, in the same order the tables are created.
        userDao.deleteAll();
        courseDao.deleteAll();
        lectureDao.deleteAll();
        assetDao.deleteAll();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public CourseDao getCourseDao() {
        return courseDao;
    }

    public LectureDao getLectureDao() {
        return lectureDao;
    }

    public AssetDao getAssetDao() {
        return assetDao;
    }
}
