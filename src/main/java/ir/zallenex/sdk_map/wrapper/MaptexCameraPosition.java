package ir.zallenex.sdk_map.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import ir.zallenex.sdk_common.MaptexLatLng;

/**
 * Holds a Google camera position; {@link #target} is its point turned into a Maptex point.
 */
public final class MaptexCameraPosition implements Parcelable {

    public static final Parcelable.Creator<MaptexCameraPosition> CREATOR = new CameraPositionCreator();

    /** The original google map sdk camera position. */
    final CameraPosition mOriginal;

    public final MaptexLatLng target;

    MaptexCameraPosition(CameraPosition original) {
        mOriginal = original;
        target = new MaptexLatLng(original.target.latitude, original.target.longitude);
    }

    public static MaptexCameraPosition obtain(CameraPosition original) {
        return new MaptexCameraPosition(original);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the wrapped position is written; CameraPositionCreator reads it back.
        dest.writeParcelable(mOriginal, flags);
    }

    /**
     * Builds a position through Google's builder. A target is required; zoom and tilt default to 0.
     */
    public static final class Builder {
        private final CameraPosition.Builder mOriginal = new CameraPosition.Builder();

        public Builder target(MaptexLatLng target) {
            mOriginal.target(new LatLng(target.latitude, target.longitude));
            return this;
        }

        public Builder zoom(float zoom) {
            mOriginal.zoom(zoom);
            return this;
        }

        public Builder tilt(float tilt) {
            mOriginal.tilt(tilt);
            return this;
        }

        public MaptexCameraPosition build() {
            return new MaptexCameraPosition(mOriginal.build());
        }
    }
}
