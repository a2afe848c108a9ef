/*
 * Handles sign-in and account creation against the remote API and records the signed-in user
 * locally. Each sign-in variant asks the API client for an access token and passes it to
 * saveToken. saveToken stores the token in the "UserInfo" preferences and in the static
 * UdemyAPIConstants.bearerToken, then calls getMe. getMe fetches the profile, saves it, writes id
 * and flags to the same preferences, updates the application's user state and sends a login event.
 * Password login lets exceptions propagate, while the social variants log them and return false.
 */
package com.veltaren.android.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.UserModel;
import com.veltaren.android.dao.model.AccessToken;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.L;
import com.veltaren.android.helper.MixpanelHelper;

import java.security.InvalidParameterException;
import java.util.TimeZone;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.StringUtils;

/**
 * Fields are injected after the constructor runs, so the constructor may only use its application
 * argument.
 */
@Singleton
public class LoginNetworkService {

    @Inject
    UserModel userModel;

    @Inject
    UdemyApplication udemyApplication;

    @Inject
    UdemyAPI.UdemyAPIClient udemyAPIClient;

    private Context context;


    @Inject
    LoginNetworkService(final UdemyApplication application) {
        // Keeps the application context, which outlives any screen, for preference access.
        context = application.getApplicationContext();
    }

    /**
     * Makes API call for login and if the email and password are valid then saves the access token into the shared preference
     * @param   email - email of the user(user name)
     * @param   password - password of the user
     * @return  returns true if the email and password of the user is authenticated by the API else raise exception
     */
    public boolean login(final String email, final String password) throws Throwable {
        // Any failure in the token call, saveToken or getMe is thrown to the caller, so this
        // method never returns false.
        AccessToken tokenObject = udemyAPIClient.getAccessToken(email, password);
        saveToken(tokenObject);
        return true;
    }

    public boolean loginWithFacebook(final String fbtoken) {
        // Any Throwable turns the result to false; if it happens inside getMe, the token has
        // already been committed.
        boolean loginSucceeded = true;
        try {
            AccessToken tokenObject = udemyAPIClient.getAccessTokenFromFacebookToken(fbtoken);
            saveToken(tokenObject);
        } catch (Throwable t) {
            L.e(t);
            loginSucceeded = false;
        }
        return loginSucceeded;
    }

    public boolean loginWithGooglePlus(final String serverToken) {
        boolean loginSucceeded = true;
        try {
            // Encodes the client id resource as UTF-8 bytes in Base64 with DEFAULT flags, which
            // add line breaks and a trailing newline.
            String gpClientId = Base64.encodeToString(udemyApplication.getString(R.string.udemy_gp_client_id).getBytes("UTF-8"), Base64.DEFAULT);
            AccessToken tokenObject = udemyAPIClient.getAccessTokenFromGooglePlusToken(serverToken, gpClientId);
            saveToken(tokenObject);
        } catch (Throwable t) {
            L.e(t);
            loginSucceeded = false;
        }
        return loginSucceeded;
    }

    private void saveToken(final AccessToken tokenObject) throws Throwable {
        // A null token throws here; the social variants turn that into false, while login passes
        // it on.
        if (tokenObject == null) {
            throw new InvalidParameterException("AccessToken object should not be null");
        }
        //Making a field for Bearer field in all further APIs call
        SharedPreferences settings = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // commit writes synchronously, so the token is on disk before getMe runs.
        editor.putString(Constants.BEARER_TOKEN, tokenObject.getToken());
        editor.commit();
        // Sets the static token before getMe, so the API calls made there run after it is in
        // place.
        UdemyAPIConstants.bearerToken = tokenObject.getToken();

        getMe();
    }

    public Boolean signup(final String fullName, final String email, final String password) throws Throwable {
        // Sends the device's default time zone id, such as "Europe/Paris"; no token is saved and
        // no user is loaded.
        udemyAPIClient.signup(fullName, email, password, TimeZone.getDefault().getID());
        return true;
    }

    public User getMe() throws Throwable {
        User loggedInUser = udemyAPIClient.getMe();
        userModel.saveUser(loggedInUser);

        SharedPreferences settings = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(Constants.LOGGED_IN_USER_ID, loggedInUser.getId());
        // Always stored as true, whatever the fetched user holds.
        editor.putBoolean(Constants.LOGGED_IN_USER_CAN_BUY_COURSES, true);
        editor.commit();

        // Set the logged in user
        udemyApplication.setLoggedInUser(loggedInUser);

        final String email = loggedInUser.getEmail();
        // A blank email leaves any earlier stored email unchanged.
        if (StringUtils.isNotBlank(email)) {
            udemyApplication.addToSharedPref(Constants.UDEMY_LOGGED_USER_EMAIL, email);
        }

        // A second API call; a blank result is not stored.
        final String ssoToken = udemyAPIClient.postUserVoiceSSO();
        if (StringUtils.isNotBlank(ssoToken)) {
            udemyApplication.addToSharedPref(Constants.UDEMY_LOGGED_USER_USERVOICE_SSO, ssoToken);
        }

        // Identify the logged in user in Mixpanel
        MixpanelHelper.identifyUser(udemyApplication.mLoggedUserEmail, udemyApplication.getLoggedInUser());

        udemyApplication.initForUser(loggedInUser);
        // The user id is sent as its decimal string together with the login event code.
        udemyApplication.sendEventToBE(Constants.UM_EVENT_USER_LOGIN, loggedInUser.getId().toString(), null);

        return loggedInUser;
    }

}
