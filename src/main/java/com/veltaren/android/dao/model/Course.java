/*
 * Holds a course whose id and title are stored as one COURSE row.
 */
package com.veltaren.android.dao.model;

import java.util.List;

public class Course {
    Long id;
    String title;
    /** Filled from the API server's course details; not a column. */
    List<Lecture> lectures;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<Lecture> getLectures() {
        return lectures;
    }
}
