/*
 * Adds a priority to every job of this app and a test for the API server's 405 answer.
 */
package com.veltaren.android.job;

import com.path.android.jobqueue.BaseJob;

import retrofit.RetrofitError;

public abstract class UdemyBaseJob extends BaseJob {

    /** The job queue runs jobs of a higher value first. */
    public enum Priority {
        /**
         * A waiting USER_FACING job at 10 runs before a SYNC job at 1.
         */
        SYNC(1), USER_FACING(10);

        final int value;

        Priority(final int value) {
            this.value = value;
        }
    }

    protected UdemyBaseJob(final boolean requiresNetwork) {
        super(requiresNetwork);
    }

    protected UdemyBaseJob(final boolean requiresNetwork, final String groupId) {
        super(requiresNetwork, groupId);
    }

    public abstract Priority getPriority();

    /** The API server answers 405 to a request that is not authorised. */
    protected boolean isNotAuth405Exception(final Throwable throwable) {
        // A RetrofitError with no response, such as a network failure, gives false.
        return throwable instanceof RetrofitError && ((RetrofitError) throwable).getResponse() != null
                && ((RetrofitError) throwable).getResponse().getStatus() == 405;
    }
}
