/*
 * Opaque wrapper for a Google Maps TileOverlay, created through of. Equality and hash delegate to
 * the wrapped overlay, so separate handles for one overlay compare equal and hash alike.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.model.TileOverlay;

public final class TileOverlayHandle {

    final TileOverlay overlay;

    private TileOverlayHandle(TileOverlay tileOverlay) {
        this.overlay = tileOverlay;
    }

    public static TileOverlayHandle of(TileOverlay tileOverlay) {
        return new TileOverlayHandle(tileOverlay);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TileOverlayHandle)) {
            return false;
        } else {
            TileOverlayHandle otherHandle = (TileOverlayHandle) other;
            return this.overlay.equals(otherHandle.overlay);
        }
    }

    @Override
    public int hashCode() {
        return this.overlay.hashCode();
    }
}
