/*
 * Lets a MaptexMap.CancelableCallback be used where the Google map expects its own
 * CancelableCallback, forwarding onCancel and onFinish one to one.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.GoogleMap;

class CancelableCallbackAdapter implements GoogleMap.CancelableCallback {
    final MaptexMap map;
    final MaptexMap.CancelableCallback callback;

    CancelableCallbackAdapter(MaptexMap map, MaptexMap.CancelableCallback wrapped) {
        this.map = map;
        this.callback = wrapped;
    }


    @Override
    public void onCancel() {
        callback.onCancel();
    }

    @Override
    public void onFinish() {
        callback.onFinish();
    }
}
