package ir.zallenex.sdk_services.models;

import java.util.List;

/**
 * Body of the map server's autocomplete answer: the places found, best match first.
 */
public class MaptexSearchResponse {
    private List<MaptexSearchItem> values;

    public List<MaptexSearchItem> getValues() {
        return values;
    }
}
