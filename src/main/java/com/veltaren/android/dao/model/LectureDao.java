/*
 * Maps Lecture objects to the LECTURE table, which has an _id key with COURSE_ID and TITLE
 * columns, and hands its session to every lecture that greenDAO attaches. That session lets
 * Lecture.getAsset find the lecture's asset later without the caller passing a DAO.
 */
package com.veltaren.android.dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class LectureDao extends BaseDao<Lecture> {

    public static final String TABLENAME = "LECTURE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseId = new Property(1, Long.class, "courseId", false, "COURSE_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
    }

    /**
     * Kept because greenDAO passes only the entity to attachEntity, and each lecture needs this
     * session.
     */
    private final DaoSession daoSession;

    public LectureDao(final DaoConfig config, final DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(final SQLiteDatabase db, final boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, "'COURSE_ID' INTEGER,'TITLE' TEXT");
    }

    public static void dropTable(final SQLiteDatabase db, final boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected void attachEntity(final Lecture entity) {
        super.attachEntity(entity);
        entity.daoSession = daoSession;
    }

    @Override
    Lecture newEntity() {
        return new Lecture();
    }

    @Override
    Object[] values(final Lecture entity) {
        // The order must match the Properties ordinals and readEntity's offsets: id, courseId,
        // title.
        return new Object[] {entity.id, entity.courseId, entity.title};
    }

    @Override
    protected void readEntity(final Cursor cursor, final Lecture entity, final int offset) {
        entity.id = getLong(cursor, offset);
        entity.courseId = getLong(cursor, offset + 1);
        entity.title = getString(cursor, offset + 2);
    }

    @Override
    protected Long updateKeyAfterInsert(final Lecture entity, final long rowId) {
        entity.id = rowId;
        return rowId;
    }
}
