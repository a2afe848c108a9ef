/*
 * Gives the greenDAO DAOs of this schema one shared way to create and drop tables, read nullable
 * columns and bind an entity's values to a statement. Each subclass supplies a new entity, its
 * values in column order and how to read them back, and BaseDao derives keys and bindings from
 * those values.
 */
package com.veltaren.android.dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/** What the DAOs of this schema share: a Long key in the first column, Long and String values. */
abstract class BaseDao<T> extends AbstractDao<T, Long> {

    BaseDao(final DaoConfig config, final DaoSession daoSession) {
        super(config, daoSession);
    }

    /** The entity's values in column order, its key first. */
    abstract Object[] values(T entity);

    static void createTable(final SQLiteDatabase db, final boolean ifNotExists, final String table, final String columns) {
        // The _id key is prepended, so for the columns 'TITLE' TEXT on COURSE this runs CREATE
        // TABLE IF NOT EXISTS 'COURSE' ('_id' INTEGER PRIMARY KEY,'TITLE' TEXT);.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'" + table + "' ('_id' INTEGER PRIMARY KEY," + columns + ");");
    }

    static void dropTable(final SQLiteDatabase db, final boolean ifExists, final String table) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + table + "'");
    }

    static Long getLong(final Cursor cursor, final int index) {
        // A SQL NULL gives null rather than the 0 that getLong would return.
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    static String getString(final Cursor cursor, final int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected T readEntity(final Cursor cursor, final int offset) {
        T entity = newEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    abstract T newEntity();

    @Override
    protected Long readKey(final Cursor cursor, final int offset) {
        return getLong(cursor, offset);
    }

    @Override
    protected void bindValues(final SQLiteStatement stmt, final T entity) {
        // Statement slots are 1-based. Clearing first leaves every null value unbound, which
        // SQLite treats as NULL. Any value that is neither a Long nor null is cast to String.
        stmt.clearBindings();
        Object[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof Long) {
                stmt.bindLong(i + 1, (Long) values[i]);
            } else if (values[i] != null) {
                stmt.bindString(i + 1, (String) values[i]);
            }
        }
    }

    @Override
    protected Long getKey(final T entity) {
        // The key is always the first value, which is why values must start with it.
        return entity == null ? null : (Long) values(entity)[0];
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
