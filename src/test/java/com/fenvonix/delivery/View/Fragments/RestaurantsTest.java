/*
 * Runs MainActivity and the restaurant screens against DeliveryServer with its clock fixed, for a
 * signed-in user whose one address is in region 11. It checks the dashboard, search, the address
 * choosers, the near-me list with its filter and map, a restaurant's tabs and the inbox link.
 * Helpers wait for the current FragNav fragment to have a root view, for list rows to be bound and
 * for the next started intent. That intent is often used to build the target activity by hand,
 * since Robolectric records starts without launching them. The expected counts follow the server's
 * data per region and the fixed hour.
 */
package com.fenvonix.delivery.View.Fragments;

import static com.fenvonix.delivery.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.GetRestaurant;
import com.fenvonix.delivery.Service.Model.Restaurant;
import com.fenvonix.delivery.Service.Repository.Storage.AddressRecord;
import com.fenvonix.delivery.Service.Repository.Storage.Inbox;
import com.fenvonix.delivery.TestSupport;
import com.fenvonix.delivery.View.Activity.ActivityDashboardShowAll;
import com.fenvonix.delivery.View.Activity.ActivityFilter;
import com.fenvonix.delivery.View.Activity.ActivityInbox;
import com.fenvonix.delivery.View.Activity.ActivityRestaurantScroll;
import com.fenvonix.delivery.View.Activity.MainActivity;
import com.fenvonix.delivery.View.Base.BaseFragment;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.fenvonix.delivery.ViewModel.SigninViewModel;
import com.fenvonix.delivery.utils.Utils;
import com.fenvonix.delivery.stub.DeliveryServer;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Clock;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;

/** Dashboard, restaurants near me (list, filter, map) and a restaurant's screen, from MainActivity on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantsTest {
    /**
     * The sign-in view model is kept so tests can add or delete stored addresses.
     */
    SigninViewModel signin;
    /**
     * The address list is updated by the observer set in signIn whenever Room changes.
     */
    List<AddressRecord> addresses;

    /** Signs in as the login job does: the stand-in's session, the user and his one address (Vanak, region 11) stored. */
    @Before
    public void signIn() throws Exception {
        TestSupport.start();
        // A Saturday 08:00 in Tehran: Pizza Roma (11-23) is closed, the others are open.
        DeliveryServer.setClock(Clock.fixed(ZonedDateTime.of(2024, 6, 1, 8, 0, 0, 0, ZoneId.of("Asia/Tehran")).toInstant(), ZoneId.of("Asia/Tehran")));
        // The clock is fixed before sign-in, so every later server call sees the same hour.
        signin = TestSupport.signIn();
        // observeForever needs no lifecycle owner, so the field tracks Room for the whole test.
        signin.getaddress().observeForever(a -> addresses = a);
        assertTrue(waitFor(() -> addresses != null && addresses.size() == 1, 10000));
    }

    /** A second stored address, in Tajrish (region 12). */
    void addTajrish() {
        AddressRecord record = new AddressRecord();
        record.setId(2);
        record.setNeighborhood(12);
        record.setNeighborhood_name("تجریش");
        record.setCityname("تهران");
        record.setCoordinates("POINT (35.8 51.43)");
        signin.insertaddress(record);
        // The observer must report two addresses before the test goes on.
        assertTrue(waitFor(() -> addresses.size() == 2, 5000));
    }

    static <T extends Fragment> T current(MainActivity main, Class<T> type) {
        // The fragment must be current and have its root view, so its bound fields can be used.
        assertTrue(waitFor(() -> type.isInstance(main.fragNavController.getCurrentFrag()) && ((BaseFragment) main.fragNavController.getCurrentFrag()).rootView != null, 5000));
        return type.cast(main.fragNavController.getCurrentFrag());
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Unlike the account helper, this does not scroll, so it suits rows already in view.
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000));
        return list.findViewHolderForAdapterPosition(position);
    }

    /** A finger tap on a row of a list that reports taps through RecyclerItemClickListener. */
    static void tap(RecyclerView list, int position) {
        View child = row(list, position).itemView;
        // getX and getY are relative to the list, so the centre found here is in the list's own
        // coordinates, the ones its touch events use.
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 10 ms apart at the same point make a tap. performClick would not reach
        // a listener that reads the list's touch events.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The next screen started, which must be of the given type. */
    static Intent started(Activity from, Class<?> type) {
        Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the first intent started, since each read removes
        // it.
        assertTrue(waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 10000));
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The restaurant as ActivityRestaurantScroll reads its "restaurant" extra. */
    static Restaurant restaurantOf(Intent intent) {
        // The extra holds a GetRestaurant wrapper as JSON, so it is parsed into that wrapper
        // first.
        return new Gson().fromJson(intent.getStringExtra("restaurant"), GetRestaurant.class).getRestaurant();
    }

    /** The filter row stored as by an earlier visit, so that the list is built once, not again when the row is stored. */
    static void filterRowStored() {
        MainViewModel vm = new MainViewModel(RuntimeEnvironment.getApplication());
        vm.setfilter(new com.fenvonix.delivery.Service.Repository.Storage.Filter());
        Object[] row = new Object[1];
        vm.getfilter().observeForever(r -> row[0] = r);
        // The wait ensures the row is in Room before MainActivity is built.
        assertTrue(waitFor(() -> row[0] != null, 5000));
    }

    static int count(RecyclerView list) {
        // -1 tells a list with no adapter yet apart from an empty one.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void dashboardShowsTheRegionsPromotedRestaurantsAndCuisinesCallsAndOpensOne() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            FragmentDashboard d = current(c.get(), FragmentDashboard.class);
            // Region 11: Shandiz is promoted, Roma is not; their cuisines are Iranian, pizza and burger.
            assertTrue(waitFor(() -> count(d.recyclerDashboardRestaurants) == 1 && count(d.recyclerCategories) == 3, 10000));
            assertEquals("ونک", d.myPosition.getText().toString());
            // The greeting is checked against the same string resource filled with the user's
            // first name.
            assertEquals(c.get().getString(R.string.hello, "سارا"), d.name_label.getText().toString());

            // The dashboard's call button dials the same support number as the main screen.
            d.rootView.findViewById(R.id.call).performClick();
            Intent dial = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:02100000000", dial.getDataString());

            // The one promoted restaurant opens its screen, and the restaurant extra carries its
            // name.
            row(d.recyclerDashboardRestaurants, 0).itemView.performClick();
            assertEquals("کبابی شاندیز", restaurantOf(started(c.get(), ActivityRestaurantScroll.class)).name);

            // A cuisine tile opens the restaurants near me, filtered to that cuisine.
            row(d.recyclerCategories, 1).itemView.performClick();
            FragmentRestaurantsRefactor f = current(c.get(), FragmentRestaurantsRefactor.class);
            // The cuisine leaves one restaurant in the list, and status_filter turns true to show
            // that a filter is active.
            assertTrue(waitFor(() -> count(f.list) == 1 && Boolean.TRUE.equals(f.status_filter.getValue()), 10000));
        }
    }

    @Test
    public void dashboardSearchShowsAllMatchingRestaurantsThatPassTheFilter() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            FragmentDashboard d = current(c.get(), FragmentDashboard.class);
            // With the discount filter on, the search keeps only matches that pass it.
            Pref.getInstance().setDiscount(true);
            d.searchText.setText("ی");
            d.searchIcon.performClick();
            // Both names hold the letter, but only Roma has a discount.
            try (ActivityController<ActivityDashboardShowAll> all = Robolectric.buildActivity(ActivityDashboardShowAll.class,
                    started(c.get(), ActivityDashboardShowAll.class)).setup()) {
                RecyclerView grid = all.get().findViewById(R.id.recyclerView);
                assertTrue(waitFor(() -> count(grid) == 1, 10000));
                row(grid, 0).itemView.performClick();
                // The one result opens the restaurant with id 2.
                assertEquals(2, restaurantOf(started(all.get(), ActivityRestaurantScroll.class)).id);
            }
        }
    }

    @Test
    public void dashboardSearchWithoutStoredAddressUsesTheChosenArea() {
        // With no stored address, the search must fall back on the neighborhood saved in Pref, set
        // to 12 here.
        signin.deleteAddresses();
        assertTrue(waitFor(() -> addresses.isEmpty(), 5000));
        Pref.getInstance().setNeighborhood(12);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            FragmentDashboard d = current(c.get(), FragmentDashboard.class);
            d.searchText.setText("کافه");
            d.searchIcon.performClick();
            try (ActivityController<ActivityDashboardShowAll> all = Robolectric.buildActivity(ActivityDashboardShowAll.class,
                    started(c.get(), ActivityDashboardShowAll.class)).setup()) {
                RecyclerView grid = all.get().findViewById(R.id.recyclerView);
                // The cafe search in region 12 finds exactly one restaurant.
                assertTrue(waitFor(() -> count(grid) == 1, 10000));
            }
        }
    }

    @Test
    public void dashboardAddressChooserSetsTheActiveAddress() {
        addTajrish();
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            FragmentDashboard d = current(c.get(), FragmentDashboard.class);
            assertTrue(waitFor(() -> count(d.recyclerDashboardRestaurants) == 1, 10000));
            d.rootView.findViewById(R.id.address).performClick();
            // The chooser is a dialog in the dashboard's child fragment manager, found by its tag.
            assertTrue(waitFor(() -> d.getChildFragmentManager().findFragmentByTag("DialogChooseOrAddNewAddress") != null, 5000));
            RecyclerView list = d.getChildFragmentManager().findFragmentByTag("DialogChooseOrAddNewAddress").getView().findViewById(R.id.rvAddress);
            assertTrue(waitFor(() -> count(list) >= 2, 5000));
            // Row 1 is the second stored address.
            row(list, 1).itemView.findViewById(R.id.itemAddress).performClick();
            // Tajrish (region 12) has both Shandiz and Cafe Tajrish promoted.
            assertTrue(waitFor(() -> "تجریش".equals(d.myPosition.getText().toString()) && count(d.recyclerDashboardRestaurants) == 2, 10000));
            // Choosing the address also saves its neighborhood in Pref.
            assertEquals(12, Pref.getInstance().getNeighborhood());
        }
    }

    @Test
    public void nearMeListsTheRegionSearchesAndShowsTheTutorialOnFirstStart() {
        filterRowStored();
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            c.get().findViewById(R.id.nearMe).performClick();
            FragmentRestaurantsRefactor f = current(c.get(), FragmentRestaurantsRefactor.class);
            // On first start the tutorial dialog is shown and the first-start flag is cleared at
            // once.
            assertNotNull(c.get().getSupportFragmentManager().findFragmentByTag("DialogTutorialFragmentRestaurants"));
            assertFalse(Pref.getInstance().getFirstStartFragmentRestaurantsRefactor());
            assertTrue(waitFor(() -> count(f.list) == 2, 10000));
            // The query is passed straight to the fragment's text listener, without a search view.
            f.onQueryTextChange("رما");
            assertTrue(waitFor(() -> count(f.list) == 1, 5000));
            // The search leaves one row, which opens the pizza restaurant.
            row(f.list, 0).itemView.findViewById(R.id.itemRestaurant).performClick();
            assertEquals("پیتزا رما", restaurantOf(started(c.get(), ActivityRestaurantScroll.class)).name);
        }
    }

    @Test
    public void filterAppliesFlagsAndCuisinesToTheListShowsThemActiveAndIsRemoved() {
        filterRowStored();
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            c.get().findViewById(R.id.nearMe).performClick();
            FragmentRestaurantsRefactor f = current(c.get(), FragmentRestaurantsRefactor.class);
            assertTrue(waitFor(() -> count(f.list) == 2, 10000));
            f.rootView.findViewById(R.id.filter).performClick();
            Intent filter = started(c.get(), ActivityFilter.class);
            try (ActivityController<ActivityFilter> fc = Robolectric.buildActivity(ActivityFilter.class, filter).setup()) {
                GridView grid = fc.get().findViewById(R.id.gridView);
                assertTrue(waitFor(() -> cuisine(grid, 7) >= 0, 5000));
                // getView builds the cuisine's cell on its own, so its click runs without a
                // laid-out grid.
                grid.getAdapter().getView(cuisine(grid, 7), null, grid).performClick();
                fc.get().findViewById(R.id.freeDelivery).performClick();
                fc.get().findViewById(R.id.filter).performClick();
                // Applying the filter sets RESULT_OK before the screen closes.
                assertEquals(Activity.RESULT_OK, shadowOf(fc.get()).getResultCode());
            }
            // Robolectric does not route results back, so the result is handed to MainActivity by
            // hand with the same intent.
            shadowOf(c.get()).receiveResult(filter, Activity.RESULT_OK, null);
            // Free delivery and pizza: only Roma is left.
            assertTrue(waitFor(() -> count(f.list) == 1 && Boolean.TRUE.equals(f.status_filter.getValue()), 10000));
            // Removing the filters restores both rows and sets status_filter back to false.
            f.rootView.findViewById(R.id.removeFilters).performClick();
            assertTrue(waitFor(() -> count(f.list) == 2 && Boolean.FALSE.equals(f.status_filter.getValue()), 10000));
        }
    }

    static int cuisine(GridView grid, int id) {
        // The grid may hold items other than cuisines, so only Restaurant.Cuisine items are
        // compared by id. -1 also covers a grid not yet loaded.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i) instanceof Restaurant.Cuisine && ((Restaurant.Cuisine) grid.getAdapter().getItem(i)).id == id) return i;
        }
        return -1;
    }

    @Test
    public void filterAddressDialogMovesTheFilterToAnotherAddress() {
        addTajrish();
        try (ActivityController<ActivityFilter> fc = Robolectric.buildActivity(ActivityFilter.class).setup()) {
            GridView grid = fc.get().findViewById(R.id.gridView);
            fc.get().findViewById(R.id.addressClick).performClick();
            assertTrue(waitFor(() -> fc.get().getSupportFragmentManager().findFragmentByTag("DialogFilterAddress_") != null, 5000));
            Fragment dialog = fc.get().getSupportFragmentManager().findFragmentByTag("DialogFilterAddress_");
            RecyclerView list = dialog.getView().findViewById(R.id.list);
            assertTrue(waitFor(() -> count(list) == 2, 5000));
            // The address list reports taps through touch events, so tap is used instead of
            // performClick.
            tap(list, 1);
            // Tajrish's cuisines: Iranian (Shandiz) and cafe.
            assertTrue(waitFor(() -> "تجریش".equals(((TextView) fc.get().findViewById(R.id.textView4)).getText().toString())
                    && cuisine(grid, 9) >= 0 && cuisine(grid, 7) < 0, 10000));
            // Moving the filter to the address also saves its neighborhood in Pref.
            assertEquals(12, Pref.getInstance().getNeighborhood());
        }
    }

    @Test
    public void mapTakesTheActiveAddressAsItsPlace() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            c.get().findViewById(R.id.nearMe).performClick();
            current(c.get(), FragmentRestaurantsRefactor.class);
            // The home item switches the near-me tab to its map.
            shadowOf(c.get()).clickMenuItem(android.R.id.home);
            FragmentMapRefactor map = current(c.get(), FragmentMapRefactor.class);
            assertTrue(waitFor(() -> map.location != null, 5000));
            // The map's place must equal the active address's coordinates to within 1e-6.
            assertEquals(35.765, map.location.getLatitude(), 1e-6);
            assertEquals(51.405, map.location.getLongitude(), 1e-6);
        }
    }

    @Test
    public void restaurantShowsItsMenuByCategoryStatusInformationAndReviews() {
        filterRowStored();
        Intent open;
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            c.get().findViewById(R.id.nearMe).performClick();
            FragmentRestaurantsRefactor f = current(c.get(), FragmentRestaurantsRefactor.class);
            assertTrue(waitFor(() -> count(f.list) == 2, 10000));
            // Row 1 is the restaurant that is closed at the fixed hour.
            row(f.list, 1).itemView.findViewById(R.id.itemRestaurant).performClick();
            open = started(c.get(), ActivityRestaurantScroll.class);
        }
        try (ActivityController<ActivityRestaurantScroll> c = Robolectric.buildActivity(ActivityRestaurantScroll.class, open).setup()) {
            ActivityRestaurantScroll a = c.get();
            // At 08:00 this restaurant is outside its hours, so the closed mark shows.
            assertEquals(View.VISIBLE, a.findViewById(R.id.closed).getVisibility());
            FragmentRestaurantScroll menu = (FragmentRestaurantScroll) a.getVisibleFragment();
            // Roma's daily dish gets its own tab, in place of the first category.
            assertTrue(waitFor(() -> menu.pager.getAdapter() != null && menu.pager.getAdapter().getCount() == 2, 10000));
            assertEquals(a.getString(R.string.daily_dish), menu.mNames.get(0));

            a.findViewById(R.id.moreInfo).performClick();
            assertTrue(waitFor(() -> a.getVisibleFragment() instanceof FragmentRestaurantInformations, 5000));
            FragmentRestaurantInformations info = (FragmentRestaurantInformations) a.getVisibleFragment();
            assertTrue(waitFor(() -> info.tvAddressRestaurant.getText().toString().contains("میدان کاج"), 10000));
            info.btnShowOnMap.performClick();
            // The map button opens a maps URL whose destination is the restaurant's coordinates.
            assertEquals("http://maps.google.com/maps?daddr=35.78,51.375", shadowOf(a).getNextStartedActivity().getDataString());

            a.findViewById(R.id.comments).performClick();
            assertTrue(waitFor(() -> a.getVisibleFragment() instanceof FragmentRestaurantCommentsRefactor, 5000));
            FragmentRestaurantCommentsRefactor reviews = (FragmentRestaurantCommentsRefactor) a.getVisibleFragment();
            // The reviews tab lists one review for this restaurant.
            assertTrue(waitFor(() -> count(reviews.list) == 1, 10000));
        }
    }

    @Test
    public void restaurantThatCannotBeLoadedShowsTheError() {
        Restaurant gone = new Restaurant();
        gone.id = 99;
        gone.name = "رستوران بسته";
        GetRestaurant extra = new GetRestaurant();
        extra.setRestaurant(gone);
        // The extra is built the way restaurantOf reads it, with an id the server does not know.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivityRestaurantScroll.class).putExtra("restaurant", new Gson().toJson(extra));
        try (ActivityController<ActivityRestaurantScroll> c = Robolectric.buildActivity(ActivityRestaurantScroll.class, open).setup()) {
            assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
            // The failed load shows the message Utils.getError gives for 404.
            assertEquals(Utils.getError(404), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
    }

    @Test
    public void inboxRecommendationOpensTheRestaurant() {
        try (ActivityController<ActivityInbox> c = Robolectric.buildActivity(ActivityInbox.class).setup()) {
            Inbox recommend = new Inbox();
            recommend.setType(3);
            recommend.setBody("3");
            // ClickMessage is called directly with a type-3 message whose body is "3", and it must
            // open the cafe's screen.
            c.get().ClickMessage(recommend);
            assertEquals("کافه تجریش", restaurantOf(started(c.get(), ActivityRestaurantScroll.class)).name);
        }
    }
}
