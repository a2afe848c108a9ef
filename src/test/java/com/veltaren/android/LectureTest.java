/*
 * Drives LectureActivity under Robolectric with lectures that the course update stores after Ann's
 * login. It checks the HTML given to the article WebView, how the title bar reacts to landscape
 * and touch, the completion call sent when the activity pauses, and that the WebView is detached
 * and destroyed with the activity.
 */
package com.veltaren.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.veltaren.android.client.LoginNetworkService;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.lecture.LectureActivity;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LectureTest extends AppTestBase {

    /** Logs in as a user enrolled in course 1, whose two article lectures the course update stores. */
    @Before
    public void storeLectures() throws Throwable {
        userInfo().edit().putStringSet(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS, Set.of("1")).commit();
        get(LoginNetworkService.class).login("ann@example.com", "secret1");
        // The update removes the offline-ready ids it has dealt with, so the key disappearing
        // shows that course 1's lectures are stored.
        await(() -> !userInfo().contains(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS));
    }

    private ActivityController<LectureActivity> open(final long lectureId) {
        // setup takes the activity through create, start and resume until it is visible, so the
        // fragment and its views exist on return.
        return Robolectric.buildActivity(LectureActivity.class,
                new Intent(app, LectureActivity.class).putExtra(LectureActivity.LECTURE_ID, lectureId)).setup();
    }

    private static WebView webView(final ActivityController<LectureActivity> controller) {
        return controller.get().findViewById(R.id.assetArticleWebView);
    }

    @Test
    public void articleShowsItsBodyOrNoContent() {
        // Every article is loaded with this style prefix. Lecture 12 has no body, so the
        // no_content_for_article string follows the prefix instead.
        String style = "<style>img { max-width:90%; }</style>";
        assertEquals(style + "<h1>Welcome</h1><p>What this course covers.</p>",
                shadowOf(webView(open(11))).getLastLoadDataWithBaseURL().data);
        assertEquals(style + app.getString(R.string.no_content_for_article),
                shadowOf(webView(open(12))).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void landscapeHidesTheTitleUntilTheArticleIsTouched() {
        ActivityController<LectureActivity> controller = open(11);
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        View title = controller.get().findViewById(R.id.lectureActionBarBg);
        assertEquals(View.GONE, title.getVisibility());
        // An ACTION_UP on the article is the touch that must bring the title back.
        webView(controller).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.VISIBLE, title.getVisibility());
    }

    @Test
    public void leavingMarksTheLectureComplete() throws Exception {
        open(11).pause();
        // Pausing must lead to a completion call for lecture 11 by user 1 with complete=true,
        // which the server records.
        await(() -> server.received.contains("completion lecture 11 user 1 complete true"));
    }

    @Test
    public void closingDestroysTheWebView() {
        ActivityController<LectureActivity> controller = open(11);
        WebView webView = webView(controller);
        controller.pause().stop().destroy();
        assertNull(webView.getParent());
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }
}
