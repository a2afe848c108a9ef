/*
 * Base for the Robolectric tests. Before each test it starts an ApiServer with the sample data on
 * a free port, points UdemyAPIConstants.apiUrl at it and registers itself on the default EventBus,
 * so every posted event lands in events. After each test it unregisters, stops the job manager and
 * then the server. Subclasses read app state through get and userInfo and wait for background work
 * with await.
 */
package com.veltaren.android;

import android.content.SharedPreferences;

import com.veltaren.android.client.helper.UdemyAPIConstants;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertTrue;

/** The app as Robolectric starts it from the manifest, against the stub API server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;
    protected UdemyApplication app;
    /**
     * Copy-on-write, so the test thread can iterate and clear the list while onEvent adds to it
     * from another thread.
     */
    protected final List<Object> events = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new ApiServer("stubs/sample-data.json");
        UdemyAPIConstants.apiUrl = "http://127.0.0.1:" + server.start(0);
        app = UdemyApplication.getInstance();
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(this);
        app.jobManager.stop();
        server.stop();
    }

    public void onEvent(final Object event) {
        events.add(event);
    }

    protected <T> T get(final Class<T> type) {
        return app.getObjectGraph().get(type);
    }

    protected SharedPreferences userInfo() {
        return app.getSharedPreferences("UserInfo", 0);
    }

    /** Starts the app again, as after the process ended. */
    protected void restart() {
        app.jobManager.stop();
        app.onCreate();
    }

    protected static void await(final Callable<Boolean> condition) throws Exception {
        // Polls every 50 ms and fails the test once 10 seconds have passed without the condition
        // holding.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
    }
}
