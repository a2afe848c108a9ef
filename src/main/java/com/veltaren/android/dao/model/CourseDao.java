/*
 * Maps Course objects to the COURSE table, which has an _id key and a TITLE column; the lecture
 * list is not stored here. BaseDao does the binding and key handling from the values given below.
 */
package com.veltaren.android.dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class CourseDao extends BaseDao<Course> {

    public static final String TABLENAME = "COURSE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
    }

    public CourseDao(final DaoConfig config, final DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(final SQLiteDatabase db, final boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, "'TITLE' TEXT");
    }

    public static void dropTable(final SQLiteDatabase db, final boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    Course newEntity() {
        return new Course();
    }

    @Override
    Object[] values(final Course entity) {
        // The order must match the Properties ordinals and readEntity's offsets: id at 0, title at
        // 1.
        return new Object[] {entity.id, entity.title};
    }

    @Override
    protected void readEntity(final Cursor cursor, final Course entity, final int offset) {
        entity.id = getLong(cursor, offset);
        entity.title = getString(cursor, offset + 1);
    }

    @Override
    protected Long updateKeyAfterInsert(final Course entity, final long rowId) {
        entity.id = rowId;
        return rowId;
    }
}
