package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Stand-in for the legacy Places geo data API: there is no place service, so lookups search the places set with setPlaces (none unless a test sets some). */
public class GeoDataApi {
    private List<Place> places = new ArrayList<>();

    /** Sets the places that the lookups know. */
    public void setPlaces(List<Place> places) {
        this.places = new ArrayList<>(places);
    }

    /** A prediction for each known place whose text holds the query; the bounds would only bias a real search. */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                                LatLngBounds bounds, AutocompleteFilter filter) {
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (Place place : places) {
            AutocompletePrediction prediction = new AutocompletePrediction(place);
            if (prediction.getFullText(null).toString().toLowerCase(Locale.ROOT).contains(needle)) {
                predictions.add(prediction);
            }
        }
        return PendingResults.immediatePendingResult(new AutocompletePredictionBuffer(predictions));
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        List<Place> found = new ArrayList<>();
        for (String placeId : placeIds) {
            for (Place place : places) {
                if (place.getId().equals(placeId)) {
                    found.add(place);
                }
            }
        }
        return PendingResults.immediatePendingResult(new PlaceBuffer(found));
    }
}
