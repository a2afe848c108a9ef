/*
 * Holds a lecture stored as one LECTURE row, linked to its course by courseId.
 */
package com.veltaren.android.dao.model;

public class Lecture {
    Long id;
    Long courseId;
    String title;
    /** Given by the API server's course details, or loaded by ASSET.LECTURE_ID. */
    Asset asset;

    transient DaoSession daoSession;

    public Long getId() {
        return id;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(final Long courseId) {
        this.courseId = courseId;
    }

    public String getTitle() {
        return title;
    }

    public Asset getAsset() {
        // Queries only while no asset is held and a session is attached. unique throws if two
        // assets share the LECTURE_ID, and a null result is queried again on the next call.
        if (asset == null && daoSession != null) {
            asset = daoSession.getAssetDao().queryBuilder().where(AssetDao.Properties.LectureId.eq(id)).unique();
        }
        return asset;
    }
}
