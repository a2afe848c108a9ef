/*
 * Maps User objects to the USER table, which has an _id key with EMAIL and NAME columns, using
 * BaseDao for binding, keys and nullable reads.
 */
package com.veltaren.android.dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class UserDao extends BaseDao<User> {

    public static final String TABLENAME = "USER";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Email = new Property(1, String.class, "email", false, "EMAIL");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    }

    public UserDao(final DaoConfig config, final DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(final SQLiteDatabase db, final boolean ifNotExists) {
        // BaseDao prepends '_id' INTEGER PRIMARY KEY, so the table ends up with _id, EMAIL and
        // NAME.
        createTable(db, ifNotExists, TABLENAME, "'EMAIL' TEXT,'NAME' TEXT");
    }

    public static void dropTable(final SQLiteDatabase db, final boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    User newEntity() {
        return new User();
    }

    @Override
    Object[] values(final User entity) {
        // The order must match the Properties ordinals and readEntity's offsets, with the key
        // first because BaseDao.getKey reads index 0.
        return new Object[] {entity.id, entity.email, entity.name};
    }

    @Override
    protected void readEntity(final Cursor cursor, final User entity, final int offset) {
        entity.id = getLong(cursor, offset);
        entity.email = getString(cursor, offset + 1);
        entity.name = getString(cursor, offset + 2);
    }

    @Override
    protected Long updateKeyAfterInsert(final User entity, final long rowId) {
        // A user saved without an id takes the new SQLite row id as its key.
        entity.id = rowId;
        return rowId;
    }
}
