/*
 * Puts jobs on the shared JobManager with each job's own priority value, so callers need not deal
 * with the queue.
 */
package com.veltaren.android.job;

import com.path.android.jobqueue.JobManager;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class JobExecuter {

    @Inject
    JobManager jobManager;

    @Inject
    JobExecuter() {
    }

    /** Queues the job; the queue's injector fills its @Inject fields before it runs. */
    public void addJob(final UdemyBaseJob job) {
        jobManager.addJob(job.getPriority().value, job);
    }
}
