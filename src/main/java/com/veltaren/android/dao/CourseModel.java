/*
 * Reads and writes the user's courses in the local database through the DaoSession of the injected
 * DBHelper, which Dagger fills after it constructs this singleton.
 */
package com.veltaren.android.dao;

import com.veltaren.android.dao.model.Asset;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.DaoSession;
import com.veltaren.android.dao.model.Lecture;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CourseModel {

    @Inject
    DBHelper dbHelper;

    @Inject
    CourseModel() {
    }

    public List<Course> getMyCourses() {
        return dbHelper.getDaoSession().getCourseDao().loadAll();
    }

    public void setMyCourses(final List<Course> courses) {
        // Runs in one transaction; a course whose id already has a row replaces that row.
        dbHelper.getDaoSession().getCourseDao().insertOrReplaceInTx(courses);
    }

    /** Stores the course with its lectures and their assets. */
    public void setCourseWithCurriculum(final Course course) {
        // Each row is written separately, not in one transaction, and the course's lectures must
        // be non-null.
        DaoSession daoSession = dbHelper.getDaoSession();
        daoSession.getCourseDao().insertOrReplace(course);
        // The lecture is inserted before its asset because an insert with a null id fills the
        // lecture's id from the new row, and that id then becomes the asset's LECTURE_ID.
        for (Lecture lecture : course.getLectures()) {
            lecture.setCourseId(course.getId());
            daoSession.getLectureDao().insertOrReplace(lecture);
            Asset asset = lecture.getAsset();
            if (asset != null) {
                asset.setLectureId(lecture.getId());
                daoSession.getAssetDao().insertOrReplace(asset);
            }
        }
    }
}
