package com.google.android.gms.location.places;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

/** Stand-in for the legacy Places API entry point (play-services-places, not served here): APIs that a GoogleApiClient can add, and the place lookups. */
public class Places {
    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = api("Places.GEO_DATA_API");
    public static final Api<Api.ApiOptions.NoOptions> PLACE_DETECTION_API = api("Places.PLACE_DETECTION_API");
    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private static Api<Api.ApiOptions.NoOptions> api(String name) {
        Api.AbstractClientBuilder<PlacesClient, Api.ApiOptions.NoOptions> builder =
                new Api.AbstractClientBuilder<PlacesClient, Api.ApiOptions.NoOptions>() {
                    @Override
                    public PlacesClient buildClient(Context context, Looper looper, ClientSettings settings,
                                                    Api.ApiOptions.NoOptions options,
                                                    GoogleApiClient.ConnectionCallbacks callbacks,
                                                    GoogleApiClient.OnConnectionFailedListener listener) {
                        // Options, settings and the failure listener are ignored and no service is
                        // bound, unlike the real client, which binds to Google Play services.
                        return new PlacesClient(looper, callbacks);
                    }
                };
        return new Api<>(name, builder, new Api.ClientKey<PlacesClient>());
    }
}
