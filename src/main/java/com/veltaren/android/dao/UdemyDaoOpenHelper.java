/*
 * Opens the local database and, when the schema version changes, drops and recreates every table.
 * Before dropping, it saves the ids of courses that still have downloaded content. Download folder
 * names are taken as asset ids and used to find their lectures in the old ASSET table. Those
 * lectures lead to their courses in the old LECTURE table. The resulting course ids are stored as
 * a string set in the "UserInfo" preferences.
 */
package com.veltaren.android.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.model.AssetDao;
import com.veltaren.android.dao.model.DaoMaster;
import com.veltaren.android.dao.model.LectureDao;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.L;
import com.veltaren.android.service.DownloadManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Used by DBHelper, which passes the application as context.
 */
public class UdemyDaoOpenHelper extends DaoMaster.DevOpenHelper {

    /**
     * Needed by getOfflineCoursesFromOldDb to list download folders.
     */
    private Context context;

    public UdemyDaoOpenHelper(final Context context, final String name,
    final SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        this.context = context;
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion
        + " by dropping all tables");

        // Must run before the tables are dropped, since it reads ASSET and LECTURE from the old
        // schema.
        getOfflineCoursesFromOldDb(db);

        //Dropping all old DB tables
        DaoMaster.dropAllTables(db, true);
        // Creating the new schema
        onCreate(db);

    }


    // Reads the ids of courses with downloaded assets from the old schema with raw queries
    // and stores them in the shared preferences before the tables are dropped
    private void getOfflineCoursesFromOldDb(final SQLiteDatabase db) {

        // Any failure is logged and swallowed, so the tables are still dropped and recreated;
        // nothing is stored in that case.
        try {
            // Folder names are placed into the SQL text unquoted, so they are expected to be
            // numeric ids.
            String[] downloadedAssetIds = DownloadManager.getDownloadFolders(context);
            if (downloadedAssetIds.length > 0) {
                ArrayList<String> list = new ArrayList<>(Arrays.asList(downloadedAssetIds));
                Iterator<String> listIterator = list.iterator();
                // For folders "12" and "34" this loop builds "12,34", with no trailing comma.
                String assetIds = "";
                while (listIterator.hasNext()) {
                    assetIds += listIterator.next();
                    if (listIterator.hasNext()) {
                        assetIds += ",";
                    }
                }

                List<Long> lectureList = new ArrayList<>();

                if (StringUtils.isNotBlank(assetIds)) {
                    String query = "SELECT distinct(" + AssetDao.Properties.LectureId.columnName
                            + ") FROM ASSET WHERE "
                            + AssetDao.Properties.Id.columnName + " IN (" + assetIds + ")";

                    // Finds each lecture that owns at least one of the listed assets, without
                    // repeats.
                    Cursor cursor = db.rawQuery(query, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            lectureList.add(cursor.getLong(0));
                        }
                        cursor.close();
                    }
                }

                // Without any matching lectures, nothing is written and any earlier stored set
                // stays.
                if (lectureList.size() > 0) {
                    Set<String> courseIdSet = new HashSet<String>();
                    String lectureIds = "";
                    Iterator<Long> lectureListIterator = lectureList.iterator();
                    while (lectureListIterator.hasNext()) {
                        // Builds a comma list of lecture ids the same way as the asset list.
                        lectureIds += lectureListIterator.next().toString();
                        if (lectureListIterator.hasNext()) {
                            lectureIds += ",";
                        }
                    }

                    if (StringUtils.isNotBlank(lectureIds)) {
                        String query = "SELECT distinct(" + LectureDao.Properties.CourseId.columnName
                                + ") FROM LECTURE WHERE "
                                + LectureDao.Properties.Id.columnName + " IN (" + lectureIds + ")";

                        Cursor cursor = db.rawQuery(query, null);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                // Ids are kept as strings because preferences only hold string
                                // sets.
                                courseIdSet.add(Long.toString(cursor.getLong(0)));
                            }
                            cursor.close();
                        }

                        // Uses the application singleton's preferences, the same "UserInfo" file
                        // that LoginNetworkService writes; commit makes the write synchronous.
                        UdemyApplication.getInstance().getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
                                .edit().putStringSet(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS, courseIdSet).commit();

                    }

                }

            }
        } catch (Throwable e) {
            L.e(e);
        }
    }

}
