/*
 * Robolectric tests of the basket held by the ShoppingList singleton, run against the server that
 * TestSupport starts, with the server clock fixed. Helpers set up state the way the app does:
 * login stores a session and neighbourhood, fill adds food and waits for its asynchronous price,
 * restaurant builds the intent the menu screen reads, and menuRow finds a food's row. Tests click
 * rows and dialog buttons and idle the main looper so queued clicks run. They then compare the
 * in-memory basket with the rows stored through UserRepository and with the scheduled reminder
 * alarm.
 */
package com.fenvonix.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.Service.Model.Food;
import com.fenvonix.delivery.Service.Model.GetRestaurant;
import com.fenvonix.delivery.Service.Model.Restaurant;
import com.fenvonix.delivery.Service.Repository.RestaurantsRepository;
import com.fenvonix.delivery.Service.Repository.Storage.Basket;
import com.fenvonix.delivery.Service.Repository.UserRepository;
import com.fenvonix.delivery.Service.fcm.MyBroadcastReceiver;
import com.fenvonix.delivery.View.Activity.ActivityRestaurantScroll;
import com.fenvonix.delivery.stub.DeliveryServer;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Clock;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

/** Basket jobs: food added from a restaurant's menu, amounts, the one-restaurant rule, the badge, the reminder. */
@RunWith(RobolectricTestRunner.class)
public class BasketTest {
    /**
     * Name of food 1001 on restaurant 1's menu, matched exactly against a row's name text.
     */
    static final String KEBAB = "کوبیده";

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        // A Saturday noon in the restaurants' zone: every seed restaurant is open.
        DeliveryServer.setClock(Clock.fixed(ZonedDateTime.of(2024, 1, 6, 12, 0, 0, 0, ZoneId.of("Asia/Tehran")).toInstant(), ZoneId.of("Asia/Tehran")));
        login();
    }

    /** Logs the seed user in through the app's view model and stores the session as the login screen does. */
    public static void login() {
        TestSupport.signIn();
        // Neighbourhood 11 is stored together with the session, before any basket call in these
        // tests is priced.
        Pref.getInstance().setNeighborhood(11);
    }

    /** Runs a blocking call of the app off the main thread, as its screens do. */
    public static <T> T background(Callable<T> call) throws Exception {
        // FutureTask carries either the result or the thrown exception back; get() blocks the test
        // thread until the new thread ends, and an exception from call comes out wrapped in
        // ExecutionException.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        return task.get();
    }

    private static Restaurant restaurantOf(int id) throws Exception {
        // The repository call blocks, so it goes through background; getRestaurant unwraps the
        // response to the restaurant itself.
        return background(() -> new RestaurantsRepository(RuntimeEnvironment.getApplication()).getRestaurant(id)).getRestaurant();
    }

    /** Puts food of a restaurant in the basket as the menu does, and waits for its price. */
    public static void fill(int restaurant, int food, int amount) throws Exception {
        Restaurant r = restaurantOf(restaurant);
        // A bare Food with only its id, added once per unit the way each order or plus click adds
        // one.
        Food f = new Food();
        f.id = food;
        for (int i = 0; i < amount; i++) ShoppingList.getInstance().add(f, r);
        // Pricing is asynchronous, so the wait ends only once a positive sum is back and the first
        // product's amount equals the count asked for; fill(1, 1001, 2) waits for amount 2.
        assertTrue(TestSupport.waitFor(() -> ShoppingList.getInstance().getSumDouble() > 0
                && ShoppingList.getInstance().getProducts().get(0).amount == amount, 10000));
    }

    /** A restaurant as the list screens hand it on: Gson JSON of GetRestaurant. */
    static Intent restaurant(int id) throws Exception {
        // The intent carries the restaurant as Gson JSON under the extra key restaurant, wrapped
        // in GetRestaurant as the list screens pass it.
        GetRestaurant r = new GetRestaurant();
        r.setRestaurant(restaurantOf(id));
        return new Intent(RuntimeEnvironment.getApplication(), ActivityRestaurantScroll.class).putExtra("restaurant", new Gson().toJson(r));
    }

    /** The menu row that shows the named food. */
    static View menuRow(ActivityRestaurantScroll a, String name) {
        AtomicReference<View> row = new AtomicReference<>();
        // Rows are bound after setup, so the tree is searched again until a match appears; the
        // test fails if none appears within 15 seconds.
        assertTrue(TestSupport.waitFor(() -> row(a.getWindow().getDecorView(), name, row), 15000));
        return row.get();
    }

    private static boolean row(View v, String name, AtomicReference<View> row) {
        // A row is a direct child of a RecyclerView whose name view is a TextView holding exactly
        // the given text.
        if (v.getParent() instanceof RecyclerView && v.findViewById(R.id.name) instanceof TextView
                && name.equals(((TextView) v.findViewById(R.id.name)).getText().toString())) {
            row.set(v);
            return true;
        }
        // The search is depth first, and the first match in child order wins and stops it.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            if (row(((ViewGroup) v).getChildAt(i), name, row)) return true;
        }
        return false;
    }

    private static List<Basket> stored() {
        AtomicReference<List<Basket>> rows = new AtomicReference<>();
        // getbasket gives LiveData, which observeForever reads without a lifecycle owner; the wait
        // ends at the first value delivered.
        new UserRepository(RuntimeEnvironment.getApplication()).getbasket().observeForever(rows::set);
        assertTrue(TestSupport.waitFor(() -> rows.get() != null, 5000));
        return rows.get();
    }

    @Test
    public void addFoodFromMenuAndChangeAmounts() throws Exception {
        try (ActivityController<ActivityRestaurantScroll> c = Robolectric.buildActivity(ActivityRestaurantScroll.class, restaurant(1)).setup()) {
            View basket = c.get().findViewById(R.id.basket);
            // A fresh basket leaves the basket view gone until the first order click.
            assertEquals(View.GONE, basket.getVisibility());
            menuRow(c.get(), KEBAB).findViewById(R.id.order).performClick();
            assertTrue(TestSupport.waitFor(() -> basket.getVisibility() == View.VISIBLE, 10000));
            menuRow(c.get(), KEBAB).findViewById(R.id.plus).performClick();
            Food food = ShoppingList.getInstance().getProducts().get(0);
            assertEquals(1001, food.id);
            assertEquals(2, food.amount);
            // One order click plus one plus click make amount 2, and 2 x 45,000 is the expected
            // 90,000.
            assertTrue(TestSupport.waitFor(() -> ShoppingList.getInstance().getSumDouble() == 90000, 10000));
            // The amount must also be written to the stored basket rows, not only held in memory.
            assertEquals(2, stored().get(0).getAmount());

            menuRow(c.get(), KEBAB).findViewById(R.id.minus).performClick();
            // One minus click takes it to 1 x 45,000.
            assertTrue(TestSupport.waitFor(() -> ShoppingList.getInstance().getSumDouble() == 45000, 10000));
            assertEquals(1, stored().get(0).getAmount());
            // Minus at amount 1 empties the basket; the in-memory basket is checked at once, while
            // the hidden basket view and the cleared stored rows are waited for or read
            // afterwards.
            menuRow(c.get(), KEBAB).findViewById(R.id.minus).performClick();
            assertTrue(ShoppingList.getInstance().isEmpty());
            assertTrue(TestSupport.waitFor(() -> basket.getVisibility() == View.GONE, 10000));
            assertTrue(stored().isEmpty());
        }
    }

    @Test
    public void foodOfAnotherRestaurantAsksBeforeTheBasketIsEmptied() throws Exception {
        // The basket starts with two of food 1001 from restaurant 1 before restaurant 2's menu is
        // opened.
        fill(1, 1001, 2);
        try (ActivityController<ActivityRestaurantScroll> c = Robolectric.buildActivity(ActivityRestaurantScroll.class, restaurant(2)).setup()) {
            View order = menuRow(c.get(), "چیزبرگر").findViewById(R.id.order);
            order.performClick();
            // The negative button keeps the old basket, so its restaurant stays 1.
            answer(DialogInterface.BUTTON_NEGATIVE);
            assertEquals(1, ShoppingList.getInstance().restaurant.id);
            order.performClick();
            // The positive button empties the basket and adds the new food: restaurant 2, one
            // product, a sum of 70,000.
            answer(DialogInterface.BUTTON_POSITIVE);
            assertEquals(2, ShoppingList.getInstance().restaurant.id);
            assertEquals(1, ShoppingList.getInstance().getProducts().size());
            assertTrue(TestSupport.waitFor(() -> ShoppingList.getInstance().getSumDouble() == 70000, 10000));

            // A daily dish while a voucher is held asks too, on the screen's own window; OK leaves the dish alone.
            background(() -> new UserRepository(RuntimeEnvironment.getApplication()).calculate("WELCOME", true, false));
            // Calculating with WELCOME stores the voucher string in the basket.
            assertEquals("WELCOME", ShoppingList.getInstance().getVoucherString());
            menuRow(c.get(), "مارگاریتا").findViewById(R.id.order).performClick();
            // The dialog's context wraps the activity, so its base context is what gets compared.
            assertEquals(c.get(), ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
            answer(DialogInterface.BUTTON_POSITIVE);
            assertEquals(1, ShoppingList.getInstance().getProducts().size());
            assertEquals(2001, ShoppingList.getInstance().getProducts().get(0).id);
            assertNull(ShoppingList.getInstance().getVoucherString());
        }
    }

    /** Answers the alert on show. */
    private static void answer(int button) {
        // Takes the alert shown most recently, so call it right after the click that opens one;
        // idle then runs what the button click queued.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** Runs what the main thread has queued, such as a dialog button's click. */
    public static void idle() {
        // Posted tasks such as a dialog's click handling run only when the main looper is idled
        // here, before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void basketReminder() throws Exception {
        fill(1, 1001, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The trigger time must fall within a minute of 30 minutes from now: 30 x 60 x 1000 =
        // 1,800,000 ms ahead, give or take 60,000 ms.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - System.currentTimeMillis() - 30 * 60 * 1000) < 60 * 1000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MyBroadcastReceiver.class.getName(), fired.getComponent().getClassName());

        // Sending the pending intent delivers it as the alarm would; after idle exactly one
        // notification must exist, on a channel that has been created.
        alarm.operation.send();
        idle();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertNotNull(nm.getNotificationChannel(shadowOf(nm).getAllNotifications().get(0).getChannelId()));

        // Clearing the basket must cancel the reminder, leaving no alarm scheduled.
        ShoppingList.getInstance().clear();
        assertNull(alarms.getNextScheduledAlarm());
    }
}
