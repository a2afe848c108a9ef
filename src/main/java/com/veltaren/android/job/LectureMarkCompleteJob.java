/*
 * Sends one lecture's completion flag to the API server as a job that needs the network and runs
 * at SYNC priority.
 */
package com.veltaren.android.job;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.model.Lecture;

import javax.inject.Inject;

/** Tells the API server that the logged-in user has completed the lecture, or not. */
public class LectureMarkCompleteJob extends UdemyBaseJob {

    /**
     * transient keeps the client out of the stored job; the queue's injector fills it before
     * onRun.
     */
    @Inject transient UdemyAPI.UdemyAPIClient udemyApi;

    private final Lecture lecture;
    private final boolean complete;

    public LectureMarkCompleteJob(final Lecture lecture, final boolean complete) {
        super(true);
        this.lecture = lecture;
        this.complete = complete;
    }

    @Override
    public Priority getPriority() {
        return Priority.SYNC;
    }

    @Override
    public void onAdded() {}

    @Override
    public void onRun() throws Throwable {
        udemyApi.markLectureComplete(lecture.getId(), complete);
    }

    @Override
    protected boolean shouldReRunOnThrowable(final Throwable throwable) {
        // Every failure is retried except a 405, so a 500 runs the job again and a 405 drops it.
        return !isNotAuth405Exception(throwable);
    }

    @Override
    protected void onCancel() {}
}
