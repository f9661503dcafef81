package ir.zallenex.sdk_services.models;

import ir.zallenex.sdk_common.MaptexLatLng;

/**
 * One place found by the map server's autocomplete: the text shown and where it lies.
 */
public class MaptexSearchItem {
    public String text;
    public MaptexLatLng coordinate;
}
