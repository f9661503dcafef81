package ir.zallenex.sdk_map.wrapper;

/**
 * Ready callback bound to one MaptexFragment, which is fixed at construction.
 */
class FragmentCallbackAdapter implements OnMaptexReadyCallback {
    final MaptexFragment fragment;

    FragmentCallbackAdapter(final MaptexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMaptexReady(MaptexMap map) {
    }
}
