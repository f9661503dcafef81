/*
 * Wraps GoogleMapOptions so that map options can be created empty, read from XML layout
 * attributes, or passed in a Parcel. Writing stores only the wrapped options, and
 * MapOptionsCreator reads them back into a new MapOptions.
 */
package ir.zallenex.sdk_map.wrapper;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.google.android.gms.maps.GoogleMapOptions;

public final class MapOptions implements Parcelable {
    public static final Parcelable.Creator<MapOptions> CREATOR = new MapOptionsCreator();

    final GoogleMapOptions options;

    public MapOptions() {
        this(new GoogleMapOptions());
    }

    MapOptions(GoogleMapOptions options) {
        this.options = options;
    }

    public static MapOptions fromAttributes(Context context, AttributeSet attrs) {
        return new MapOptions(GoogleMapOptions.createFromAttributes(context, attrs));
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This must stay in step with MapOptionsCreator, which reads back exactly one
        // GoogleMapOptions parcelable.
        out.writeParcelable(options, flags);
    }
}
