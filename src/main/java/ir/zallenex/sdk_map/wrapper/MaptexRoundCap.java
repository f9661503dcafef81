package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.model.Cap;

/**
 * A rounded line end, handed to Google polylines as their own cap type.
 */
public final class MaptexRoundCap extends Cap {

    /** Google's cap type code for a round cap. */
    private static final int TYPE_ROUND = 2;

    public MaptexRoundCap() {
        super(TYPE_ROUND);
    }
}
