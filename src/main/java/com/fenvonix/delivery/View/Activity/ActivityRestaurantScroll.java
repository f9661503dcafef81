/*
 * Shows one restaurant's screen: a header with the name, rating, logo and a closed marker, above a
 * frame that holds one of three restaurant fragments chosen by radio buttons. onCreate parses the
 * restaurant from the intent and wires the buttons, then init fills the header and shows the menu
 * fragment first. Every button change goes through checkPanel, which either swaps the fragment
 * through showContentWithoutDelay or, for the basket, opens the shopping list screen. On resume,
 * initPanel re-checks the button that matches the visible fragment, and the same-class test in
 * showContentWithoutDelay stops that from causing a second swap.
 */
package com.fenvonix.delivery.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.GetRestaurant;
import com.fenvonix.delivery.Service.Model.Restaurant;
import com.fenvonix.delivery.ShoppingList;
import com.fenvonix.delivery.View.Fragments.FragmentRestaurantCommentsRefactor;
import com.fenvonix.delivery.View.Fragments.FragmentRestaurantInformations;
import com.fenvonix.delivery.View.Fragments.FragmentRestaurantScroll;
import com.fenvonix.delivery.utils.Utils;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActivityRestaurantScroll extends AppCompatActivity {

    Toolbar toolbar;

    FrameLayout content_frame;
    RatingBar ratingKitchen;
    ImageView imageRestaurant;
    /**
     * Made visible only while the restaurant is not open; init sets it from is_open.
     */
    View closed;
    TextView discount;
    RadioButton comments;
    RadioButton menu;
    /**
     * Hidden whenever the shopping list is empty, both by the observer in init and by initPanel.
     */
    RadioButton basket;
    RadioButton moreInfo;

    /**
     * Read from the launching intent under the key "restaurant", as Gson JSON of a GetRestaurant.
     * init dereferences it with no null check, so callers must always pass it.
     */
    Restaurant restaurant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed before init, which reads its name, rank, is_open and logo.
        restaurant = new Gson().fromJson(getIntent().getStringExtra("restaurant"), GetRestaurant.class).getRestaurant();
        setContentView(R.layout.activity_restaurant_scroll);
        toolbar = findViewById(R.id.toolbar);
        content_frame = findViewById(R.id.content_frame);
        ratingKitchen = findViewById(R.id.ratingKitchen);
        imageRestaurant = findViewById(R.id.imageRestaurant);
        closed = findViewById(R.id.closed);
        discount = findViewById(R.id.discount);
        comments = findViewById(R.id.comments);
        menu = findViewById(R.id.menu);
        basket = findViewById(R.id.basket);
        moreInfo = findViewById(R.id.moreInfo);
        // One listener serves all four buttons and fires on both check and uncheck, so checkPanel
        // itself has to ignore the uncheck half of each switch.
        for (CompoundButton button : new CompoundButton[]{basket, menu, comments, moreInfo}) {
            button.setOnCheckedChangeListener((compoundButton, isChecked) -> checkPanel(compoundButton));
        }
        // Runs after every lookup above, since it sets the toolbar and reads the bound views.
        init();
    }

    void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_gray);
        getSupportActionBar().setTitle(Utils.toPersianNumber(restaurant.name));
        ratingKitchen.setRating(restaurant.rank);
        closed.setVisibility(restaurant.is_open ? View.GONE : View.VISIBLE);
        Glide.with(this).load("https://food-delivery.example" + restaurant.logo)
                .placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub)
                .dontAnimate().into(imageRestaurant);
        // The restaurant fragments take the restaurant from this sticky event when they register.
        EventBus.getDefault().postSticky(restaurant);
        // Keeps the basket button in step with the shopping list while this screen is alive.
        ShoppingList.getInstance().calculate.observe(this, calculate ->
                basket.setVisibility(ShoppingList.getInstance().isEmpty() ? View.GONE : View.VISIBLE));
        // The menu fragment goes in first, and like every later swap it is added to the back
        // stack.
        showContentWithoutDelay(new FragmentRestaurantScroll());
    }

    void initPanel() {
        // Null when no fragment is visible yet; then only the basket visibility is updated.
        final Fragment fragment = getVisibleFragment();

        basket.setVisibility(ShoppingList.getInstance().isEmpty() ? View.GONE : View.VISIBLE);

        if (fragment != null) {
            // Checking a button that was off fires its listener, so checkPanel asks for a new
            // fragment of the class already shown, which showContentWithoutDelay then drops; the
            // isChecked guards limit this to buttons that are actually off.
            if (fragment instanceof FragmentRestaurantCommentsRefactor) {
                if (!comments.isChecked()) {
                    comments.setChecked(true);
                }
            }
            if (fragment instanceof FragmentRestaurantScroll) {
                if (!menu.isChecked()) {
                    menu.setChecked(true);
                }
            }
            if (fragment instanceof FragmentRestaurantInformations) {
                if (!moreInfo.isChecked()) {
                    moreInfo.setChecked(true);
                }
            }
        }
    }

    void showContent(Fragment fragment) {
        // Runs showContentWithoutDelay 250 ms later through the frame's message queue; the
        // same-class test only happens at that later time.
        content_frame.postDelayed(() -> showContentWithoutDelay(fragment), 250);
    }

    public void showContentWithoutDelay(Fragment fragment) {
        // Compares simple class names, so asking for the type already on screen does nothing:
        // pressing menu while FragmentRestaurantScroll shows adds no back-stack entry.
        if (getVisibleFragment() == null ||
                !fragment.getClass().getSimpleName().equals(getVisibleFragment().getClass().getSimpleName())) {
            try {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                transaction.replace(R.id.content_frame, fragment);
                // Each real swap is recorded under its class's simple name, so the back stack
                // grows by one per change.
                transaction.addToBackStack(String.valueOf(fragment.getClass().getSimpleName()));
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Returns the first fragment in the manager's order whose isVisible is true, or null when
        // the list is empty or none is visible.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    return fragment;
                }
            }
        }
        return null;
    }

    void checkPanel(CompoundButton button) {
        // Unchecked events are ignored, so only the button that became checked acts.
        if (button.isChecked()) {
            switch (button.getId()) {
                case R.id.menu:
                    showContentWithoutDelay(new FragmentRestaurantScroll());
                    break;
                case R.id.comments:
                    showContentWithoutDelay(new FragmentRestaurantCommentsRefactor());
                    break;
                case R.id.moreInfo:
                    showContentWithoutDelay(new FragmentRestaurantInformations());
                    break;
                // The basket opens a separate screen instead of swapping the fragment.
                case R.id.basket:
                    startActivity(new Intent(this, ActivityShoppingListRefactor.class));
                    break;
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list may have changed on another screen while this one was paused, so the panel is
        // refreshed here.
        content_frame.postDelayed(this::initPanel, 200);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of popping the back stack, so the swaps recorded with
        // addToBackStack are never stepped back through.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow, enabled in init, leaves the screen the same way as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
