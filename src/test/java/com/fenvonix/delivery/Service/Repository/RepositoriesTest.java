/*
 * Calls the app's repositories directly against the server TestSupport starts, without any screen.
 * Each request is read through TestSupport.await with a condition that accepts any value. The
 * tests cover login answers, the answers given with no active network, the chain from a map point
 * to its region and that region's restaurants, and basket pricing with and without a voucher.
 */
package com.fenvonix.delivery.Service.Repository;

import static com.fenvonix.delivery.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.Service.Model.Calculate;
import com.fenvonix.delivery.Service.Model.Food;
import com.fenvonix.delivery.Service.Model.GetRestaurants;
import com.fenvonix.delivery.Service.Model.LoginResponse;
import com.fenvonix.delivery.Service.Model.Restaurant;
import com.fenvonix.delivery.Service.SigninRepository;
import com.fenvonix.delivery.ShoppingList;
import com.fenvonix.delivery.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The repositories against the stand-in server, reached through the fenvonix.server setting. */
@RunWith(RobolectricTestRunner.class)
public class RepositoriesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void loginChecksThePassword() {
        SigninRepository signin = new SigninRepository(app);
        // A wrong password comes back as an answer with error 10001 rather than as a failure; the
        // right password gives error 0, user 1 and a session key.
        assertEquals(10001, await(signin.login("09120000001", "wrong"), r -> true).error);

        LoginResponse right = await(signin.login("09120000001", "secret1"), r -> true);
        assertEquals(0, right.error);
        assertEquals(1, right.getUser().id);
        assertFalse(TextUtils.isEmpty(right.getSession_key()));
    }

    @Test
    public void withoutANetworkRequestsStillAnswer() {
        // With no active network, each repository answers with its own error code: -2 from
        // restorePassword and -1 from GetMenu.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(-2, await(new SigninRepository(app).restorePassword("09120000001"), r -> true).error);
        assertEquals(-1, await(new RestaurantsRepository(app).GetMenu(1), r -> true).error);
    }

    @Test
    public void theRegionAtAPointListsTheRestaurantsThatDeliverThere() {
        assertEquals("سعادت آباد، تهران", await(new MapRepository(app).ReverseLocation(35.78, 51.375, "key"), r -> true).getAddress_compact());
        // The same point resolves to region 13, and that region's list holds only restaurant 2.
        int region = await(new UserRepository(app).getDistricts(35.78, 51.375), r -> true).getRegion().get(0).id;
        assertEquals(13, region);

        GetRestaurants list = await(new RestaurantsRepository(app).GetCategorizedRestaurants(region), r -> true);
        assertEquals(0, list.error);
        assertEquals(1, list.getRestaurants().size());
        assertEquals(2, list.getRestaurants().get(0).id);
    }

    @Test
    public void basketIsPricedWithAndWithoutVoucher() throws Exception {
        TestSupport.signIn();
        Pref.getInstance().setNeighborhood(11);
        ShoppingList basket = ShoppingList.getInstance();
        Restaurant restaurant = new Restaurant();
        restaurant.id = 1;
        // Two adds of food 1001 give amount 2 in restaurant 1's basket.
        basket.add(food(1001), restaurant);
        basket.add(food(1001), restaurant);

        // Each change of the basket prices it without a voucher: 2 x 45,000 plus the delivery fee.
        assertTrue(TestSupport.waitFor(() -> basket.getSumDouble() == 90000, 10000));
        assertEquals(0, basket.getCalculate().error);
        // The total of 95,000 is the 90,000 subtotal plus a delivery fee of 5,000.
        assertEquals(95000, basket.getCalculate().getTotal_value(), 0);
        assertNull(basket.getVoucherString());

        // WELCOME takes 20% once the subtotal reaches its minimal order value of 50,000.
        Calculate[] voucher = new Calculate[1];
        UserRepository repository = new UserRepository(app);
        // calculate blocks, so it runs on its own thread; join makes its result visible to the
        // test thread before it is read.
        Thread thread = new Thread(() -> voucher[0] = repository.calculate("WELCOME", true, true));
        thread.start();
        thread.join();
        assertEquals(0, voucher[0].error);
        // 20% of the 90,000 subtotal is 18,000, and 95,000 less 18,000 is 77,000.
        assertEquals(18000, voucher[0].getVoucher_value(), 0);
        assertEquals(77000, voucher[0].getTotal_value(), 0);
        assertEquals("WELCOME", basket.getVoucherString());
    }

    private static Food food(int id) {
        Food food = new Food();
        food.id = id;
        return food;
    }
}
