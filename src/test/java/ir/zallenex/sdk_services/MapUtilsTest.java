package ir.zallenex.sdk_services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ir.zallenex.sdk_common.MaptexLatLng;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Job 20: MapUtils' point-in-polygon rule. */
public class MapUtilsTest {

    @Test
    public void pointInPolygonCountsTheWestEdgeAndVerticesInside() {
        List<MaptexLatLng> square = Arrays.asList(new MaptexLatLng(35.75, 51.40), new MaptexLatLng(35.77, 51.40),
                new MaptexLatLng(35.77, 51.42), new MaptexLatLng(35.75, 51.42));
        for (boolean geodesic : new boolean[]{true, false}) {
            assertTrue(MapUtils.containsLocation(new MaptexLatLng(35.76, 51.41), square, geodesic));
            assertFalse(MapUtils.containsLocation(new MaptexLatLng(35.78, 51.41), square, geodesic));
            // The longitude span of an edge is half-open: a point on the west edge is in, on the east edge out.
            assertTrue(MapUtils.containsLocation(new MaptexLatLng(35.76, 51.40), square, geodesic));
            assertFalse(MapUtils.containsLocation(new MaptexLatLng(35.76, 51.42), square, geodesic));
            assertTrue(MapUtils.containsLocation(new MaptexLatLng(35.75, 51.40), square, geodesic));
        }
    }
}
