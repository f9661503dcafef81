package ir.zallenex.sdk_map.wrapper;

import android.app.Activity;
import android.content.Context;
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
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.dynamic.OnDelegateCreatedListener;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IMapViewDelegate;
import com.google.android.gms.maps.internal.MapLifecycleDelegate;
import com.google.android.gms.maps.internal.zzby;
import com.google.android.gms.maps.internal.zzbz;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import ir.zallenex.sdk_map.MapSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * A view for displaying a map.
 * <p>
 * The map is obtained asynchronously by calling {@link MaptexView#getMaptexAsync(OnMaptexReadyCallback)}.
 * <p>
 * Some methods require that you implement the {@link OnMaptexReadyCallback} interface.
 * <p>
 * Users are required to make the appropriate call to the Lifecycle Methods (such as {@link MaptexView#onStart()}) of
 * this view to drive its behavior
 * 
 * @see OnMaptexReadyCallback
 * @see MapOptions
 * @see MaptexView#MaptexView(Context, MapOptions)
 */
public class MaptexView extends FrameLayout {

	/** A helper class for defining a delegate for a map view. */
	static class MapViewDelegate implements MapLifecycleDelegate {

		/** A remote implementation for providing the underlying implementation of the map view. */
		private final IMapViewDelegate mapViewDelegate;
		/** View group of this delegate. */
		private final ViewGroup container;
		/** View of this delegate. */
		private View view;

		/**
		 * Instantiates a new delegate using specified container and map view delegate.
		 * 
		 * @param container
		 *        the container for the delegate
		 * @param mapViewDelegate
		 *        the map view remote implementation
		 */
		public MapViewDelegate(final ViewGroup container, final IMapViewDelegate mapViewDelegate) {
			// Both arguments are checked here so a null fails at construction rather than at the
			// first lifecycle call.
			this.mapViewDelegate = Preconditions.checkNotNull(mapViewDelegate);
			this.container = Preconditions.checkNotNull(container);
		}

		/**
		 * Prepares the map view for exiting ambient mode.
		 * <p>
		 * Exits ambient mode, allowing the map view to return to regular (non-ambient) state.
		 */
		public final void exitAmbient() {
			// Every remote call in this class wraps RemoteException in the unchecked
			// RuntimeRemoteException, so callers see no checked exception.
			try {
				mapViewDelegate.onExitAmbient();
			} catch (final RemoteException e) {
				throw new RuntimeRemoteException(e);
			}
		}

		/**
		 * Prepares the map view for entering ambient mode.
		 * 
		 * @param ambientDetails
		 *        the information and properties about the ambient state entered. Can be {@code null}.
		 */
		public final void enterAmbient(final Bundle ambientDetails) {
			try {
				// The delegate never receives the caller's bundle. A fresh Bundle goes in, and
				// zzby.zza is applied before and after the call with its arguments swapped. The
				// same pattern appears in onCreate and onSaveInstanceState.
				final Bundle arguments = new Bundle();
				zzby.zza(ambientDetails, arguments);
				mapViewDelegate.onEnterAmbient(arguments);
				zzby.zza(arguments, ambientDetails);
			} catch (final RemoteException e) {
				throw new RuntimeRemoteException(e);
			}
		}

		@Override
		public final void getMapAsync(final OnMapReadyCallback callback) {
			try {
				mapViewDelegate.getMapAsync(new ViewMapReadyDelegate(this, callback));
			} catch (final RemoteException e) {
				throw new RuntimeRemoteException(e);
			}
		}

		@Override
		public final void onCreate(final Bundle savedInstanceState) {
			try {
				final Bundle arguments = new Bundle();
				zzby.zza(savedInstanceState, arguments);
				mapViewDelegate.onCreate(arguments);
				zzby.zza(arguments, savedInstanceState);
				// The view can only be fetched after the remote onCreate, so this must stay after
				// it.
				view = (View) ObjectWrapper.unwrap(mapViewDelegate.getView());

				final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				final DensityConverter densityConverter = new DensityConverter();
				// The value from toPixels for 35 is negated and used as the bottom margin. For
				// example, if toPixels returns 70, the map view's bottom sits 70 px below the
				// container's bottom edge.
				final int logoHeight = 0 - densityConverter.toPixels(MapSDK.getContext(), 35.0F);
				params.setMargins(0, 0, 0, logoHeight);
				view.setLayoutParams(params);
				view.requestLayout();
				// The container is the MaptexView itself, so any children it already held are
				// dropped. This also keeps a repeated onCreate from stacking two map views.
				container.removeAllViews();
				container.addView(view);

			} catch (final RemoteException e) {
				throw new RuntimeRemoteException(e);
			}
		}

		@Override
		public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
			// This view attaches itself in onCreate to the container given at construction, so the
			// fragment-style view hooks are rejected.
			throw new UnsupportedOperationException("onCreateView not allowed on MaptexViewDelegate");
		}

		@Override
		public final void onDestroy() {
			try {
				mapViewDelegate.onDestroy();
			} catch (final RemoteException e) {
				throw new RuntimeRemoteException(e);
			}
		}

		@Override
		public final void onDestroyView() {
			throw new UnsupportedOperationException("onDestroyView not allowed on MapViewDelegate");
		}

		@Override
		public final void onInflate(final Activity activity, final Bundle attrs, final Bundle savedInstanceState) {
			throw new UnsupportedOperationException("onInflate not allowed on MapViewDelegate");
		}

		@Override
		public final void onLowMemory() {
			try {
				mapViewDelegate.onLowMemory();
			} catch (final RemoteException e) {
				throw new RuntimeRemoteException(e);
			}
		}

		@Override
		public final void onPause() {
			try {
				mapViewDelegate.onPause();
			} catch (final RemoteException e) {
				throw new RuntimeRemoteException(e);
			}
		}

		@Override
		public final void onResume() {
			try {
				mapViewDelegate.onResume();
			} catch (final RemoteException e) {
				throw new RuntimeRemoteException(e);
			}
		}

		@Override
		public final void onSaveInstanceState(final Bundle savedInstanceState) {
			try {
				final Bundle arguments = new Bundle();
				zzby.zza(savedInstanceState, arguments);
				mapViewDelegate.onSaveInstanceState(arguments);
				zzby.zza(arguments, savedInstanceState);
			} catch (final RemoteException e) {
				throw new RuntimeRemoteException(e);
			}
		}

		@Override
		public final void onStart() {
			try {
				mapViewDelegate.onStart();
			} catch (final RemoteException e) {
				throw new RuntimeRemoteException(e);
			}
		}

		@Override
		public final void onStop() {
			try {
				mapViewDelegate.onStop();
			} catch (final RemoteException e) {
				throw new RuntimeRemoteException(e);
			}
		}
	}

	/**
	 * Contains helper methods to define a delegate for the map view.
	 */
	static class MapDelegateHelper extends DeferredLifecycleHelper<MapViewDelegate> {
		/** The view's container. */
		private final ViewGroup container;
		/** The view's context. */
		private final Context context;
		/** The map's last specified options. */
		private final GoogleMapOptions options;
		/** The list of pending map ready callbacks. */
		private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<OnMapReadyCallback>();
		/** The listener for the map delegate creation. */
		private OnDelegateCreatedListener<MapViewDelegate> delegateCreatedListener;

		/**
		 * Instantiates a new helper with specified container, context, and map options.
		 * 
		 * @param container
		 *        the view's container
		 * @param context
		 *        the view's context
		 * @param options
		 *        the map's options to apply to its underlying view, may be {@code null}
		 */
		MapDelegateHelper(final ViewGroup container, final Context context, final MapOptions options) {
			this.container = container;
			this.context = context;
			// Null options are passed on as null to the remote factory in createDelegate.
			this.options = options == null ? null : options.options;
		}

		/**
		 * Requests the map. If the delegate is not created yet, the callback is queued until it is.
		 * 
		 * @param callback
		 *        the map ready callback to be invoked when the map is available
		 */
		public final void requestMap(final OnMapReadyCallback callback) {
			// Until a delegate exists, callbacks wait in pendingCallbacks, which createDelegate
			// flushes.
			if (getDelegate() != null) {
				getDelegate().getMapAsync(callback);
			} else {
				pendingCallbacks.add(callback);
			}
		}

		@Override
		protected final void createDelegate(final OnDelegateCreatedListener<MapViewDelegate> listener) {
			// The listener is stored even when returning early. An existing delegate stops a
			// second remote map view from being created.
			delegateCreatedListener = listener;
			if (delegateCreatedListener == null || getDelegate() != null) {
				return;
			}

			// If Play services are unavailable, or the factory returns null, no delegate is set
			// and queued callbacks stay queued. onCreate then shows the unavailable message.
			try {
				// The maps library is initialised before the delegate factory is asked for a view.
				MapsInitializer.initialize(context);
				final IMapViewDelegate mapViewDelegate = zzbz.zza(context).zza(ObjectWrapper.wrap(context), options);
				if (mapViewDelegate == null) {
					return;
				}
				// The pending callbacks below call getDelegate(), so the listener must have stored
				// the new delegate by the time this returns.
				delegateCreatedListener.onDelegateCreated(new MapViewDelegate(container, mapViewDelegate));

				for (final OnMapReadyCallback callback : pendingCallbacks) {
					getDelegate().getMapAsync(callback);
				}
				// Cleared after flushing so that no callback is sent to getMapAsync twice.
				pendingCallbacks.clear();

			} catch (final RemoteException e) {
				throw new RuntimeRemoteException(e);
			} catch (final GooglePlayServicesNotAvailableException e) {
				/* ignore. */
			}

		}
	}

	/** The map delegate helper. */
	private final MapDelegateHelper mapDelegateHelper;

	/**
	 * Creates a view for a map without any defined initialization options.
	 * 
	 * @param context
	 *        the activity context for the view
	 * 
	 * @see GoogleMapOptions
	 */
	public MaptexView(final Context context) {
		super(context);
		// No options are given, so the remote factory receives null options.
		mapDelegateHelper = new MapDelegateHelper(this, context, null);
		// All four constructors make the view clickable.
		setClickable(true);
	}

	/**
	 * Creates a view for a map with initialization options read from the XML attributes. This constructor is called
	 * when inflating a view from XML.
	 * 
	 * @param context
	 *        the activity context for the view
	 * @param attrs
	 *        the attributes for the view inflated from XML
	 * 
	 * @see GoogleMapOptions
	 */
	public MaptexView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// Options are read from the XML attributes at construction, so later changes to the
		// attributes have no effect.
		this.mapDelegateHelper = new MapDelegateHelper(this, context, MapOptions.fromAttributes(context, attrs));
		setClickable(true);
	}

	/**
	 * Creates a view for a map with initialization options read from the XML attributes. This constructor is called
	 * when inflating a view from XML.
	 * 
	 * @param context
	 *        the activity context for the view
	 * @param attrs
	 *        the attributes for the view inflated from XML
	 * @param defStyle
	 *        the default style to apply to this view
	 * 
	 * @see GoogleMapOptions
	 */
	public MaptexView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.mapDelegateHelper = new MapDelegateHelper(this, context, MapOptions.fromAttributes(context, attrs));
		setClickable(true);
	}

	/**
	 * Creates a view for a map with initialization options.
	 * 
	 * @param context
	 *        the activity context for the view
	 * @param options
	 *        the initialization options for the view
	 * 
	 * @see GoogleMapOptions
	 * @see MapOptions
	 */
	public MaptexView(final Context context, final MapOptions options) {
		super(context);
		mapDelegateHelper = new MapDelegateHelper(this, context, options);
		setClickable(true);
	}

	/**
	 * Requests the map associated with this view. The callback is invoked once the map is ready; if the underlying
	 * delegate is not created yet, the callback is queued until it is.
	 * <p>
	 * This method must be called from the main thread.
	 * 
	 * @param callback
	 *        the listener which will be triggered when the map is ready to be used.
	 * @throws IllegalStateException
	 *         if this method is not called from the main thread.
	 * 
	 * @see OnMaptexReadyCallback
	 */
	public void getMaptexAsync(final OnMaptexReadyCallback callback) {
		// The caller's callback is wrapped before queueing, so the raw callback never reaches the
		// helper.
		Preconditions.checkMainThread("getMapAsync() must be called on the main thread");
		mapDelegateHelper.requestMap(new MaptexViewReadyListener(this, callback));
	}

	/** Performs any initialization required by this view, if any. */
	public final void onCreate(final Bundle savedInstanceState) {
		// The builder starts from the current policy with permitAll, so StrictMode checks are off
		// only while the delegate is created. The finally block restores the saved policy even if
		// creation throws.
		final StrictMode.ThreadPolicy savedPolicy = StrictMode.getThreadPolicy();
		final StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder(savedPolicy).permitAll().build();
		StrictMode.setThreadPolicy(threadPolicy);
		try {
			mapDelegateHelper.onCreate(savedInstanceState);
			// A null delegate here means creation failed, either from a null remote delegate or
			// from Play services being unavailable.
			if (mapDelegateHelper.getDelegate() == null) {
				// No delegate could be created; show the Google Play services unavailable message instead.
				DeferredLifecycleHelper.showGooglePlayUnavailableMessage(this);
			}
		} finally {
			StrictMode.setThreadPolicy(savedPolicy);
		}
	}

	/**
	 * Notifies the view when its container is being destroyed. This method must be called from the {@link Activity#onDestroy()}
	 * method of the activity hosting the map.
	 */
	public final void onDestroy() {
		mapDelegateHelper.onDestroy();
	}

	/**
	 * Prepares the map view for entering ambient mode.
	 * <p>
	 * This method must be called from the main thread.
	 * 
	 * @param ambientDetails
	 *        the information and properties about the ambient state entered. Can be {@code null}.
	 */
	public final void onEnterAmbient(final Bundle ambientDetails) {
		Preconditions.checkMainThread("onEnterAmbient() must be called on the main thread");
		// Ambient calls made before a delegate exists are dropped silently, not queued like map
		// requests.
		final MapViewDelegate delegate = mapDelegateHelper.getDelegate();
		if (delegate != null) {
			delegate.enterAmbient(ambientDetails);
		}
	}

	/**
	 * Prepares the map view for exiting ambient mode.
	 * <p>
	 * This method must be called from the main thread.
	 */
	public final void onExitAmbient() {
		Preconditions.checkMainThread("onExitAmbient() must be called on the main thread");
		// Same as entering ambient mode: without a delegate nothing happens.
		final MapViewDelegate delegate = mapDelegateHelper.getDelegate();
		if (delegate != null) {
			delegate.exitAmbient();
		}
	}

	/**
	 * Notifies the view when the system is running low on memory. This method must be called from {@link Activity#onLowMemory()}
	 * method of the activity hosting the map.
	 */
	public final void onLowMemory() {
		mapDelegateHelper.onLowMemory();
	}

	/**
	 * Notifies the view when its container has paused. This method must be called from {@link Activity#onPause()} method
	 * of the activity hosting the map.
	 */
	public final void onPause() {
		mapDelegateHelper.onPause();
	}

	/**
	 * Notifies the view when its container has resumed operation. This method must be called from {@link Activity#onResume()}
	 * method of the activity hosting the map.
	 */
	public final void onResume() {
		mapDelegateHelper.onResume();
	}

	/**
	 * Saves the map view's state. This method must be called in the {@link Activity#onSaveInstanceState(Bundle)} method
	 * of the activity hosting the map.
	 * 
	 * @param outState
	 *        the bundle to which any saved state should be written
	 */
	public final void onSaveInstanceState(final Bundle outState) {
		mapDelegateHelper.onSaveInstanceState(outState);
	}

	/**
	 * Notifies the view when its container is starting. This method must be called from {@link Activity#onStart()} method
	 * of the activity hosting the map.
	 */
	public final void onStart() {
		mapDelegateHelper.onStart();
	}

	/**
	 * Notifies the view when its container is stopping. This method must be called from {@link Activity#onStop()} method
	 * of the activity hosting the map.
	 */
	public final void onStop() {
		mapDelegateHelper.onStop();
	}
}
