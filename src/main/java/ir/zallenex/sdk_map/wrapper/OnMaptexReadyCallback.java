package ir.zallenex.sdk_map.wrapper;

/**
 * Interface definition for a callback to be invoked when the map is ready to be used.
 */
public interface OnMaptexReadyCallback {

    /**
     * Called when the map is ready to use.
     *
     * @param maptexMap the map instance that is ready.
     */
  void onMaptexReady(MaptexMap maptexMap);

}
