/*
 * Checks with the API whether the given user comes back from the fraud check and stores the answer
 * as the "can buy courses" flag in the "UserInfo" shared preferences. A returned user with the
 * same id sets the flag false, and a 404 response sets it true. Any other result, or any other
 * error, leaves the stored flag as it was. Errors from the call are caught inside onRun, so the
 * retry rule below only sees throwables raised outside that try block.
 */
package com.veltaren.android.job;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.Constants;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class GetFraudUserJob extends UdemyBaseJob {

    @Inject transient UdemyApplication udemyApplication;
    @Inject transient UdemyAPI.UdemyAPIClient udemyApi;
    @Inject transient EventBus eventBus;

    private Long userId;

    public GetFraudUserJob(Long userId) {
        super(true);
        this.userId = userId;
    }

    @Override
    public void onAdded() {}

    @Override
    public void onRun() {
        SharedPreferences userSp = udemyApplication.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);

        try {
            User checkedUser = udemyApi.checkFraudUser(userId);
            // Both ids are unboxed here, so a null id on either side throws inside the try and is
            // swallowed like any other error.
            if (checkedUser != null && checkedUser.getId().longValue() == userId) {
                userSp.edit().putBoolean(Constants.LOGGED_IN_USER_CAN_BUY_COURSES, false).commit();
            }
        } catch (Throwable throwable) {
            if (throwable instanceof RetrofitError) {
                RetrofitError retrofitError = (RetrofitError) throwable;
                // Only an HTTP 404 counts as a clear answer. Network errors, where there is no
                // response, and other status codes leave the flag untouched.
                if (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 404) {
                    userSp.edit().putBoolean(Constants.LOGGED_IN_USER_CAN_BUY_COURSES, true).commit();
                }
            }
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Retries on any throwable except the auth 405 case checked by the base job.
        return !isNotAuth405Exception(throwable);
    }

    @Override
    protected void onCancel() {}

    @Override
    public Priority getPriority() {
        return Priority.USER_FACING;
    }

}
