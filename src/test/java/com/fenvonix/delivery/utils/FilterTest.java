/*
 * Tests the restaurant filter, a singleton that reads four flags from Pref and keeps its own set
 * of selected cuisine ids. Each test builds two restaurants: one offers none of the flags and the
 * other offers all four. Each test sets flags or toggles cuisines and checks which of the two
 * pass, in what order, and what the selection publishes to MainApplication. The tests rely on the
 * per-test start leaving no flag or cuisine selected, and on clear() resetting both the selection
 * and the Pref flags.
 */
package com.fenvonix.delivery.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvonix.delivery.MainApplication;
import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.Service.Model.BaseRestaurant;
import com.fenvonix.delivery.Service.Model.Restaurant;
import com.fenvonix.delivery.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules of utils.Filter: the four flags, the cuisines, the region, the selection and the text search. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {
    /**
     * The selection is keyed by id (contains takes PIZZA.id), so these ids, 7 and 1, are what
     * toggling and matching compare.
     */
    static final Restaurant.Cuisine PIZZA = cuisine(7, "پیتزا"), KEBAB = cuisine(1, "کباب");
    /**
     * plain fails every flag: fee 5000, no is_discount, a daily dish without discount and no
     * loyalty. deals passes all four.
     */
    Restaurant plain, deals;

    static Restaurant.Cuisine cuisine(int id, String name) {
        Restaurant.Cuisine c = new Restaurant.Cuisine();
        c.id = id;
        c.name = name;
        return c;
    }

    static BaseRestaurant.Discount discount(boolean on) {
        BaseRestaurant.Discount d = new BaseRestaurant.Discount();
        d.discount = on;
        return d;
    }

    /**
     * Runs before each test, so every test starts from two fresh restaurants whose cuisine and
     * region lists are mutable copies.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        plain = new Restaurant();
        plain.name = "Kebab House";
        plain.delivery_fee = 5000;
        plain.daily_dish = discount(false);
        plain.cuisine = new ArrayList<>(Arrays.asList(KEBAB));
        plain.delivery_region = new ArrayList<>(Arrays.asList(11, 12));
        deals = new Restaurant();
        deals.name = "Pizza Roma";
        deals.delivery_fee = 0;
        deals.is_discount = true;
        deals.daily_dish = discount(true);
        deals.loyalty = new Restaurant.Loyalty();
        deals.cuisine = new ArrayList<>(Arrays.asList(cuisine(3, "برگر"), PIZZA));
        // deals delivers only to region 13, so a region-12 query can return plain at most.
        deals.delivery_region = new ArrayList<>(Arrays.asList(13));
    }

    /**
     * Checks no region: deals (region 13) and plain (11, 12) both pass with no flag set.
     */
    List<Restaurant> passing() {
        return Filter.getInstance().getFilteredRestaurants(Arrays.asList(plain, deals));
    }

    @Test
    public void eachFlagLetsOnlyTheRestaurantsThatOfferItPass() {
        // With nothing set, both pass in input order.
        assertEquals(Arrays.asList(plain, deals), passing());
        // The filter reads Pref when called, so setting a flag changes the next result with no
        // call on Filter.
        Pref.getInstance().setDiscount(true);
        assertEquals(Arrays.asList(deals), passing());
        Filter.getInstance().clear();
        Pref.getInstance().setDailyDish(true);
        assertEquals(Arrays.asList(deals), passing());
        Filter.getInstance().clear();
        Pref.getInstance().setLoyalty(true);
        assertEquals(Arrays.asList(deals), passing());
        Filter.getInstance().clear();
        Pref.getInstance().setFreeDelivery(true);
        assertEquals(Arrays.asList(deals), passing());
    }

    @Test
    public void aRestaurantNeedsOneSelectedCuisineAndEveryFlagAndTheRegion() {
        // Any one selected cuisine is enough: deals has ids 3 and 7, so selecting 7 keeps it.
        Filter.getInstance().add(PIZZA);
        assertEquals(Arrays.asList(deals), passing());
        Filter.getInstance().add(KEBAB);
        assertEquals(Arrays.asList(plain, deals), passing());
        // A cuisine does not bring back a restaurant that a flag rejects.
        Pref.getInstance().setFreeDelivery(true);
        assertEquals(Arrays.asList(deals), passing());
        // Region 12 drops deals, and free delivery drops plain (fee 5000), which leaves nothing.
        assertEquals(Arrays.asList(), Filter.getInstance().getFilteredRestaurants(Arrays.asList(plain, deals), 12));
        Pref.getInstance().setFreeDelivery(false);
        assertEquals(Arrays.asList(plain), Filter.getInstance().getFilteredRestaurants(Arrays.asList(plain, deals), 12));
    }

    @Test
    public void selectionTogglesIsPublishedAndClearedWithTheFlags() {
        // add toggles: PIZZA added twice ends unselected, leaving only KEBAB.
        Filter.getInstance().add(PIZZA);
        Filter.getInstance().add(KEBAB);
        Filter.getInstance().add(PIZZA);
        // Drains pending main-thread work so that the published selection is current when it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Filter.getInstance().contains(PIZZA.id));
        assertEquals(Arrays.asList(KEBAB.id), MainApplication.CuisinesSelection.getValue());

        // The selection in the order of the region's cuisines.
        MainApplication.CuisinesHolder.setValue(Arrays.asList(KEBAB, cuisine(3, "برگر"), PIZZA));
        // The result follows CuisinesHolder's order (1, 3, 7), not the order of the ids passed in
        // (7, 1). The unrequested id 3 is left out.
        List<Restaurant.Cuisine> selected = Filter.getInstance().getCuisineSelected(new ArrayList<>(Arrays.asList(7, 1)));
        assertEquals(Arrays.asList(KEBAB, PIZZA), selected);

        Pref.getInstance().setLoyalty(true);
        Filter.getInstance().clear();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Pref.getInstance().getLoyalty());
        assertTrue(Filter.getInstance().getCuisines().isEmpty());
        assertEquals(Arrays.asList(), MainApplication.CuisinesSelection.getValue());
    }

    @Test
    public void textSearchMatchesNamesIgnoringCase() {
        // "roma" matches "Pizza Roma" despite case. An empty query keeps every restaurant, and a
        // query with no match gives an empty list.
        assertEquals(Arrays.asList(deals), Filter.getSortList(Arrays.asList(plain, deals), "roma"));
        assertEquals(Arrays.asList(plain, deals), Filter.getSortList(Arrays.asList(plain, deals), ""));
        assertEquals(Arrays.asList(), Filter.getSortList(Arrays.asList(plain, deals), "sushi"));
    }
}
