/*
 * Tests ActivityMap, ActivityMapMyLocation and ActivitySelectDistrict against the local server's
 * seed regions, with no real map renderer. setUp routes CameraUpdateFactory through a proxy that
 * turns every update into a plain CameraPosition. ready() then hands each screen's waiting
 * OnMapReadyCallbacks a GoogleMap whose delegate is a FakeMap. FakeMap records the listeners the
 * screen sets and, on moveTo or a camera update, replays start, change and idle, which drives the
 * screen's region lookup and title. LocationProvider.setLocation fixes the device position before
 * each screen is built.
 */
package com.fenvonix.delivery.View.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;


import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Repository.Storage.FenvonixDataBase;
import com.fenvonix.delivery.Service.Repository.Storage.LocalAddress;
import com.fenvonix.delivery.ShoppingList;
import com.fenvonix.delivery.TestSupport;
import com.fenvonix.delivery.View.Dialog.DialogShowAll;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import locationprovider.davidserrano.com.LocationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Jobs 8-9: delivery area on the Maptex and Google maps, place search, a restaurant's districts. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    // Points in Vanak and Tajrish (active), Gohardasht (inactive) and in no region of the seed data.
    static final double[] VANAK = {35.760, 51.410}, TAJRISH = {35.800, 51.430}, GOHARDASHT = {35.840, 50.945}, NOWHERE = {35.0, 50.0};

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Camera updates of the stand-in map are plain camera positions.
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (p, m, a) -> ObjectWrapper.wrap(
                a[0] instanceof CameraPosition ? a[0] : CameraPosition.fromLatLngZoom((LatLng) a[0], (Float) a[1]))));
    }

    @Test
    public void mapLooksUpRegionAndContinueStoresIt() {
        // The fix is set before the screen is built so that its first location request gets this
        // point, while the map itself starts at NOWHERE.
        LocationProvider.setLocation((float) VANAK[0], (float) VANAK[1]);
        try (ActivityController<ActivityMap> c = Robolectric.buildActivity(ActivityMap.class).setup()) {
            ActivityMap a = c.get();
            // Starting the camera at NOWHERE means only the device fix can bring it to Vanak,
            // which shows that the screen moved it.
            FakeMap map = ready(a.getSupportFragmentManager().findFragmentById(R.id.myMapView), NOWHERE);
            // The device fix moves the camera; idle looks the region up, the change reverse-geocodes.
            assertTrue(TestSupport.waitFor(() -> a.regionWithDelivery.getVisibility() == View.VISIBLE, 10000));
            assertEquals("ونک", a.textRegion.getText().toString());
            assertTrue(TestSupport.waitFor(() -> a.txt_title.getText().toString().equals("ونک، تهران"), 5000));

            // An inactive region and a point in none are refused: the no-delivery message shows.
            for (double[] at : new double[][]{GOHARDASHT, NOWHERE}) {
                map.moveTo(at);
                // A condition that never holds turns waitFor into an 800 ms pause that keeps
                // advancing the looper, giving each lookup time to answer; its false result is
                // ignored.
                TestSupport.waitFor(() -> false, 800);
                assertEquals(View.VISIBLE, a.regionWithoutDelivery.getVisibility());
                assertEquals(View.GONE, a.regionWithDelivery.getVisibility());
            }
            assertEquals("گوهردشت، کرج", a.txt_title.getText().toString());

            map.moveTo(VANAK);
            assertTrue(TestSupport.waitFor(() -> a.regionWithDelivery.getVisibility() == View.VISIBLE, 5000));
            a.findViewById(R.id.clickContinue).performClick();
            // Continue in a delivering region opens MainActivity and stores the region id (11 for
            // this point) and the local-point flag in Pref, and the point in the local address
            // table.
            assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertEquals(11, Pref.getInstance().getNeighborhood());
            assertTrue(Pref.getInstance().UseLocal());
            assertEquals(VANAK[0], localAddress(VANAK[0]).getLat(), 1e-6);
        }
        // A second pick stores over the first.
        LocationProvider.setLocation((float) TAJRISH[0], (float) TAJRISH[1]);
        try (ActivityController<ActivityMap> c = Robolectric.buildActivity(ActivityMap.class).setup()) {
            ActivityMap a = c.get();
            ready(a.getSupportFragmentManager().findFragmentById(R.id.myMapView), NOWHERE);
            assertTrue(TestSupport.waitFor(() -> "تجریش".equals(a.textRegion.getText().toString()), 5000));
            a.findViewById(R.id.clickContinue).performClick();
            // localAddress waits for the row carrying TAJRISH's latitude, so the name check reads
            // the second pick and not the first.
            assertEquals("تجریش", localAddress(TAJRISH[0]).getNeighborhoodName());
        }
    }

    @Test
    public void searchMovesTheMap() {
        try (ActivityController<ActivityMap> c = Robolectric.buildActivity(ActivityMap.class).setup()) {
            ActivityMap a = c.get();
            FakeMap map = ready(a.getSupportFragmentManager().findFragmentById(R.id.myMapView), NOWHERE);
            // Tapping the address field opens the search dialog under the tag "dilogSearch".
            a.findViewById(R.id.address).performClick();
            assertTrue(TestSupport.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("dilogSearch") != null, 2000));
            DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dilogSearch");
            ((EditText) dialog.getView().findViewById(R.id.search_text)).setText("tajrish");
            RecyclerView list = dialog.getView().findViewById(R.id.rv_items);
            // Setting the text starts a search, and results fill the adapter only after the server
            // answers.
            assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0, 5000));
            // Nothing lays the dialog's list out here, so it is measured and laid out by hand to
            // create child views that can be clicked.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            list.getChildAt(0).performClick();
            // The pick moves the map to the place (Tajrish's centre) and closes the search.
            assertTrue(TestSupport.waitFor(() -> Math.abs(map.camera.target.latitude - 35.8) < 0.01, 2000));
            assertFalse(dialog.isAdded());
        }
    }

    @Test
    public void myLocationListsCitiesShowsTutorialAndReturnsThePick() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMapMyLocation.class).putExtra("showBackArrow", true);
        try (ActivityController<ActivityMapMyLocation> c = Robolectric.buildActivity(ActivityMapMyLocation.class, intent).setup()) {
            ActivityMapMyLocation a = c.get();
            // The spinner and its adapter appear only after the cities load, so both are checked
            // before the count is read.
            assertTrue(TestSupport.waitFor(() -> a.spinner != null && a.spinner.getAdapter() != null, 10000));
            assertEquals(3, a.spinner.getAdapter().getCount());
            assertEquals("کرج", a.spinner.getAdapter().getItem(1));

            // The last entry opens "show all"; an inactive city picked there (Karaj) is not selected.
            a.spinner.setSelection(2);
            // DialogShowAll is added under an empty tag, so it is looked up by "".
            assertTrue(TestSupport.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("") != null, 5000));
            GridView grid = ((DialogShowAll) a.getSupportFragmentManager().findFragmentByTag("")).rootView.findViewById(R.id.list);
            assertTrue(TestSupport.waitFor(() -> grid.getAdapter() != null, 5000));
            // performItemClick calls the grid's item listener directly, with no layout needed.
            shadowOf(grid).performItemClick(1);
            assertEquals(0, a.spinner.getSelectedItemPosition());

            // The map is made ready only after the city checks; the tutorial is shown once it is,
            // and the first-start flag in Pref reads false afterwards.
            FakeMap map = ready(a.getSupportFragmentManager().findFragmentById(R.id.map), NOWHERE);
            assertTrue(TestSupport.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("DialogTutorialActivityMyMapLocation") != null, 2000));
            assertFalse(Pref.getInstance().getFirstStartActivityMapMyLocation());
            map.moveTo(VANAK);
            assertTrue(TestSupport.waitFor(() -> a.regionWithDelivery.getVisibility() == View.VISIBLE, 5000));
            a.findViewById(R.id.clickContinue).performClick();
            // Unlike ActivityMap, this screen returns RESULT_OK and finishes instead of starting
            // MainActivity, and it stores the same region id 11 for Vanak.
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
            assertTrue(a.isFinishing());
            assertEquals(11, Pref.getInstance().getNeighborhood());
        }
    }

    @Test
    public void selectDistrictListsTheRestaurantsDistrictsAndReturnsThePick() {
        // The screen lists the districts of restaurant id 1, which the seed data gives two.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySelectDistrict.class).putExtra("restaurant", 1);
        try (ActivityController<ActivitySelectDistrict> c = Robolectric.buildActivity(ActivitySelectDistrict.class, intent).setup()) {
            ActivitySelectDistrict a = c.get();
            assertTrue(TestSupport.waitFor(() -> a.list.getAdapter() != null, 5000));
            assertEquals(2, a.list.getAdapter().getCount());
            // Picking row 1 writes that district's id, 12, into ShoppingList's delivery_region and
            // returns RESULT_OK.
            shadowOf(a.list).performItemClick(1);
            assertEquals(12, ShoppingList.getInstance().delivery_region);
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
            assertTrue(a.isFinishing());
        }
    }

    private static LocalAddress localAddress(double lat) {
        // The empty observer keeps the LiveData active so Room keeps delivering; the wait ends
        // once the row's latitude is within 1e-6 of lat.
        LiveData<LocalAddress> live = FenvonixDataBase.getDatabase(RuntimeEnvironment.getApplication()).localAddressDao().getlocalAddress();
        live.observeForever(x -> { });
        assertTrue(TestSupport.waitFor(() -> live.getValue() != null && Math.abs(live.getValue().getLat() - lat) < 1e-6, 5000));
        return live.getValue();
    }

    /** Hands the fragment's waiting ready callbacks a map over the stand-in renderer, its camera at the point. */
    static FakeMap ready(Fragment fragment, double[] at) {
        FakeMap fake = new FakeMap(at);
        // GoogleMap wraps only the delegate interface, so a dynamic proxy that sends every call to
        // FakeMap is enough to build one.
        GoogleMap map = new GoogleMap(proxy(IGoogleMapDelegate.class, fake));
        try {
            // The pending callbacks sit in a List-typed field of some helper held by the fragment,
            // so every field of the fragment is opened and every List field of its type is read
            // and called.
            for (Field helper : fragment.getClass().getDeclaredFields()) {
                helper.setAccessible(true);
                for (Field f : helper.getType().getDeclaredFields()) {
                    if (f.getType() == List.class) {
                        f.setAccessible(true);
                        // The list is copied so that a callback which adds or removes callbacks
                        // cannot disturb the loop.
                        for (Object callback : new ArrayList<>((List<?>) f.get(helper.get(fragment)))) {
                            ((OnMapReadyCallback) callback).onMapReady(map);
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        return fake;
    }

    /**
     * Stand-in for the Google map renderer, which Robolectric lacks: it holds a camera and the
     * listeners set on it, and a camera update moves it and calls start, change and idle as a map does.
     */
    static final class FakeMap implements InvocationHandler {
        /**
         * getCameraPosition returns this value, and move replaces it.
         */
        CameraPosition camera;
        /**
         * Keyed by setter name, such as "setOnCameraIdleListener"; setting again under the same
         * name replaces the earlier listener.
         */
        final Map<String, Object> listeners = new HashMap<>();

        FakeMap(double[] at) {
            camera = CameraPosition.fromLatLngZoom(new LatLng(at[0], at[1]), 12);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
            String name = method.getName();
            if (name.equals("getCameraPosition")) return camera;
            // Every "setOn" call is recorded whatever its argument, so a null argument later
            // counts as no listener in call.
            if (name.startsWith("setOn")) listeners.put(name, args[0]);
            if (name.startsWith("animateCamera") || name.equals("moveCamera")) {
                // A real map animates: the listeners hear of the move afterwards, on the main thread.
                CameraPosition to = (CameraPosition) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                // Posting means the listeners run only when the main looper is advanced, as
                // TestSupport.waitFor does.
                new Handler(Looper.getMainLooper()).post(() -> move(to));
            }
            // Recorded calls and camera updates also fall through to empty, since their return
            // values are not used.
            return empty(method);
        }

        void moveTo(double[] at) {
            // Zoom 15 against the starting 12; unlike a camera update, this move runs at once, so
            // the listeners fire inside moveTo.
            move(CameraPosition.fromLatLngZoom(new LatLng(at[0], at[1]), 15));
        }

        private void move(CameraPosition to) {
            // The camera is replaced between start and change, so a listener that reads
            // getCameraPosition in change or idle sees the new target.
            call("setOnCameraMoveStartedListener", "onCameraMoveStarted", 1);
            camera = to;
            call("setOnCameraChangeListener", "onCameraChange", to);
            call("setOnCameraIdleListener", "onCameraIdle");
        }

        private void call(String setter, String name, Object... args) {
            Object listener = listeners.get(setter);
            // A setter the screen never called leaves no entry, and that event is simply skipped.
            if (listener == null) return;
            try {
                for (Method m : listener.getClass().getMethods()) {
                    if (m.getName().equals(name)) {
                        // setAccessible lets reflection call public methods declared on non-public
                        // listener classes, such as lambdas or anonymous classes.
                        m.setAccessible(true);
                        m.invoke(listener, args);
                    }
                }
            } catch (ReflectiveOperationException e) {
                // An exception from the listener arrives as InvocationTargetException and is
                // rethrown so that the test fails at once.
                throw new AssertionError(e);
            }
        }
    }

    static <T> T proxy(Class<T> type, InvocationHandler handler) {
        // Builds a JDK dynamic proxy for the one interface, using that interface's class loader,
        // and casts it to the type.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }

    /** What a renderer call that the test doesn't watch gives back: nothing, or a do-nothing delegate. */
    static Object empty(Method method) {
        Class<?> type = method.getReturnType();
        // A proxy whose method returns a primitive throws on null, so boolean, int and float get
        // zero values; interfaces get a proxy that answers every call through empty again, so
        // chained delegate calls also do nothing; void and object types get null.
        if (type == boolean.class) return false;
        if (type == int.class || type == float.class) return type == int.class ? (Object) 0 : (Object) 0f;
        if (type.isInterface()) return proxy(type, (p, m, a) -> empty(m));
        return null;
    }
}
