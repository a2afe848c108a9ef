/*
 * Sets up the process-wide services when Android creates the application: a Dagger object graph
 * and a job queue whose injector fills each job's @Inject fields from that graph. Other code
 * reaches both through the static getInstance, which is null until onCreate runs. The logged-in
 * user is kept only in memory. The bearer token lives in the UserInfo preferences and in
 * UdemyAPIConstants, and a stored token restores the session at startup and queues a job to
 * refresh the user.
 */
package com.veltaren.android;

import android.app.Application;
import android.content.SharedPreferences;

import com.path.android.jobqueue.BaseJob;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.di.DependencyInjector;
import com.veltaren.android.client.LoginNetworkService;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.DBHelper;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.L;
import com.veltaren.android.job.GetFraudUserJob;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.LectureMarkCompleteJob;
import com.veltaren.android.job.SendUpdateLoggedInUserJob;
import com.veltaren.android.job.UpdateMyCourses;
import com.veltaren.android.lecture.ArticleLectureFragment;

import javax.inject.Singleton;

import dagger.Module;
import dagger.ObjectGraph;
import dagger.Provides;
import de.greenrobot.event.EventBus;

public class UdemyApplication extends Application {

    private static UdemyApplication instance;

    private ObjectGraph objectGraph;
    JobManager jobManager;
    private User loggedInUser;

    /** The logged-in user's email, for analytics. */
    public String mLoggedUserEmail;

    public static UdemyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The graph must exist before the job manager, because the injector below reads it for
        // every job. Providers run lazily, so provideJobManager sees jobManager once the next line
        // sets it.
        objectGraph = ObjectGraph.create(new UdemyModule());
        jobManager = new JobManager(this, new Configuration.Builder(this).injector(new DependencyInjector() {
            @Override
            public void inject(final BaseJob job) {
                objectGraph.inject(job);
            }
        }).build());

        // A stored token keeps the user logged in across restarts.
        SharedPreferences userInfo = getSharedPreferences("UserInfo", MODE_PRIVATE);
        // A missing key gives null, and requests then go out without an Authorization header.
        UdemyAPIConstants.bearerToken = userInfo.getString(Constants.BEARER_TOKEN, null);
        if (UdemyAPIConstants.bearerToken != null) {
            objectGraph.get(JobExecuter.class).addJob(new SendUpdateLoggedInUserJob());
        }
    }

    public ObjectGraph getObjectGraph() {
        return objectGraph;
    }

    public User getLoggedInUser() {
        return loggedInUser;
    }

    /**
     * The user must be non-null, since its email is read at once.
     */
    public void setLoggedInUser(final User user) {
        loggedInUser = user;
        mLoggedUserEmail = user.getEmail();
    }

    /**
     * Writes to the same UserInfo file that onCreate reads; commit writes synchronously and its
     * result is ignored.
     */
    public void addToSharedPref(final String key, final String value) {
        getSharedPreferences("UserInfo", MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /** Starts the user's background work: the fraud check and the update of their courses. */
    public void initForUser(final User user) {
        // Both jobs go through the singleton JobExecuter, which takes each job's queue priority
        // from its own getPriority.
        JobExecuter jobExecuter = objectGraph.get(JobExecuter.class);
        jobExecuter.addJob(new GetFraudUserJob(user.getId()));
        jobExecuter.addJob(new UpdateMyCourses());
    }

    /** Reports an event to the API server; a failure is only logged. */
    public void sendEventToBE(final String code, final String data, final String extra) {
        // The call runs on the caller's thread and blocks until the server answers; any Throwable,
        // network errors included, is caught here.
        try {
            objectGraph.get(UdemyAPI.UdemyAPIClient.class).sendEvent(code, data, extra);
        } catch (Throwable t) {
            L.e(t);
        }
    }

    /**
     * Dagger can inject only the classes listed here, so a new job or fragment that calls inject
     * must be added to this list. The module is an inner class so it can hand out the enclosing
     * application and its jobManager.
     */
    @Module(injects = {LoginNetworkService.class, DBHelper.class, JobExecuter.class, UdemyAPI.UdemyAPIClient.class,
            GetFraudUserJob.class, SendUpdateLoggedInUserJob.class, UpdateMyCourses.class,
            LectureMarkCompleteJob.class, ArticleLectureFragment.class})
    class UdemyModule {

        @Provides
        UdemyApplication provideApplication() {
            return UdemyApplication.this;
        }

        @Provides
        JobManager provideJobManager() {
            return jobManager;
        }

        @Provides
        @Singleton
        EventBus provideEventBus() {
            return EventBus.getDefault();
        }

        // Singleton, so every injected field shares one client, and that client's requests read
        // the current URL and token.
        @Provides
        @Singleton
        UdemyAPI.UdemyAPIClient provideApiClient() {
            return UdemyAPI.create();
        }
    }
}
