/*
 * Hosts a map view inside a platform Fragment by forwarding each lifecycle call to a Google Maps
 * fragment delegate obtained through Google Play services. MapDelegateHelper holds the activity
 * and the creation listener, builds the delegate once both are present, and then replays any ready
 * callbacks queued before that point. FragmentLifecycleDelegate wraps the remote delegate, turns
 * RemoteException into RuntimeRemoteException, and passes bundles through zzby.zza around each
 * call. Map options reach the delegate by one of two routes: fragment arguments at onCreate, or
 * XML attributes at onInflate. Until a delegate exists, ambient calls are dropped and ready
 * callbacks are queued.
 */
package ir.zallenex.sdk_map.wrapper;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.dynamic.OnDelegateCreatedListener;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.internal.MapLifecycleDelegate;
import com.google.android.gms.maps.internal.zzby;
import com.google.android.gms.maps.internal.zzbz;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MaptexFragment extends Fragment {

    /**
     * Created with the fragment and shared by every lifecycle method; it owns the delegate and the
     * queue of ready callbacks.
     */
    private final MapDelegateHelper lifecycleHelper = new MapDelegateHelper(this);

    /**
     * Registers a FragmentCallbackAdapter at construction, so it is always the first callback
     * queued; that path checks the main thread, so the fragment must be constructed on the main
     * thread.
     */
    public MaptexFragment() {
        getMaptexAsync(new FragmentCallbackAdapter(this));
    }

    public static MaptexFragment newInstance() {
        return new MaptexFragment();
    }

    /**
     * Stores the options in the arguments under "MapOptions", the same key
     * FragmentLifecycleDelegate.onCreate looks for when it builds the delegate's create bundle.
     */
    public static MaptexFragment newInstance(MapOptions options) {
        MaptexFragment fragment = new MaptexFragment();
        Bundle args = new Bundle();
        args.putParcelable("MapOptions", options);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Before the delegate exists, the wrapped callback is queued; after that, it goes straight to
     * the delegate's getMapAsync.
     */
    public void getMaptexAsync(OnMaptexReadyCallback onMapReadyCallback) {
        Preconditions.checkMainThread("getMapAsync must be called on the main thread.");
        this.lifecycleHelper.whenMapReady(new ReadyCallbackRelay(this, onMapReadyCallback));
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Setting this class's loader first lets the bundle unmarshal parcelables defined in
            // this library, such as MapOptions.
            savedInstanceState.setClassLoader(MaptexFragment.class.getClassLoader());
        }

        super.onActivityCreated(savedInstanceState);
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Supplying the activity may be the last missing input, so this call can create the
        // delegate and replay queued callbacks.
        this.lifecycleHelper.setActivity(activity);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lifecycleHelper.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = this.lifecycleHelper.onCreateView(layoutInflater, viewGroup, bundle);
        // The view is made clickable so it consumes touch events instead of passing them to views
        // behind it.
        view.setClickable(true);
        return view;
    }

    public void onDestroy() {
        // Teardown calls reach the delegate before the platform's own handling, the reverse of
        // onStart and onResume, which call super first.
        this.lifecycleHelper.onDestroy();
        super.onDestroy();
    }

    public void onDestroyView() {
        this.lifecycleHelper.onDestroyView();
        super.onDestroyView();
    }

    public final void onEnterAmbient(Bundle ambientDetails) {
        Preconditions.checkMainThread("onEnterAmbient must be called on the main thread.");
        DeferredLifecycleHelper<FragmentLifecycleDelegate> helper = this.lifecycleHelper;
        // With no delegate yet, the ambient call is silently dropped rather than queued.
        if (helper.getDelegate() != null) {
            ((FragmentLifecycleDelegate) helper.getDelegate()).enterAmbient(ambientDetails);
        }

    }

    public final void onExitAmbient() {
        Preconditions.checkMainThread("onExitAmbient must be called on the main thread.");
        DeferredLifecycleHelper<FragmentLifecycleDelegate> helper = this.lifecycleHelper;
        if (helper.getDelegate() != null) {
            ((FragmentLifecycleDelegate) helper.getDelegate()).exitAmbient();
        }

    }

    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState)
    {
        // The thread policy is relaxed to permitAll for inflation and restored in finally, even if
        // any step throws.
        StrictMode.ThreadPolicy old = StrictMode.getThreadPolicy();

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder(old).permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try {
            super.onInflate(activity, attrs, savedInstanceState);
            this.lifecycleHelper.setActivity(activity);
            // Options read from the XML attributes travel to the delegate in a new bundle under
            // "MapOptions", the key FragmentLifecycleDelegate.onInflate reads.
            MapOptions options = MapOptions.fromAttributes(activity, attrs);
            Bundle bundle = new Bundle();
            bundle.putParcelable("MapOptions", options);
            this.lifecycleHelper.onInflate(activity, bundle, savedInstanceState);
        }finally {
            StrictMode.setThreadPolicy(old);
        }

    }

    public void onLowMemory() {
        this.lifecycleHelper.onLowMemory();
        super.onLowMemory();
    }

    public void onPause() {
        this.lifecycleHelper.onPause();
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        this.lifecycleHelper.onResume();
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Same class-loader step as in onActivityCreated, done before both super and the delegate
        // write into the bundle.
        if (savedInstanceState != null) {
            savedInstanceState.setClassLoader(MaptexFragment.class.getClassLoader());
        }

        super.onSaveInstanceState(savedInstanceState);
        this.lifecycleHelper.onSaveInstanceState(savedInstanceState);
    }

    public void onStart() {
        super.onStart();
        this.lifecycleHelper.onStart();
    }

    public void onStop() {
        this.lifecycleHelper.onStop();
        super.onStop();
    }

    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    /**
     * Adapts the remote IMapFragmentDelegate to MapLifecycleDelegate; each method converts the
     * checked RemoteException into an unchecked RuntimeRemoteException, so the fragment's
     * lifecycle methods need no throws clause.
     */
    static class FragmentLifecycleDelegate implements MapLifecycleDelegate {
        private final IMapFragmentDelegate delegate;
        private final Fragment fragment;

        public FragmentLifecycleDelegate(Fragment fragment, IMapFragmentDelegate delegate) {
            // checkNotNull throws on a null delegate or fragment, so a half-built wrapper never
            // reaches the helper.
            this.delegate = Preconditions.checkNotNull(delegate);
            this.fragment = Preconditions.checkNotNull(fragment);
        }

        public final void exitAmbient() {
            try {
                this.delegate.onExitAmbient();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        public final void enterAmbient(Bundle ambientDetails) {
            try {
                // Each bundle-carrying call gives the delegate a fresh Bundle rather than the
                // caller's, with zzby.zza run from caller to copy before the call and from copy to
                // caller after it.
                Bundle copy = new Bundle();
                zzby.zza(ambientDetails, copy);
                this.delegate.onEnterAmbient(copy);
                zzby.zza(copy, ambientDetails);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        /**
         * The callback is wrapped in FragmentMapReadyDelegate before it is passed to the remote
         * delegate.
         */
        public final void getMapAsync(OnMapReadyCallback callback) {
            try {
                this.delegate.getMapAsync(new FragmentMapReadyDelegate(this, callback));
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        public final void onCreate(Bundle savedInstanceState) {
            try {
                Bundle copy = new Bundle();
                zzby.zza(savedInstanceState, copy);
                // The "MapOptions" value set by newInstance(MapOptions) is handed to zzby.zza with
                // the copy before delegate.onCreate sees it; without arguments or that key, this
                // step is skipped.
                Bundle argumentsBundle = fragment.getArguments();
                if (argumentsBundle != null && argumentsBundle.containsKey("MapOptions")) {
                    zzby.zza(copy, "MapOptions", argumentsBundle.getParcelable("MapOptions"));
                }
                this.delegate.onCreate(copy);
                zzby.zza(copy, savedInstanceState);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }

        }

        public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
            try {
                Bundle copy = new Bundle();
                zzby.zza(savedInstanceState, copy);
                IObjectWrapper wrappedView = this.delegate.onCreateView(ObjectWrapper.wrap(layoutInflater), ObjectWrapper.wrap(viewGroup), copy);
                zzby.zza(copy, savedInstanceState);
                // The delegate returns its view inside an IObjectWrapper; unwrap yields the
                // platform View.
                View view =  (View)ObjectWrapper.unwrap(wrappedView);

                // Push the map's bottom edge 35dp past its container.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0, -new DensityConverter().toPixels(layoutInflater.getContext(), 35.0F));
                // These MATCH_PARENT params replace any layout params the delegate's view came
                // with.
                view.setLayoutParams(params);
                view.requestLayout();

                return view;
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        public final void onDestroy() {
            try {
                this.delegate.onDestroy();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }

        }

        public final void onDestroyView() {
            try {
                this.delegate.onDestroyView();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }

        }

        public final void onInflate(Activity activity, Bundle attrs, Bundle savedInstanceState) {
            // The attrs bundle is expected to carry options under "MapOptions", as
            // MaptexFragment.onInflate builds it; this read sits outside the try, so only the
            // delegate call's RemoteException is wrapped.
            MapOptions options = (MapOptions) attrs.getParcelable("MapOptions");
            try {
                Bundle copy = new Bundle();
                zzby.zza(savedInstanceState, copy);
                this.delegate.onInflate(ObjectWrapper.wrap(activity), options.options, copy);
                zzby.zza(copy, savedInstanceState);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }

        }

        public final void onLowMemory() {
            try {
                this.delegate.onLowMemory();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }

        }

        public final void onPause() {
            try {
                this.delegate.onPause();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }

        }

        public final void onResume() {
            try {
                this.delegate.onResume();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }

        }

        public final void onSaveInstanceState(Bundle savedInstanceState) {
            try {
                Bundle copy = new Bundle();
                zzby.zza(savedInstanceState, copy);
                this.delegate.onSaveInstanceState(copy);
                zzby.zza(copy, savedInstanceState);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }

        }

        public final void onStart() {
            try {
                this.delegate.onStart();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }

        }

        public final void onStop() {
            try {
                this.delegate.onStop();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }

        }
    }

    /**
     * Builds the fragment delegate lazily: it needs both an activity and the listener handed in by
     * createDelegate, in either order, and it keeps any OnMapReadyCallbacks requested before then.
     */
    static class MapDelegateHelper extends DeferredLifecycleHelper<FragmentLifecycleDelegate> {
        private OnDelegateCreatedListener<FragmentLifecycleDelegate> createdListener;
        private Activity activity;
        private final Fragment fragment;
        private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();

        MapDelegateHelper(Fragment fragment) {
            this.fragment = fragment;
        }

        protected final void createDelegate(OnDelegateCreatedListener<FragmentLifecycleDelegate> listener) {
            this.createdListener = listener;
            this.createDelegateIfReady();
        }

        private final void createDelegateIfReady() {
            // Runs only when both inputs are set and no delegate exists yet, so repeat calls from
            // setActivity or createDelegate never build a second delegate.
            if (this.activity != null && this.createdListener != null && this.getDelegate() == null) {
                try {
                    MapsInitializer.initialize(this.activity);
                    IMapFragmentDelegate delegate = zzbz.zza(this.activity).zzc(ObjectWrapper.wrap(this.activity));
                    // A null delegate leaves everything as it was: no delegate is set, and queued
                    // callbacks stay queued for a later attempt.
                    if (delegate == null) {
                        return;
                    }

                    this.createdListener.onDelegateCreated(new FragmentLifecycleDelegate(this.fragment, delegate));
                    // Replay reads getDelegate(), so it must come after onDelegateCreated;
                    // callbacks go out in the order they were queued, and then the queue is
                    // emptied.
                    Iterator<OnMapReadyCallback> iterator = this.pendingCallbacks.iterator();

                    while(iterator.hasNext()) {
                        OnMapReadyCallback callback = iterator.next();
                        this.getDelegate().getMapAsync(callback);
                    }

                    this.pendingCallbacks.clear();
                } catch (RemoteException e) {
                    // A RemoteException from initialization or the delegate lookup is rethrown
                    // unchecked, whereas missing Play services only leave callbacks queued.
                    throw new RuntimeRemoteException(e);
                } catch (GooglePlayServicesNotAvailableException e) {
                    // Play services missing: no map delegate is created.
                }

            }
        }

        private final void setActivity(Activity activity) {
            this.activity = activity;
            this.createDelegateIfReady();
        }

        /**
         * Example: two calls before onAttach put two callbacks in pendingCallbacks; once the
         * delegate is built, both go to its getMapAsync in order, and any later call goes straight
         * through.
         */
        public final void whenMapReady(OnMapReadyCallback callback) {
            if (this.getDelegate() != null) {
                ((FragmentLifecycleDelegate)this.getDelegate()).getMapAsync(callback);
            } else {
                this.pendingCallbacks.add(callback);
            }
        }
    }
}
