/*
 * Receives the MaptexMap ready notification for a SupportMaptexFragment. It takes no action on the
 * map.
 */
package ir.zallenex.sdk_map.wrapper;

class SupportFragmentReadyListener implements OnMaptexReadyCallback {
    final SupportMaptexFragment fragment;

    SupportFragmentReadyListener(final SupportMaptexFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onMaptexReady(MaptexMap map) {

    }
}
