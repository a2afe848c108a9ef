/*
 * Checks two start-up paths of DBHelper. A reported deserialization error clears the stored data
 * only on the next start. Opening a version-1 database records in the preferences which courses
 * have downloaded assets, and the asset table is empty afterwards.
 */
package com.veltaren.android;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.veltaren.android.dao.DBHelper;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.CourseDao;
import com.veltaren.android.helper.Constants;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DatabaseTest extends AppTestBase {

    @Test
    public void reportedErrorWipesDataOnNextStart() {
        get(DBHelper.class).getDaoSession().getCourseDao().insert(new Gson().fromJson("{\"id\":5}", Course.class));
        // This restart shows that the course survives a plain restart, so the later wipe comes
        // only from the error report.
        restart();
        CourseDao courseDao = get(DBHelper.class).getDaoSession().getCourseDao();
        assertEquals(1, courseDao.count());
        get(DBHelper.class).onDeserializationError(new IOException("unreadable blob"));
        assertEquals(1, courseDao.count());
        restart();
        assertEquals(0, get(DBHelper.class).getDaoSession().getCourseDao().count());
    }

    @Test
    public void upgradeKeepsOfflineReadyCourseIds() {
        File file = app.getDatabasePath(Constants.DB_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE ASSET (_id INTEGER PRIMARY KEY, LECTURE_ID INTEGER)");
        old.execSQL("CREATE TABLE LECTURE (_id INTEGER PRIMARY KEY, COURSE_ID INTEGER)");
        old.execSQL("INSERT INTO ASSET VALUES (111, 11), (112, 11), (211, 21), (311, 31)");
        old.execSQL("INSERT INTO LECTURE VALUES (11, 1), (21, 2), (31, 3)");
        old.setVersion(1);
        old.close();
        // Folders 111 and 211 are assets of lectures 11 and 21, which belong to courses 1 and 2.
        // Asset 311 of course 3 has no folder, so the expected set is {"1", "2"}.
        new File(app.getFilesDir(), "downloads/111").mkdirs();
        new File(app.getFilesDir(), "downloads/211").mkdirs();

        assertEquals(0, get(DBHelper.class).getDaoSession().getAssetDao().count());
        assertEquals(Set.of("1", "2"), userInfo().getStringSet(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS, null));
    }
}
