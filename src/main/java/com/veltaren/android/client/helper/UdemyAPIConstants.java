/*
 * Holds the mutable settings that every API request reads when it is sent: the server's base URL
 * and the current bearer token.
 */
package com.veltaren.android.client.helper;

public class UdemyAPIConstants {

    /** Sent as "Authorization: Bearer ..." with every API request while it is set. */
    public static String bearerToken;

    /** The API server's base URL: the system property udemy.api.url, or a server on this machine. */
    public static String apiUrl = System.getProperty("udemy.api.url", "http://127.0.0.1:8080");
}
