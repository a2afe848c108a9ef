/*
 * Holds the token the API server returns for a login.
 */
package com.veltaren.android.dao.model;

public class AccessToken {
    String token;

    public String getToken() {
        return token;
    }
}
