/*
 * Maps Asset objects to the ASSET table for greenDAO, using the shared column handling in BaseDao.
 * The column order is fixed in three places that must agree: the Properties ordinals, the array
 * from values and the cursor offsets in readEntity, with _id always first.
 */
package com.veltaren.android.dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class AssetDao extends BaseDao<Asset> {

    public static final String TABLENAME = "ASSET";

    /**
     * Used in queries, as when Lecture.getAsset filters on LectureId; each ordinal is the column's
     * position in the row.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LectureId = new Property(1, Long.class, "lectureId", false, "LECTURE_ID");
        public final static Property AssetType = new Property(2, String.class, "assetType", false, "ASSET_TYPE");
        public final static Property ArticleBodyHTML = new Property(3, String.class, "articleBodyHTML", false, "ARTICLE_BODY_HTML");
    }

    public AssetDao(final DaoConfig config, final DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(final SQLiteDatabase db, final boolean ifNotExists) {
        // BaseDao adds the _id key in front, so the table gets four columns.
        createTable(db, ifNotExists, TABLENAME, "'LECTURE_ID' INTEGER,'ASSET_TYPE' TEXT,'ARTICLE_BODY_HTML' TEXT");
    }

    public static void dropTable(final SQLiteDatabase db, final boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    Asset newEntity() {
        return new Asset();
    }

    @Override
    Object[] values(final Asset entity) {
        return new Object[] {entity.id, entity.lectureId, entity.assetType, entity.articleBodyHTML};
    }

    @Override
    protected void readEntity(final Cursor cursor, final Asset entity, final int offset) {
        entity.id = getLong(cursor, offset);
        entity.lectureId = getLong(cursor, offset + 1);
        entity.assetType = getString(cursor, offset + 2);
        entity.articleBodyHTML = getString(cursor, offset + 3);
    }

    @Override
    protected Long updateKeyAfterInsert(final Asset entity, final long rowId) {
        entity.id = rowId;
        return rowId;
    }
}
