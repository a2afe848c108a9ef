/*
 * Exercises the background jobs through JobExecuter and the app's start-up. Each test logs in or
 * sets a bearer token, lets the jobs run against the stub server, and then checks the UserInfo
 * preferences, the stored courses or the MyCoursesUpdatedEvent posts collected by AppTestBase.
 */
package com.veltaren.android;

import com.veltaren.android.client.LoginNetworkService;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.model.DaoSession;
import com.veltaren.android.dao.DBHelper;
import com.veltaren.android.event.MyCoursesUpdatedEvent;
import com.veltaren.android.job.GetFraudUserJob;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.UpdateMyCourses;

import java.util.Set;

import org.junit.Test;

import static com.veltaren.android.helper.Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS;
import static com.veltaren.android.helper.Constants.LOGGED_IN_USER_CAN_BUY_COURSES;
import static com.veltaren.android.helper.Constants.UDEMY_LOGGED_USER_EMAIL;
import static com.veltaren.android.helper.Constants.UDEMY_LOGGED_USER_USERVOICE_SSO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class JobsTest extends AppTestBase {

    /**
     * Waits for a MyCoursesUpdatedEvent, returns the first one and clears all collected events, so
     * the next call waits for a new post.
     */
    private MyCoursesUpdatedEvent nextCoursesEvent() throws Exception {
        await(() -> events.stream().anyMatch(e -> e instanceof MyCoursesUpdatedEvent));
        MyCoursesUpdatedEvent event = (MyCoursesUpdatedEvent) events.stream().filter(e -> e instanceof MyCoursesUpdatedEvent).findFirst().get();
        events.clear();
        return event;
    }

    @Test
    public void fraudCheckSetsCanBuyCourses() throws Throwable {
        get(LoginNetworkService.class).login("bob@example.com", "secret2");
        // The server gives the profile for a fraud call only for users marked fraud and 404
        // otherwise. After Bob's login the flag must turn false, and the added check for user 1
        // must then turn it true.
        await(() -> !userInfo().getBoolean(LOGGED_IN_USER_CAN_BUY_COURSES, true));
        userInfo().edit().putBoolean(LOGGED_IN_USER_CAN_BUY_COURSES, false).commit();
        get(JobExecuter.class).addJob(new GetFraudUserJob(1L));
        await(() -> userInfo().getBoolean(LOGGED_IN_USER_CAN_BUY_COURSES, false));
    }

    @Test
    public void startWithStoredTokenRefreshesEmailAndSso() throws Throwable {
        get(LoginNetworkService.class).login("ann@example.com", "secret1");
        String sso = userInfo().getString(UDEMY_LOGGED_USER_USERVOICE_SSO, null);
        // The stale email and the SSO string read before the restart must both be replaced by the
        // start-up refresh. The server makes a new UUID for each SSO call, so a changed value
        // shows that a new request was made.
        app.addToSharedPref(UDEMY_LOGGED_USER_EMAIL, "old@example.com");
        restart();
        await(() -> "ann@example.com".equals(userInfo().getString(UDEMY_LOGGED_USER_EMAIL, null))
                && !sso.equals(userInfo().getString(UDEMY_LOGGED_USER_USERVOICE_SSO, null)));
    }

    @Test
    public void updateMyCoursesPrefetchesThenFetchesAll() throws Throwable {
        userInfo().edit().putStringSet(DB_UPGRADE_OFFLINE_READY_COURSE_IDS, Set.of("1", "99")).commit();
        get(LoginNetworkService.class).login("bob@example.com", "secret2");
        MyCoursesUpdatedEvent event = nextCoursesEvent();
        assertTrue(event.success && event.prefetched);
        // The total is the server's pagination total of 12, while the prefetch stored only 10 of
        // those courses.
        assertEquals(12, event.total);
        DaoSession daoSession = get(DBHelper.class).getDaoSession();
        assertEquals(10, daoSession.getCourseDao().count());
        assertEquals("", daoSession.getLectureDao().load(12L).getAsset().getArticleBodyHTML());
        // The update dealt with offline-ready id 1, so only 99 is left.
        assertEquals(Set.of("99"), userInfo().getStringSet(DB_UPGRADE_OFFLINE_READY_COURSE_IDS, null));

        get(JobExecuter.class).addJob(new UpdateMyCourses());
        event = nextCoursesEvent();
        assertTrue(event.success);
        assertFalse(event.prefetched);
        // The second update is not a prefetch, and it stores all 12 courses.
        assertEquals(12, daoSession.getCourseDao().count());
    }

    @Test
    public void unreachableServerFailsAndRerunsUntilItAnswers() throws Exception {
        UdemyAPIConstants.bearerToken = get(UdemyAPI.UdemyAPIClient.class).getAccessToken("ann@example.com", "secret1").getToken();
        String url = UdemyAPIConstants.apiUrl;
        // Nothing is expected to listen on port 1, so the first run fails. Restoring the URL lets
        // a rerun of the same job succeed, which the final wait shows.
        UdemyAPIConstants.apiUrl = "http://127.0.0.1:1";
        get(JobExecuter.class).addJob(new UpdateMyCourses());
        assertFalse(nextCoursesEvent().success);
        UdemyAPIConstants.apiUrl = url;
        await(() -> events.stream().anyMatch(e -> e instanceof MyCoursesUpdatedEvent && ((MyCoursesUpdatedEvent) e).success));
    }

    @Test
    public void notAuthorisedUpdateEndsQuietly() throws Exception {
        // The server answers an unknown token with 405, and the job must then post no event. The
        // one-second sleep is the window in which none may arrive.
        UdemyAPIConstants.bearerToken = "expired";
        get(JobExecuter.class).addJob(new UpdateMyCourses());
        Thread.sleep(1000);
        assertTrue(events.isEmpty());
    }
}
