/*
 * Base for database jobs: subclasses put their work in onSafeRun, which onRun calls, and can run
 * steps inside one transaction.
 */
package com.veltaren.android.job;

import com.veltaren.android.dao.DBHelper;

import javax.inject.Inject;

public abstract class LifecycleBoundJob extends UdemyBaseJob {

    @Inject transient DBHelper dbHelper;

    protected LifecycleBoundJob(final boolean requiresNetwork, final String groupId) {
        super(requiresNetwork, groupId);
    }

    @Override
    public final void onRun() throws Throwable {
        onSafeRun();
    }

    protected abstract void onSafeRun() throws Exception;

    /** Runs the block in one database transaction. */
    protected void runSyncDbBlock(final Runnable block) {
        // If the block throws, the transaction is rolled back and the exception is rethrown.
        dbHelper.getDaoSession().runInTx(block);
    }
}
