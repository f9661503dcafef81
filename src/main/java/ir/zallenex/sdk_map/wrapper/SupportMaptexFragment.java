/*
 * Support fragment that hosts a Google Maps map view and forwards its lifecycle to a remote
 * fragment delegate. DelegateHelper creates that delegate once it has both an activity, from
 * onAttach or onInflate, and a creation listener from its base helper. It then flushes queued
 * map-ready callbacks into the delegate. LifecycleDelegate turns each lifecycle call into a remote
 * call and rethrows RemoteException as the unchecked RuntimeRemoteException. Map options reach the
 * delegate under the "MapOptions" key, from fragment arguments in onCreate or from layout
 * attributes in onInflate.
 */
package ir.zallenex.sdk_map.wrapper;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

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

public class SupportMaptexFragment extends Fragment {
  /**
   * Created with the fragment, before the constructor body runs, so the constructor can already
   * queue a callback.
   */
  private final SupportMaptexFragment.DelegateHelper lifecycleHelper = new SupportMaptexFragment.DelegateHelper(this);

  public SupportMaptexFragment() {
    // Registers a ready listener for this fragment at construction. Because getMaptexAsync checks
    // the main thread, instances must be created on it.
    this.getMaptexAsync(new SupportFragmentReadyListener(this));
  }

  public static SupportMaptexFragment newInstance() {
    return new SupportMaptexFragment();
  }

  public static SupportMaptexFragment newInstance(MapOptions options) {
    SupportMaptexFragment fragment = new SupportMaptexFragment();
    Bundle args = new Bundle();
    // Stored under the same key that LifecycleDelegate.onCreate reads back from the arguments.
    args.putParcelable("MapOptions", options);
    fragment.setArguments(args);
    return fragment;
  }

  public void getMaptexAsync(OnMaptexReadyCallback callback) {
    Preconditions.checkMainThread("getMapAsync must be called on the main thread.");
    // The wrapper is an OnMapReadyCallback that carries this fragment and the caller's callback.
    // It is queued until the delegate exists, or forwarded at once if it already does.
    this.lifecycleHelper.addMapCallback(new SupportFragmentMapReadyListener(this, callback));
  }

  @Override
  public void setArguments(Bundle args) {
    super.setArguments(args);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // Lets the bundle unparcel this library's classes, such as MapOptions, when it is read.
      savedInstanceState.setClassLoader(SupportMaptexFragment.class.getClassLoader());
    }
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Attaching the activity may complete delegate creation if the base helper has already asked
    // for it.
    this.lifecycleHelper.attachActivity(activity);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.lifecycleHelper.onCreate(savedInstanceState);
  }



  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = this.lifecycleHelper.onCreateView(inflater, container, savedInstanceState);
    // Made clickable so touches are consumed by the map view rather than passed to views behind
    // it.
    view.setClickable(true);
    return view;
  }

  @Override
  public void onDestroy() {
    this.lifecycleHelper.onDestroy();
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    this.lifecycleHelper.onDestroyView();
    super.onDestroyView();
  }

  public final void onEnterAmbient(Bundle ambientDetails) {
    Preconditions.checkMainThread("onEnterAmbient must be called on the main thread.");
    DeferredLifecycleHelper helper;
    // Ambient calls are dropped silently while no delegate exists yet.
    if ((helper = this.lifecycleHelper).getDelegate() != null) {
      ((LifecycleDelegate)helper.getDelegate()).enterAmbient(ambientDetails);
    }

  }

  public final void onExitAmbient() {
    Preconditions.checkMainThread("onExitAmbient must be called on the main thread.");
    DeferredLifecycleHelper helper;
    if ((helper = this.lifecycleHelper).getDelegate() != null) {
      ((LifecycleDelegate)helper.getDelegate()).exitAmbient();
    }

  }

  @Override
  public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
    StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
    // Relaxes StrictMode for the calling thread during inflation; the finally block restores the
    // old policy even if inflation throws.
    StrictMode.setThreadPolicy((new StrictMode.ThreadPolicy.Builder(oldPolicy)).permitAll().build());

    try {
      super.onInflate(activity, attrs, savedInstanceState);
      this.lifecycleHelper.attachActivity(activity);
      // Options are built from the XML attributes and handed to the helper under "MapOptions",
      // where LifecycleDelegate.onInflate unwraps them.
      MapOptions options = MapOptions.fromAttributes(activity, attrs);
      Bundle optionsBundle = new Bundle();
      optionsBundle.putParcelable("MapOptions", options);
      this.lifecycleHelper.onInflate(activity, optionsBundle, savedInstanceState);
    } finally {
      StrictMode.setThreadPolicy(oldPolicy);
    }

  }

  @Override
  public void onLowMemory() {
    this.lifecycleHelper.onLowMemory();
    super.onLowMemory();
  }

  @Override
  public void onPause() {
    // Start and resume reach the delegate after the fragment, while pause, stop, destroy and low
    // memory reach it before, mirroring the order.
    this.lifecycleHelper.onPause();
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    this.lifecycleHelper.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    if (outState != null) {
      // Same class loader setup as in onActivityCreated, applied before the state is written.
      outState.setClassLoader(SupportMaptexFragment.class.getClassLoader());
    }

    super.onSaveInstanceState(outState);
    this.lifecycleHelper.onSaveInstanceState(outState);
  }

  @Override
  public void onStart() {
    super.onStart();
    this.lifecycleHelper.onStart();
  }

  @Override
  public void onStop() {
    this.lifecycleHelper.onStop();
    super.onStop();
  }

  /**
   * Bridges fragment lifecycle calls to one IMapFragmentDelegate; both references are null-checked
   * at construction.
   */
  static class LifecycleDelegate implements MapLifecycleDelegate {
    private final IMapFragmentDelegate delegate;
    private final Fragment fragment;

    public LifecycleDelegate(Fragment fragment, IMapFragmentDelegate delegate) {
      this.delegate = (IMapFragmentDelegate) Preconditions.checkNotNull(delegate);
      this.fragment = (Fragment)Preconditions.checkNotNull(fragment);
    }

    public final void exitAmbient() {
      try {
        this.delegate.onExitAmbient();
      } catch (RemoteException e) {
        // Remote failures surface as the unchecked RuntimeRemoteException, so lifecycle callers
        // need no throws clause; every method here does the same.
        throw new RuntimeRemoteException(e);
      }
    }

    public final void enterAmbient(Bundle ambientDetails) {
      try {
        Bundle remoteBundle = new Bundle();
        // The delegate gets a fresh bundle. zzby.zza is applied from the caller's bundle into it
        // before the remote call, and from it back into the caller's bundle afterwards. The same
        // pattern wraps onCreate, onCreateView, onInflate and onSaveInstanceState.
        zzby.zza(ambientDetails, remoteBundle);
        this.delegate.onEnterAmbient(remoteBundle);
        zzby.zza(remoteBundle, ambientDetails);
      } catch (RemoteException e) {
        throw new RuntimeRemoteException(e);
      }
    }

    @Override
    public final void getMapAsync(OnMapReadyCallback callback) {
      try {
        this.delegate.getMapAsync(new SupportFragmentMapReadyDelegate(this, callback));
      } catch (RemoteException e) {
        throw new RuntimeRemoteException(e);
      }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
      try {
        Bundle remoteBundle = new Bundle();
        zzby.zza(savedInstanceState, remoteBundle);
        Bundle arguments;
        // Options passed through newInstance are added to the remote bundle only when the
        // arguments carry the key; otherwise nothing extra is added.
        if ((arguments = this.fragment.getArguments()) != null && arguments.containsKey("MapOptions")) {
          zzby.zza(remoteBundle, "MapOptions", arguments.getParcelable("MapOptions"));
        }

        this.delegate.onCreate(remoteBundle);
        zzby.zza(remoteBundle, savedInstanceState);
      } catch (RemoteException e) {
        throw new RuntimeRemoteException(e);
      }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      try {
        Bundle remoteBundle = new Bundle();
        zzby.zza(savedInstanceState, remoteBundle);
        IObjectWrapper wrappedView = this.delegate.onCreateView(ObjectWrapper.wrap(inflater), ObjectWrapper.wrap(container), remoteBundle);
        zzby.zza(remoteBundle, savedInstanceState);

        View mapView = (View)ObjectWrapper.unwrap(wrappedView);
        DensityConverter converter = new DensityConverter();
        int bottomPadding = 35;
        // A negative bottom margin pushes the lowest 35 dp of the map view out of its frame.
        FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        newParams.setMargins(0,0,0,-converter.toPixels(inflater.getContext(), bottomPadding));
        mapView.setLayoutParams(newParams);
        mapView.requestLayout();

        return mapView;
      } catch (RemoteException e) {
        throw new RuntimeRemoteException(e);
      }

    }

    @Override
    public final void onDestroy() {
      try {
        this.delegate.onDestroy();
      } catch (RemoteException e) {
        throw new RuntimeRemoteException(e);
      }
    }

    @Override
    public final void onDestroyView() {
      try {
        this.delegate.onDestroyView();
      } catch (RemoteException e) {
        throw new RuntimeRemoteException(e);
      }
    }

    @Override
    public final void onInflate(Activity activity, Bundle attrs, Bundle savedInstanceState) {
      // Reads the options stored by SupportMaptexFragment.onInflate and passes the options they
      // wrap to the delegate.
      MapOptions options = (MapOptions) attrs.getParcelable("MapOptions");
      try {
        Bundle remoteBundle = new Bundle();
        zzby.zza(savedInstanceState, remoteBundle);
        this.delegate.onInflate(ObjectWrapper.wrap(activity), options.options, remoteBundle);
        zzby.zza(remoteBundle, savedInstanceState);
      } catch (RemoteException e) {
        throw new RuntimeRemoteException(e);
      }
    }

    @Override
    public final void onLowMemory() {
      try {
        this.delegate.onLowMemory();
      } catch (RemoteException e) {
        throw new RuntimeRemoteException(e);
      }
    }

    @Override
    public final void onPause() {
      try {
        this.delegate.onPause();
      } catch (RemoteException e) {
        throw new RuntimeRemoteException(e);
      }
    }

    @Override
    public final void onResume() {
      try {
        this.delegate.onResume();
      } catch (RemoteException e) {
        throw new RuntimeRemoteException(e);
      }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
      try {
        Bundle remoteBundle = new Bundle();
        zzby.zza(outState, remoteBundle);
        this.delegate.onSaveInstanceState(remoteBundle);
        zzby.zza(remoteBundle, outState);
      } catch (RemoteException e) {
        throw new RuntimeRemoteException(e);
      }
    }

    @Override
    public final void onStart() {
      try {
        this.delegate.onStart();
      } catch (RemoteException e) {
        throw new RuntimeRemoteException(e);
      }
    }

    @Override
    public final void onStop() {
      try {
        this.delegate.onStop();
      } catch (RemoteException e) {
        throw new RuntimeRemoteException(e);
      }
    }
  }

  /**
   * Defers delegate creation until both inputs exist, and holds map callbacks that are registered
   * before then.
   */
  static class DelegateHelper extends DeferredLifecycleHelper<LifecycleDelegate> {
    private final Fragment fragment;
    /**
     * Callbacks registered before the delegate exists, kept in registration order; they are
     * flushed and cleared once it is created.
     */
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList();
    private Activity activity;
    private OnDelegateCreatedListener<LifecycleDelegate> delegateListener;

    DelegateHelper(Fragment fragment) {
      this.fragment = fragment;
    }

    private final void createDelegateIfReady() {
      // Runs only when the activity and the listener are both set and no delegate exists yet, so
      // repeated attach or create calls build at most one delegate.
      if (this.activity != null && this.delegateListener != null && this.getDelegate() == null) {
        try {
          MapsInitializer.initialize(this.activity);
          IMapFragmentDelegate fragmentDelegate = zzbz.zza(this.activity).zzc(ObjectWrapper.wrap(this.activity));
          // With no remote delegate, creation is abandoned and pending callbacks stay queued for a
          // later attempt.
          if (fragmentDelegate == null) {
            return;
          }

          this.delegateListener.onDelegateCreated(new LifecycleDelegate(this.fragment, fragmentDelegate));
          // The loop relies on onDelegateCreated having stored the new delegate, which getDelegate
          // then returns.
          Iterator callbackIterator = this.pendingCallbacks.iterator();

          while(callbackIterator.hasNext()) {
            OnMapReadyCallback callback = (OnMapReadyCallback)callbackIterator.next();
            ((LifecycleDelegate)this.getDelegate()).getMapAsync(callback);
          }

          this.pendingCallbacks.clear();
        } catch (RemoteException e) {
          throw new RuntimeRemoteException(e);
        } catch (GooglePlayServicesNotAvailableException e) {
          // If Play services is unavailable, no delegate is created and the callbacks remain
          // pending; nothing is thrown.
          return;
        }
      }

    }

    private final void attachActivity(Activity activity) {
      this.activity = activity;
      this.createDelegateIfReady();
    }

    public final void addMapCallback(OnMapReadyCallback callback) {
      // Once the delegate exists, queued callbacks have already been flushed, so later ones are
      // forwarded directly.
      if (this.getDelegate() != null) {
        ((LifecycleDelegate)this.getDelegate()).getMapAsync(callback);
      } else {
        this.pendingCallbacks.add(callback);
      }

    }

    @Override
    protected final void createDelegate(OnDelegateCreatedListener<LifecycleDelegate> listener) {
      // Called by the base DeferredLifecycleHelper to request the delegate. The listener is kept,
      // and creation waits for attachActivity if no activity is set yet.
      this.delegateListener = listener;
      this.createDelegateIfReady();
    }
  }
}
