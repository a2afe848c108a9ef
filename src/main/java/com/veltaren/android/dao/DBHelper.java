package com.veltaren.android.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.model.DaoMaster;
import com.veltaren.android.dao.model.DaoSession;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.L;

import de.greenrobot.dao.DbUtils;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * A Helper Class that helps to create and open the database.
 * <p/>
 * This class creates and opens the Database and returns the session/master which
 * are used to access the data.
 * <p/>
 */
@Singleton
public class DBHelper implements DbUtils.ExceptionListener {
    private final static String PREF_NAME = "db_helper";
    private final static String KEY_INCONSISTENT_DB = "inconsistent";

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase sqLiteDatabase;

    private UdemyApplication udemyApplication;

    @Inject
    DBHelper(final UdemyApplication udemyApplication) {
        this.udemyApplication = udemyApplication;
        String dbName = Constants.DB_NAME;
        L.d(dbName);

        // Set before the database is opened, so errors raised while opening are also recorded.
        DbUtils.setExceptionListener(this);


        UdemyDaoOpenHelper helper = new UdemyDaoOpenHelper(udemyApplication, dbName, null);
        sqLiteDatabase = helper.getWritableDatabase();
        daoMaster = new DaoMaster(sqLiteDatabase);
        daoSession = daoMaster.newSession();

        // Wipe the data if a (de)serialization error was recorded earlier
        if(isDbInconsistent()){
            clearDb();
        }
    }

    /**
     * Return the daoMaster object of the opened database
     *
     * @return daoMaster object of the opened database
     */
    public DaoMaster getDaoMaster() {
        return daoMaster;
    }

    /**
     * Return the daoSession object of the opened database
     *
     * @return daoSession object of the opened database
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }


    @Override
    public void onSerializationError(IOException e) {
        L.e(e, "serialization error");
        markDbInconsistent();
    }

    @Override
    public void onDeserializationError(ClassNotFoundException e) {
        L.e(e, "deserialization error");
        markDbInconsistent();
    }

    @Override
    public void onDeserializationError(IOException e) {
        L.e(e, "deserialization error");
        markDbInconsistent();
    }

    @Override
    public void onDeserializationError(Exception e) {
        L.e(e, "deserialization error");
        markDbInconsistent();
    }


    private SharedPreferences getPrefs() {
        return udemyApplication.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private void clearDb() {
        // Clears the session cache after deleting rows so no cached entity outlives its row.
        daoSession.deleteAllData();
        daoSession.clear();
        // Cleared last, so if the app dies mid-wipe the wipe repeats on the next start.
        clearInconsistentFlag();
    }
    private void markDbInconsistent(){
        // commit() writes synchronously so the flag survives a crash right after the error.
        getPrefs().edit().putBoolean(KEY_INCONSISTENT_DB, true).commit();
    }
    private boolean isDbInconsistent(){
        return getPrefs().getBoolean(KEY_INCONSISTENT_DB, false);
    }
    private void clearInconsistentFlag() {
        getPrefs().edit().putBoolean(KEY_INCONSISTENT_DB, false).commit();
    }
}
