package locationprovider.davidserrano.com;

import android.content.Context;

/** Stand-in for the LocationProvider library (not served here): there is no location device, so a request delivers the position set with setLocation, or reports location services off. */
public class LocationProvider {
    private static float[] position;
    private final LocationCallback callback;

    private LocationProvider(LocationCallback callback) {
        this.callback = callback;
    }

    /** Sets the position (latitude, longitude) that requests deliver, as a device fix would. */
    public static void setLocation(float latitude, float longitude) {
        position = new float[]{latitude, longitude};
    }

    /** Clears the position: requests then report location services off. */
    public static void clearLocation() {
        position = null;
    }

    public void requestLocation() {
        float[] fix = position;
        if (fix == null) {
            callback.locationServicesNotEnabled();
        } else {
            callback.onNewLocationAvailable(fix[0], fix[1]);
        }
    }

    public interface LocationCallback {
        void onNewLocationAvailable(float lat, float lon);

        void updateLocationInBackground(float lat, float lon);

        void networkListenerInitialised();

        void locationServicesNotEnabled();

        void locationRequestStopped();
    }

    public static class Builder {
        private LocationCallback callback;

        /** The context a device provider would use; there is none here. */
        public Builder setContext(Context context) {
            return this;
        }

        public Builder setListener(LocationCallback callback) {
            this.callback = callback;
            return this;
        }

        public LocationProvider create() {
            return new LocationProvider(callback);
        }
    }
}
