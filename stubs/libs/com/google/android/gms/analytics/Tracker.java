package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the Google Analytics v4 tracker: a sent hit is kept with the screen name set at that time. */
public class Tracker {
    private String screenName;
    private final List<Map<String, String>> hits = new ArrayList<>();

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&cd", screenName);
        hits.add(hit);
    }

    /** The hits sent so far (there is no analytics server to receive them). */
    public List<Map<String, String>> getHits() {
        return hits;
    }
}
