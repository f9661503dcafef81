package ir.zallenex.sdk_map.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.GoogleMapOptions;

/**
 * Rebuilds options from a parcel. The reads must match what MapOptions.writeToParcel writes.
 */
class MapOptionsCreator implements Parcelable.Creator<MapOptions> {
    /**
     * Creates a new instance of the Parcelable class, instantiating it from the given Parcel whose
     * data had previously been written by Parcelable.writeToParcel().
     *
     * @param in The Parcel to read the object's data from.
     * @return A new instance of the Parcelable class, instantiated from the given Parcel.
     */
    @Override
    public MapOptions createFromParcel(Parcel in) {
        // Reads back the single parcelable, the wrapped Google options, that the writer stored.
        return new MapOptions((GoogleMapOptions) in.readParcelable(GoogleMapOptions.class.getClassLoader()));
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry initialized to null.
     */
    @Override
    public MapOptions[] newArray(int size) {
        return new MapOptions[size];
    }
}
