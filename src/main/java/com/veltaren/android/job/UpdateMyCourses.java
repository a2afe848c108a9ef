/*
 * Syncs the user's enrolled courses from the API into CourseModel. It then fetches full curricula
 * for enrolled courses whose ids are waiting under the offline-ready key in "UserInfo"
 * preferences, and posts the outcome on the EventBus. When nothing is stored locally it asks for
 * only the first 10 courses and reports through `prefetched` that more exist. Otherwise it fetches
 * the full list. Database writes go through runSyncDbBlock. Any failure other than an auth 405
 * queues a network-requiring copy of this job and posts a failed update event.
 */
package com.veltaren.android.job;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.MyCoursesRequest;
import com.veltaren.android.event.MyCoursesUpdatedEvent;
import com.veltaren.android.event.MyCoursesZeroStateEvent;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.L;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import retrofit.RetrofitError;

public class UpdateMyCourses extends LifecycleBoundJob {

    @Inject transient CourseModel courseModel;
    @Inject transient UdemyAPI.UdemyAPIClient udemyApi;
    @Inject transient EventBus eventBus;
    @Inject UdemyApplication udemyApplication;
    @Inject transient JobExecuter jobExecuter;
    /**
     * Set once in the constructor: SYNC for the network-requiring retry copy, USER_FACING for the
     * default job.
     */
    private final Priority priority;

    public UpdateMyCourses() {
        this(false);
    }

    protected UpdateMyCourses(boolean requiresNetwork) {
        super(requiresNetwork, "c");
        this.priority = requiresNetwork ? Priority.SYNC : Priority.USER_FACING;
    }

    @Override
    public void onAdded() {}

    @Override
    protected void onSafeRun() throws Exception {
        // Stays -1 if the fetch throws before a total is known, so the failure event then carries
        // -1.
        int total = -1;
        boolean prefetched = false;
        try {
            long startCall = System.nanoTime();
            List<Course> courses;

            // An empty local store picks the smaller first-page request, so the first screen fills
            // quickly.
            long count = courseModel.getMyCourses().size();
            if (count == 0) {
                // nothing stored yet: fetch only the first page
                MyCoursesRequest myCoursesRequest = udemyApi.prefetchMyCourses(10);
                courses = myCoursesRequest.getCourses();
                total = myCoursesRequest.getPagination().getTotal();
                // Example: pagination total 25 with a page of 10 gives prefetched true and total
                // 25. A total of 8 leaves prefetched false.
                if (total > 10) {
                    prefetched = true;
                }
            } else {
                MyCoursesRequest myCoursesRequest = udemyApi.getMyCourses();
                courses = myCoursesRequest.getCourses();
                // A full fetch has no pagination read, so the total is just the list size.
                total = courses.size();
                prefetched = false;
            }

            // A blank token checked after the fetch ends the job with no database write and no
            // event.
            if (StringUtils.isBlank(UdemyAPIConstants.bearerToken)) {
                return;
            }

            // An empty result returns before the write, so courses already stored are not
            // replaced.
            if (courses.size() == 0) {
                eventBus.post(new MyCoursesZeroStateEvent());
                return;
            }

            long beforeDb = System.nanoTime();
            // Nanoseconds divided by one million give milliseconds, e.g. 2,500,000 ns is logged as
            // 2.5000 ms.
            L.d("PERF api call took %.4f ms", (beforeDb - startCall) / 1000000d);

            runSyncDbBlock(new Runnable() {
                @Override
                public void run() {
                    courseModel.setMyCourses(courses);
                }
            });

            long afterDb = System.nanoTime();
            L.d("PERF writing to disk took %.4f ms", (afterDb - beforeDb) / 1000000d);


            // The same "UserInfo" file that other jobs use for user flags.
            SharedPreferences userSp = udemyApplication.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            try {
                if (userSp.contains(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS)) {

                    // Ids are turned into strings so they can be matched against the stored string
                    // set.
                    Set<String> myCoursesWithCurrentUserEnrollment = new HashSet<>();

                    for (Course course : courses) {
                        myCoursesWithCurrentUserEnrollment.add(course.getId().toString());
                    }

                    // copy, the set returned by SharedPreferences must not be modified
                    Set<String> storedOfflineReady = userSp.getStringSet(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS, null);
                    Set<String> offlineReady = storedOfflineReady != null ? new HashSet<>(storedOfflineReady) : null;
                    if (offlineReady != null && offlineReady.size() > 0) {

                        final List<Course> offlineReadyCourses = new ArrayList<>();

                        // Each id found in the current enrollment is fetched and removed through
                        // the iterator. What remains are ids the user is not enrolled in.
                        for (Iterator<String> it = offlineReady.iterator(); it.hasNext(); ) {
                            String offlineReadyItem = it.next();
                            if (myCoursesWithCurrentUserEnrollment.contains(offlineReadyItem)) {
                                // If this throws, the catch below keeps the whole key for a later
                                // run on a network error and removes it on any other error.
                                Course course = udemyApi.getCourseDetails(Long.valueOf(offlineReadyItem));
                                offlineReadyCourses.add(course);
                                it.remove();
                            }
                        }

                        // All curricula are written in one database block, only after every fetch
                        // has succeeded.
                        if (offlineReadyCourses.size() > 0) {
                            runSyncDbBlock(new Runnable() {
                                @Override
                                public void run() {
                                    for (Course course : offlineReadyCourses) {
                                        courseModel.setCourseWithCurriculum(course);
                                    }
                                }
                            });
                        }

                        // Example: stored {1,2,3} with enrolled {1,2} fetches 1 and 2 and writes
                        // {3} back. If every id matched, the key is removed.
                        if(offlineReady.size() >0){
                            userSp.edit().putStringSet(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS, offlineReady).commit();
                        } else {
                            userSp.edit().remove(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS).commit();
                        }

                    } else {
                        // A present but null or empty set is cleared as well.
                        userSp.edit().remove(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS).commit();
                    }
                }
            } catch (Throwable throwable) {
                L.e(throwable);
                // This catch also covers the database block and the preference writes, and applies
                // the same keep-or-remove rule to them.
                if (!(throwable instanceof RetrofitError) || ((RetrofitError) throwable).getKind() != RetrofitError.Kind.NETWORK) {
                    userSp.edit().remove(Constants.DB_UPGRADE_OFFLINE_READY_COURSE_IDS).commit();
                }
            }


            // Sent even after offline-ready handling failed, since that catch does not rethrow.
            eventBus.post(new MyCoursesUpdatedEvent(true, prefetched, total));

        }
        catch (Throwable e) {
            L.e(e);
            // Auth 405 failures end quietly, with no retry job and no event.
            if (isNotAuth405Exception(e)) {
                return;
            }

            // The copy passes requiresNetwork true, so it runs at SYNC priority.
            jobExecuter.addJob(new UpdateMyCourses(true));
            eventBus.post(new MyCoursesUpdatedEvent(false, prefetched, total));
        }
    }


    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return !isNotAuth405Exception(throwable);
    }

    @Override
    protected void onCancel() {}

}
