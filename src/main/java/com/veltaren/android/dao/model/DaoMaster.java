/*
 * Defines the local database schema: which tables exist, which DAOs serve them and which version
 * the stored file must have. DevOpenHelper opens the file and builds or rebuilds the tables. A
 * DaoMaster over the open database hands out DaoSessions that share its per-DAO configuration.
 */
package com.veltaren.android.dao.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** The app's schema: its version, its tables and their DAOs. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on devices with an older file, which
     * deletes all stored data.
     */
    public static final int SCHEMA_VERSION = 2;

    public static void createAllTables(final SQLiteDatabase db, final boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
        CourseDao.createTable(db, ifNotExists);
        LectureDao.createTable(db, ifNotExists);
        AssetDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(final SQLiteDatabase db, final boolean ifExists) {
        UserDao.dropTable(db, ifExists);
        CourseDao.dropTable(db, ifExists);
        LectureDao.dropTable(db, ifExists);
        AssetDao.dropTable(db, ifExists);
    }

    /** Creates the tables; an upgrade drops and recreates them. */
    public static class DevOpenHelper extends SQLiteOpenHelper {
        public DevOpenHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // Drops with IF EXISTS so a missing table causes no error, then rebuilds; any upgrade
            // loses every stored row.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(final SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each DAO that a DaoSession builds must be registered here, since the session looks up
        // its configuration by DAO class.
        registerDaoClass(UserDao.class);
        registerDaoClass(CourseDao.class);
        registerDaoClass(LectureDao.class);
        registerDaoClass(AssetDao.class);
    }

    @Override
    public DaoSession newSession() {
        return newSession(IdentityScopeType.Session);
    }

    @Override
    public DaoSession newSession(final IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
