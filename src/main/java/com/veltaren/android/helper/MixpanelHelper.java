/*
 * Links Mixpanel analytics to a user.
 */
package com.veltaren.android.helper;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.model.User;

public class MixpanelHelper {
    private static final String MIXPANEL_TOKEN = "veltaren-android";

    /** Ties later analytics events to the logged-in user. */
    public static void identifyUser(final String email, final User user) {
        MixpanelAPI mixpanel = MixpanelAPI.getInstance(UdemyApplication.getInstance(), MIXPANEL_TOKEN);
        // The user's id must be non-null, and its decimal string becomes the distinct id. The
        // email is set as a people property from the argument, not from the user.
        mixpanel.identify(user.getId().toString());
        mixpanel.getPeople().set("$email", email);
    }
}
