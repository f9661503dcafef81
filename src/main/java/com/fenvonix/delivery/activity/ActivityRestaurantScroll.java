package com.fenvonix.delivery.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.fenvonix.delivery.fragment.restaurant.FragmentRestaurantCommentsRefactor;
import com.fenvonix.delivery.fragment.restaurant.FragmentRestaurantCommentsRefactor_;
import com.fenvonix.delivery.fragment.restaurant.FragmentRestaurantInformations;
import com.fenvonix.delivery.fragment.restaurant.FragmentRestaurantInformations_;
import com.fenvonix.delivery.fragment.restaurant.FragmentRestaurantScroll;
import com.fenvonix.delivery.fragment.restaurant.FragmentRestaurantScroll_;
import com.fenvonix.delivery.models.Restaurant;
import com.fenvonix.delivery.models.ShoppingList;
import com.fenvonix.delivery.utils.Utils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Screen for one restaurant. A radio panel swaps the content frame between the menu, comments and
 * info fragments. The basket button is shown only while the shopping list has items.
 */
@EActivity(R.layout.activity_restaurant_scroll)
public class ActivityRestaurantScroll extends AppCompatActivity {

    @ViewById
    Toolbar toolbar;

    @ViewById
    FrameLayout content_frame;
    @ViewById
    RatingBar ratingKitchen;
    @ViewById
    ImageView imageRestaurant;
    @ViewById
    View closed;
    @ViewById
    TextView discount;
    @ViewById
    RadioButton comments;
    @ViewById
    RadioButton menu;
    @ViewById
    RadioButton basket;
    @ViewById
    RadioButton moreInfo;

    /**
     * Read from the launching intent under the key "restaurant". init dereferences it with no null
     * check, so callers must always pass it.
     */
    @Extra
    Restaurant restaurant;

    @AfterViews
    void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_gray);
        toolbar.setTitle(Utils.toPersianNumber(restaurant.name));
        ratingKitchen.setRating(restaurant.rank);
        closed.setVisibility(restaurant.is_open ? View.GONE : View.VISIBLE);
        Glide.with(this).load("https://food-delivery.example" + restaurant.logo)
                .placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub)
                .dontAnimate().into(imageRestaurant);
        // The menu fragment is committed directly, so the frame is filled before initPanel syncs
        // the radio buttons to it.
        showContentWithoutDelay(FragmentRestaurantScroll_.builder().restaurant(restaurant).build());
    }

    /**
     * Delayed because fragment commits run asynchronously. Checking at once could find no visible
     * fragment and leave every button unchecked.
     */
    @UiThread(delay = 200)
    void initPanel() {
        final Fragment fragment = getVisibleFragment();

        basket.setVisibility(ShoppingList.getInstance().isEmpty() ? View.GONE : View.VISIBLE);

        if (fragment != null) {
            // setChecked fires checkPanel. A fragment of that class is already visible, so
            // showContentWithoutDelay skips it and no second transaction is made.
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

    @UiThread(delay = 250)
    void showContent(Fragment fragment) {
        showContentWithoutDelay(fragment);
    }

    /**
     * Does nothing when a fragment with the same simple class name is already visible, so
     * re-selecting a tab is a no-op. Each switch is pushed onto the back stack under that name. A
     * failing commit, such as one after state is saved, is only logged.
     */
    public void showContentWithoutDelay(Fragment fragment) {
        if (getVisibleFragment() == null ||
                !fragment.getClass().getSimpleName().equals(getVisibleFragment().getClass().getSimpleName())) {
            try {
                Utils.hideKeyboard(this);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                transaction.replace(R.id.content_frame, fragment);
                transaction.addToBackStack(String.valueOf(fragment.getClass().getSimpleName()));
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first visible fragment the manager holds, or null when none is visible yet.
     */
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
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

    @CheckedChange({R.id.basket, R.id.menu, R.id.comments, R.id.moreInfo, R.id.history})
    void checkPanel(CompoundButton button) {
        // In a radio group the button losing its check also calls here. Only the newly checked one
        // acts.
        if (button.isChecked()) {
            switch (button.getId()) {
                case R.id.menu:
                    showContentWithoutDelay(FragmentRestaurantScroll_.builder().restaurant(restaurant).build());
                    break;
                case R.id.comments:
                    showContentWithoutDelay(FragmentRestaurantCommentsRefactor_.builder().restaurant(restaurant).build());
                    break;
                case R.id.moreInfo:
                    showContentWithoutDelay(FragmentRestaurantInformations_.builder().restaurant(restaurant).build());
                    break;
                // Basket opens another screen instead of swapping the frame.
                case R.id.basket:
                    ActivityShoppingListRefactor_.intent(this).start();
                    break;
            }

        }
    }

    /**
     * Keeps the basket button and snack bar in step with the shopping list while this screen is in
     * front.
     */
    BroadcastReceiver mShoppingChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            basket.setVisibility(ShoppingList.getInstance().isEmpty() ? View.GONE : View.VISIBLE);
            if (ShoppingList.getInstance().getSumDouble() > 0)
                Utils.showSnack(ActivityRestaurantScroll.this);
            else
                Utils.hideSnack();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Unregistering a receiver that is not registered throws, so the failure is caught and
            // only logged.
            unregisterReceiver(mShoppingChanged);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            registerReceiver(mShoppingChanged, new IntentFilter("com.fenvonix.delivery.BASKET_ITEM_ADD"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The list may have changed on another screen while this one was paused, so state is
        // refreshed here without waiting for a broadcast.
        if (ShoppingList.getInstance().getSumDouble() > 0)
            Utils.showSnack(ActivityRestaurantScroll.this);
        else
            Utils.hideSnack();

        initPanel();
    }

    /**
     * Finishes outright instead of popping the fragment back stack, so tab switches are never
     * walked back one by one.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @OptionsItem(android.R.id.home)
    void home() {
        onBackPressed();
    }

}
