/*
 * Checks that showing a screen sends exactly one screen view hit to the app's default tracker,
 * named by the screen's action bar title.
 */
package com.fenvonix.delivery;

import static org.junit.Assert.assertEquals;

import com.fenvonix.delivery.View.Activity.ActivityCrisp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScreenAnalyticsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void resumedScreenIsReportedUnderItsTitle() {
        // The hit list is shared by the application, so only hits after the recorded size count;
        // resuming ActivityCrisp in setup() must add exactly one, with &t set to screenview and
        // &cd set to the title.
        List<Map<String, String>> hits = MainApplication.getInstance().getDefaultTracker().getHits();
        int before = hits.size();
        try (ActivityController<ActivityCrisp> c = Robolectric.buildActivity(ActivityCrisp.class).setup()) {
            assertEquals(before + 1, hits.size());
            assertEquals("screenview", hits.get(before).get("&t"));
            assertEquals(c.get().getSupportActionBar().getTitle().toString(), hits.get(before).get("&cd"));
        }
    }
}
