package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;

import ir.zallenex.sdk_common.MaptexLatLng;
import ir.zallenex.sdk_map.util.GmsToLatLngConverter;
import ir.zallenex.sdk_map.util.LatLngToGmsConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Thin wrapper over one Polyline. Every getter and setter forwards to it, and equality and hash
 * code come from the wrapped instance, not from the wrapper.
 */
public final class MaptexPolyline {

	/** The original google map sdk polyline. */
	final Polyline mOriginal;

	/**
	 * Instantiates new polyline wrapper with specified original google map sdk polyline.
	 * 
	 * @param original
	 *        the original google map sdk polyline
	 */
	private MaptexPolyline(Polyline original) {
		mOriginal = original;
	}

	/**
	 * Generates a new instance of {@link MaptexPolyline} class using the specified google map sdk polyline.
	 * 
	 * @param original
	 *        the original google map sdk polyline
	 * @return a new instance of {@link MaptexPolyline} class
	 */
	public static MaptexPolyline obtain(final Polyline original) {
		// A new wrapper is made on every call, so two wrappers for the same Polyline are different
		// objects. Compare them with equals, not ==.
		return new MaptexPolyline(original);
	}

	@Override
	public boolean equals(final Object other) {

		if (this == other) {
			return true;
		}

		if (!(other instanceof MaptexPolyline)) {
			return false;
		}

		final MaptexPolyline that = (MaptexPolyline) other;
		// Two wrappers are equal exactly when their wrapped polylines are equal, whichever wrapper
		// objects hold them.
		return mOriginal.equals(that.mOriginal);
	}

	/**
	 * Returns the color of the polyline in ARGB format, where each component takes 8 bits: AA RR GG BB.
	 * 
	 * @return the color of the polyline in ARGB format, where each component takes 8 bits: AA RR GG BB.
	 * @see Polyline#getColor()
	 */
	public int getColor() {
		return mOriginal.getColor();
	}

	/**
	 * Returns the id of the polyline.
	 * 
	 * @return the id of the polyline.
	 * @see Polyline#getId()
	 */
	public String getId() {
		return mOriginal.getId();
	}

	/**
	 * Returns the list of points defining the polyline.
	 * 
	 * @return the list of points defining the polyline.
	 * @see Polyline#getPoints()
	 */
	public List<MaptexLatLng> getPoints() {
		final List<LatLng> points = mOriginal.getPoints();
		// A null point list is returned as null rather than converted. Only a non-null list goes
		// through the converter.
		return points == null ? null : GmsToLatLngConverter.convert(points);
	}

	/**
	 * Returns the client tag associated with the polyline.
	 * 
	 * @return the client tag associated with the polyline.
	 * @see Polyline#getTag()
	 */
	public Object getTag() {
		return mOriginal.getTag();
	}

	/**
	 * Returns the width of the polyline, in screen pixels.
	 * 
	 * @return the width of the polyline, in screen pixels.
	 * @see Polyline#getWidth()
	 */
	public float getWidth() {
		return mOriginal.getWidth();
	}

	/**
	 * Returns the zIndex of the polyline.
	 * 
	 * @return the zIndex of the polyline.
	 * @see Polyline#getZIndex()
	 */
	public float getZIndex() {
		return mOriginal.getZIndex();
	}

	@Override
	public int hashCode() {
		// Uses the same wrapped object as equals, so wrappers that are equal always share a hash
		// code.
		return mOriginal.hashCode();
	}

	/**
	 * Returns whether the polyline is clickable.
	 * 
	 * @return whether the polyline is clickable.
	 * @see Polyline#isClickable()
	 */
	public boolean isClickable() {
		return mOriginal.isClickable();
	}

	/**
	 * Returns whether the polyline is geodesic on the Earth.
	 * 
	 * @return whether the polyline is geodesic on the Earth.
	 * @see Polyline#isGeodesic()
	 */
	public boolean isGeodesic() {
		return mOriginal.isGeodesic();
	}

	/**
	 * Returns whether the polyline is visible on the map.
	 * 
	 * @return whether the polyline is visible on the map.
	 * @see Polyline#isVisible()
	 */
	public boolean isVisible() {
		return mOriginal.isVisible();
	}

	/**
	 * Removes the polyline from the map.
	 * 
	 * @see Polyline#remove()
	 */
	public void remove() {
		mOriginal.remove();
	}

	/**
	 * Sets the polyline to be clickable.
	 * 
	 * @param clickable
	 *        {@code true} if the polyline is clickable; {@code false} otherwise.
	 * @see Polyline#setClickable(boolean)
	 */
	public void setClickable(boolean clickable) {
		mOriginal.setClickable(clickable);
	}

	/**
	 * Sets the color of the polyline in ARGB format, where each component takes 8 bits: AA RR GG BB.
	 * 
	 * @param color
	 *        the new color of the polyline.
	 * @see Polyline#setColor(int)
	 */
	public void setColor(int color) {
		mOriginal.setColor(color);
	}

	/**
	 * Sets the endCap of the polyline.
	 * 
	 * @param endCap
	 *        the endCap of the polyline.
	 * @see Polyline#setEndCap(com.google.android.gms.maps.model.Cap)
	 */
	public void setEndCap(MaptexRoundCap endCap) {
		// The cap is handed over unchanged, which compiles only because MaptexRoundCap is accepted
		// where the Polyline expects its own cap type.
		mOriginal.setEndCap(endCap);
	}

	/**
	 * Sets whether this segment is geodesic.
	 * 
	 * @param geodesic
	 *        a boolean indicating if the segment is geodesic.
	 * @see Polyline#setGeodesic(boolean)
	 */
	public void setGeodesic(boolean geodesic) {
		mOriginal.setGeodesic(geodesic);
	}

	/**
	 * Sets the pattern for the polyline.
	 * 
	 * @param pattern
	 *        the pattern for the polyline.
	 * @see Polyline#setPattern(List)
	 */
	public void setPattern(List<PatternWrapper> pattern) {
		// The pattern must not be null, or the loop throws NullPointerException. An empty list
		// gives an empty pattern, and items keep the caller's order.
		final List<PatternItem> items = new ArrayList<PatternItem>();

		for (final PatternWrapper pat : pattern) {
			items.add(pat.pattern);
		}

		mOriginal.setPattern(items);
	}

	/**
	 * Sets the points defining the polyline.
	 * 
	 * @param points
	 *        the new points for the polyline.
	 * @see Polyline#setPoints(List)
	 */
	public void setPoints(List<MaptexLatLng> points) {
		// Null is forwarded as null, and a non-null list is converted before it reaches the
		// wrapped polyline.
		mOriginal.setPoints(points == null ? null : LatLngToGmsConverter.convert(points));
	}

	/**
	 * Sets the startCap of the polyline.
	 * 
	 * @param startCap
	 *        the startCap of the polyline.
	 * @see Polyline#setStartCap(com.google.android.gms.maps.model.Cap)
	 */
	public void setStartCap(MaptexRoundCap startCap) {
		mOriginal.setStartCap(startCap);
	}

	/**
	 * Sets the client tag associated with the polyline. This can be set to any object, but will not affect the visual
	 * output.
	 * 
	 * @param tag
	 *        the polyline client tag.
	 * @see Polyline#setTag(Object)
	 */
	public void setTag(Object tag) {
		mOriginal.setTag(tag);
	}

	/**
	 * Sets whether the polyline is visible on the map.
	 * 
	 * @param visible
	 *        {@code true} if the polyline is visible; {@code false} otherwise.
	 * @see Polyline#setVisible(boolean)
	 */
	public void setVisible(boolean visible) {
		mOriginal.setVisible(visible);
	}

	/**
	 * Sets the width of the polyline, specified in screen pixels.
	 * 
	 * @param width
	 *        the new width of the polyline.
	 * @see Polyline#setWidth(float)
	 */
	public void setWidth(float width) {
		mOriginal.setWidth(width);
	}

	/**
	 * Sets the zIndex of the polyline.
	 * 
	 * @param zIndex
	 *        the new zIndex of the polyline.
	 * @see Polyline#setZIndex(float)
	 */
	public void setZIndex(float zIndex) {
		mOriginal.setZIndex(zIndex);
	}
}
