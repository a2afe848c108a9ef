/*
 * Stand-in for the Mixpanel SDK, which is served only as an AAR: it keeps what the app tells it,
 * so a run can read it back, and sends nothing.
 */
package com.mixpanel.android.mpmetrics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MixpanelAPI {
    private static final Map<String, MixpanelAPI> instances = new HashMap<>();

    private final People people = new People();
    private String distinctId;

    public static synchronized MixpanelAPI getInstance(final Context context, final String token) {
        return instances.computeIfAbsent(token, t -> new MixpanelAPI());
    }

    public void identify(final String distinctId) {
        this.distinctId = distinctId;
    }

    /**
     * Gives null until identify is called, unlike the Mixpanel SDK, which gives a generated
     * anonymous id.
     */
    public String getDistinctId() {
        return distinctId;
    }

    public People getPeople() {
        return people;
    }

    public static class People {
        public final Map<String, Object> properties = new HashMap<>();

        public void set(final String property, final Object value) {
            properties.put(property, value);
        }
    }
}
