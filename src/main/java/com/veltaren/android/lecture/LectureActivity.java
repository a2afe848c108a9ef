/*
 * Opens one stored lecture: it reads the lecture id from the starting intent (0 when the extra is
 * missing), loads that Lecture through the DBHelper from the application's object graph, and adds
 * the fragment that LectureFragmentFactory picks for it as the window's content.
 */
package com.veltaren.android.lecture;

import android.app.Activity;
import android.os.Bundle;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.DBHelper;
import com.veltaren.android.dao.model.Lecture;

/** Shows the stored lecture whose id is the extra LECTURE_ID. */
public class LectureActivity extends Activity {
    public static final String LECTURE_ID = "lecture_id";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DBHelper dbHelper = UdemyApplication.getInstance().getObjectGraph().get(DBHelper.class);
        Lecture lecture = dbHelper.getDaoSession().getLectureDao().load(getIntent().getLongExtra(LECTURE_ID, 0));
        getFragmentManager().beginTransaction()
                .add(android.R.id.content, LectureFragmentFactory.getLectureFragment(this, lecture)).commit();
    }
}
