/*
 * Fetches the logged-in user's profile and an SSO string from the API, in that order, and saves
 * each one to application shared preferences. Blank values are not written, so a value saved
 * earlier is kept. If getMe throws, the SSO request is never made, and shouldReRunOnThrowable asks
 * for a retry on every throwable.
 */
package com.veltaren.android.job;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.Constants;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class SendUpdateLoggedInUserJob extends UdemyBaseJob {
    @Inject transient UdemyApplication udemyApplication;
    @Inject transient UdemyAPI.UdemyAPIClient apiClient;

    public SendUpdateLoggedInUserJob() {
        super(false);
    }

    @Override
    public Priority getPriority() {
        return Priority.USER_FACING;
    }

    @Override
    public void onAdded() {}

    @Override
    public void onRun() throws Throwable {
        User loggedInUser = apiClient.getMe();
        // The email is read straight from getMe's result. A blank email skips only this write; the
        // SSO request still runs.
        if (StringUtils.isNotBlank(loggedInUser.getEmail())) {
            udemyApplication.addToSharedPref(Constants.UDEMY_LOGGED_USER_EMAIL, loggedInUser.getEmail());
        }

        String loggedInUserSSO = apiClient.postUserVoiceSSO();
        if (StringUtils.isNotBlank(loggedInUserSSO)) {
            udemyApplication.addToSharedPref(Constants.UDEMY_LOGGED_USER_USERVOICE_SSO, loggedInUserSSO);
        }
    }


    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return true;
    }

    @Override
    protected void onCancel() {}
}
