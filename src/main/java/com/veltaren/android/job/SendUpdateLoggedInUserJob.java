package com.veltaren.android.job;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.model.User;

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
        // Blank emails are not written.
        if (StringUtils.isNotBlank(loggedInUser.getEmail())) {
            udemyApplication.addToSharedPref("com.veltaren.android.sa.gettingStartedWithP1.user.logged_in_user_email", loggedInUser.getEmail());
        }

        // This is requested only after getMe succeeds. If getMe throws, neither value is stored,
        // and shouldReRunOnThrowable returns true for every throwable.
        String loggedInUserSSO = apiClient.postUserVoiceSSO();
        if (StringUtils.isNotBlank(loggedInUserSSO)) {
            udemyApplication.addToSharedPref("com.veltaren.android.sa.gettingStartedWithP1.user.logged_in_user_uservoice_sso", loggedInUserSSO);
        }
    }


    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return true;
    }

    @Override
    protected void onCancel() {}
}
