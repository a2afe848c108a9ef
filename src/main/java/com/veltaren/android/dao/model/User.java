/*
 * Holds a user as the server sends it and as one USER row.
 */
package com.veltaren.android.dao.model;

public class User {
    Long id;
    String email;
    String name;

    public Long getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }
}
