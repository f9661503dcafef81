/*
 * Package-visible holder for a single Google Maps PatternItem.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.model.PatternItem;

public class PatternWrapper {
    PatternItem pattern;
}
