/*
 * Receives the server's JSON for the user's courses: one page of Course objects plus a pagination
 * block that holds the total.
 */
package com.veltaren.android.dao.model;

import java.util.List;

/** A page of the user's courses, as the API server sends it. */
public class MyCoursesRequest {
    List<Course> courses;
    Pagination pagination;

    public List<Course> getCourses() {
        return courses;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public static class Pagination {
        int total;

        public int getTotal() {
            return total;
        }
    }
}
