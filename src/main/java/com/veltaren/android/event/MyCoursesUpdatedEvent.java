/*
 * Reports a finished course update: whether it succeeded, whether it was a prefetch, and a total.
 */
package com.veltaren.android.event;

public class MyCoursesUpdatedEvent {
    public final boolean success;
    public final boolean prefetched;
    public final int total;

    public MyCoursesUpdatedEvent(final boolean success, final boolean prefetched, final int total) {
        this.success = success;
        this.prefetched = prefetched;
        this.total = total;
    }
}
