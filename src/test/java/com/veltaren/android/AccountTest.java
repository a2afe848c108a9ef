/*
 * Tests login and signup against the stub API server. A successful login must store the bearer
 * token, email and SSO string in the UserInfo preferences, save the user through DBHelper,
 * identify the user to Mixpanel and post an event. A refused login must store nothing, and
 * Facebook or Google logins must succeed only for tokens that the data file gives to a user.
 */
package com.veltaren.android;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.veltaren.android.client.LoginNetworkService;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.DBHelper;
import com.veltaren.android.helper.Constants;

import org.junit.Test;

import retrofit.RetrofitError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTestBase {

    @Test
    public void signupThenLoginStoresTheUser() throws Throwable {
        LoginNetworkService service = get(LoginNetworkService.class);
        assertTrue(service.signup("Carol", "carol@example.com", "pw"));
        // The server answers a second signup with an email already taken with status 400, which
        // the service surfaces as a RetrofitError.
        assertThrows(RetrofitError.class, () -> service.signup("Carol", "carol@example.com", "pw"));
        assertTrue(service.login("carol@example.com", "pw"));

        long id = userInfo().getLong(Constants.LOGGED_IN_USER_ID, 0);
        assertEquals(UdemyAPIConstants.bearerToken, userInfo().getString(Constants.BEARER_TOKEN, null));
        assertEquals("carol@example.com", userInfo().getString(Constants.UDEMY_LOGGED_USER_EMAIL, null));
        // The server's SSO answer is "sso-", the user id, "-" and a random UUID, so only the
        // prefix can be checked.
        assertTrue(userInfo().getString(Constants.UDEMY_LOGGED_USER_USERVOICE_SSO, "").startsWith("sso-" + id + "-"));
        assertEquals("Carol", get(DBHelper.class).getDaoSession().getUserDao().load(id).getName());
        MixpanelAPI mixpanel = MixpanelAPI.getInstance(app, "veltaren-android");
        assertEquals(String.valueOf(id), mixpanel.getDistinctId());
        assertEquals("carol@example.com", mixpanel.getPeople().properties.get("$email"));
        // The server records each POST /events as "event <code> <data>"; here the code is 7001 and
        // the data is the user id.
        assertTrue(server.received.contains("event 7001 " + id));
    }

    @Test
    public void wrongPasswordThrowsAndStoresNothing() {
        assertThrows(RetrofitError.class, () -> get(LoginNetworkService.class).login("ann@example.com", "wrong"));
        assertFalse(userInfo().contains(Constants.BEARER_TOKEN));
        assertNull(UdemyAPIConstants.bearerToken);
    }

    @Test
    public void facebookAndGoogleLoginsAcceptOnlyKnownTokens() {
        LoginNetworkService service = get(LoginNetworkService.class);
        assertFalse(service.loginWithFacebook("fb-unknown"));
        assertFalse(service.loginWithGooglePlus("gp-unknown"));
        // A refused social login must leave no logged-in user.
        assertNull(app.getLoggedInUser());
        assertTrue(service.loginWithGooglePlus("gp-ann"));
        assertEquals("Ann", app.getLoggedInUser().getName());
        assertTrue(service.loginWithFacebook("fb-ann"));
    }
}
