package ir.zallenex.sdk_map.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Rebuilds marker options from a parcel. The read must match the single value the marker options
 * class writes.
 */
class MarkerOptionsCreator implements Parcelable.Creator<MaptexMarkerOptions> {
    /**
     * Creates a new instance of the Parcelable class, instantiating it from the given Parcel whose
     * data had previously been written by Parcelable.writeToParcel().
     *
     * @param source The Parcel to read the object's data from.
     * @return A new instance of the Parcelable class, instantiated from the given Parcel.
     */
    @Override
    public MaptexMarkerOptions createFromParcel(Parcel source) {
        // Wraps the Google marker options read back from the parcel.
        return new MaptexMarkerOptions((MarkerOptions) source.readParcelable(MarkerOptions.class.getClassLoader()));
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry initialized to null.
     */
    @Override
    public MaptexMarkerOptions[] newArray(int size) {
        return new MaptexMarkerOptions[size];
    }
}
