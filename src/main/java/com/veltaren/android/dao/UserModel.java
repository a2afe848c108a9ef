/*
 * Saves a user to the local USER table, replacing any row with the same id.
 */
package com.veltaren.android.dao;

import com.veltaren.android.dao.model.User;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UserModel {

    @Inject
    DBHelper dbHelper;

    @Inject
    UserModel() {
    }

    public void saveUser(final User user) {
        dbHelper.getDaoSession().getUserDao().insertOrReplace(user);
    }
}
