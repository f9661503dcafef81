/*
 * Lets the user set restaurant search filters, storing each choice in the Preferences singleton as
 * soon as it changes. Start-up runs initialize, which shows a progress dialog and calls
 * loadRestaurants. That passes the server result to showRestaurants, which either fills the
 * cuisine rows, seek bar ranges and price label, or offers a retry that repeats the load.
 * Checkboxes, seek bars, cuisine rows and the price dialog all take their starting state from
 * Preferences and write back through listeners, so the screen and the stored filter stay in step.
 * The restaurants field keeps the last successful result, which the price dialog and the clear
 * action reuse.
 */
package com.fenvonix.delivery.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.models.Restaurant;
import com.fenvonix.delivery.server.ServerApi;
import com.fenvonix.delivery.server.model.GetRestaurants;
import com.fenvonix.delivery.utils.DialogHelper;
import com.fenvonix.delivery.utils.Preferences;
import com.fenvonix.delivery.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityFilter extends AppCompatActivity {

    SeekBar orderSeekBar;
    SeekBar shippingSeekBar;
    LinearLayout categoryContainer;
    CheckBox awardCheckBox;
    CheckBox discountCheckBox;

    TextView maxOrderText;
    TextView maxShippingText;
    TextView currentShippingText;
    TextView currentOrderText;
    TextView categoryText;
    TextView minShippingText;
    TextView minOrderText;

    View mainView;
    View shippingLayout;

    GetRestaurants restaurants;

    /**
     * Kept in a field so the single-choice listener, which is built before the dialog exists, can
     * dismiss the dialog after storing the pick; it is assigned before show, so it is set by the
     * time a row can be clicked.
     */
    AlertDialog priceDialog = null;

    void initialize() {
        // The content stays hidden until showRestaurants receives a non-null result and makes it
        // visible.
        mainView.setVisibility(View.INVISIBLE);
        getSupportActionBar().f(true);
        getSupportActionBar().b(true);
        // Hidden again in showRestaurants on both the success and the failure path.
        DialogHelper.showProgress(ActivityFilter.this);
        loadRestaurants();
        // The listeners are attached before the stored values are applied below. setChecked fires
        // them only when the state actually changes, and then writes back the value just read, so
        // Preferences ends unchanged.
        discountCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.getInstance().setDiscount(b);
            }
        });
        awardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.getInstance().setAward(b);
            }
        });
        awardCheckBox.setChecked(Preferences.getInstance().isAward());
        discountCheckBox.setChecked(Preferences.getInstance().isDiscount());
        // These lower-bound labels are fixed text; the upper-bound labels come from server data in
        // showRestaurants.
        minShippingText.setText(DialogHelper.localizeNumber("0,000"));
        minOrderText.setText(DialogHelper.localizeNumber("0,000"));
    }

    /**
     * Passes the fetched result, which may be null, straight to showRestaurants; the subclass
     * override runs this on a background executor.
     */
    void loadRestaurants() {
        showRestaurants(ServerApi.getInstance().getRestaurants(UserSession.getLocation()));
    }

    void showRestaurants(GetRestaurants restaurants) {
        // A null result means the load failed: the retry dialog shows progress again and reruns
        // loadRestaurants, and the previous restaurants field is kept.
        DialogHelper.hideProgress();
        if (restaurants != null) {
            this.restaurants = restaurants;
            mainView.setVisibility(View.VISIBLE);
            showCuisines(restaurants.cuisine);
            // Seek bar maxima come from the server, so a stored value above a maximum is clamped
            // by SeekBar when the bar is positioned.
            orderSeekBar.setMax(this.restaurants.max_order_value);
            shippingSeekBar.setMax(this.restaurants.max_delivery_fee);
            maxOrderText.setText(DialogHelper.formatPrice(this.restaurants.max_order_value));
            maxShippingText.setText(DialogHelper.formatPrice(this.restaurants.max_delivery_fee));
            // Runs after both setMax calls, so stored progress is clamped against the new range
            // and not the old one.
            initSeekBars();
            showPriceCategory(Preferences.getInstance().getPriceCategory());
        } else {
            DialogHelper.showRetryDialog(ActivityFilter.this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    DialogHelper.showProgress(ActivityFilter.this);
                    loadRestaurants();
                }
            });
        }
    }

    /**
     * On every call each bar is positioned while it has no listener attached, so positioning it
     * does not write to Preferences. For example, a stored fee of 0 places the shipping bar at
     * 10000, clamped by SeekBar to its maximum if that is lower.
     */
    void initSeekBars() {
        shippingSeekBar.setOnSeekBarChangeListener(null);
        orderSeekBar.setOnSeekBarChangeListener(null);
        // a delivery fee of 0 means no limit has been chosen yet
        shippingSeekBar.setProgress(Preferences.getInstance().getDeliveryFee() > 0 ? Preferences.getInstance().getDeliveryFee() : 10000);
        // Unlike the shipping bar, a stored order value of 0 leaves this bar at 0.
        orderSeekBar.setProgress(Preferences.getInstance().getOrderValue());
        currentOrderText.setText(DialogHelper.formatPrice(Preferences.getInstance().getOrderValue()));
        currentShippingText.setText(DialogHelper.formatPrice(Preferences.getInstance().getDeliveryFee()));
        orderSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                currentOrderText.setText(DialogHelper.formatPrice(i));
                Preferences.getInstance().setOrderValue(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        shippingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                currentShippingText.setText(DialogHelper.formatPrice(i));
                Preferences.getInstance().setDeliveryFee(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        DialogHelper.hideProgress();
    }

    void toggleAward() {
        // Toggling through the checkbox lets its change listener store the new value.
        awardCheckBox.toggle();
    }

    void toggleDiscount() {
        // Goes through the checkbox so its listener writes the new discount flag.
        discountCheckBox.toggle();
    }

    /**
     * Offers All plus only the price tiers the server marks as available, with a parallel list of
     * category codes so a clicked row index maps back to its code. Example: with only low and high
     * available, the rows are All, low and high with codes 0, 1 and 3, and picking the third row
     * stores 3.
     */
    void showPriceDialog() {
        // create the price category dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final List<CharSequence> titles = new ArrayList<>();
        final List<Integer> priceCategories = new ArrayList<>();
        priceCategories.add(0);
        titles.add(getString(R.string.all));
        if (restaurants.is_low_price) {
            priceCategories.add(1);
            titles.add(getString(R.string.low));
        }
        if (restaurants.is_medium_price) {
            priceCategories.add(2);
            titles.add(getString(R.string.middle));
        }
        if (restaurants.is_high_price) {
            priceCategories.add(3);
            titles.add(getString(R.string.high));
        }
        // indexOf returns -1 when the stored category is not among the offered codes, and the
        // dialog then opens with no row checked.
        builder.setSingleChoiceItems(titles.toArray(new CharSequence[titles.size()]), priceCategories.indexOf(Preferences.getInstance().getPriceCategory()), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                Preferences.getInstance().setPriceCategory(priceCategories.get(item));
                showPriceCategory(priceCategories.get(item));
                priceDialog.dismiss();
            }
        });
        // Cancel closes the dialog and leaves the stored category unchanged.
        builder.setNegativeButton(android.R.string.cancel, null);
        // create and show the alert dialog
        builder.setTitle(R.string.category_price);
        priceDialog = builder.create();
        priceDialog.show();
    }

    /**
     * Builds one checkable row per cuisine from item_category_filter; a null list adds nothing.
     */
    void showCuisines(List<Restaurant.Cuisine> cuisines) {
        // Computed once before the loop. When rows exist from an earlier call, each new row first
        // removes the current first child and is then appended. Example: three old rows and three
        // new cuisines end as just the three new rows.
        boolean hasChild = categoryContainer.getChildCount() > 0;
        if (cuisines != null) {
            for (int i = 0; i < cuisines.size(); i++) {
                final Restaurant.Cuisine cuisine = cuisines.get(i);
                View view = LayoutInflater.from(ActivityFilter.this).inflate(R.layout.item_category_filter, null, false);
                final CheckBox checkBox = (CheckBox) view.findViewById(R.id.name);
                final ImageView icon = (ImageView) view.findViewById(R.id.image);
                ((TextView) view.findViewById(R.id.text)).setText(cuisine.name);
                // The checked state is restored before the listener is attached, so restoring it
                // does not call toggleCuisine.
                checkBox.setChecked(Preferences.getInstance().isCuisineSelected(cuisine.id));
                updateCuisineIcon(cuisine, icon);
                // A tap anywhere in the row toggles the checkbox, which runs the listener below.
                view.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkBox.toggle();
                    }
                });
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Flips the stored selection and ignores b. Checkbox and stored state
                        // start equal above, so each change event keeps them matched; the icon is
                        // then redrawn from the stored state.
                        Preferences.getInstance().toggleCuisine(cuisine.id);
                        updateCuisineIcon(cuisine, icon);
                    }
                });
                if (hasChild) {
                    categoryContainer.removeViewAt(0);
                }
                categoryContainer.addView(view);
            }
        }
    }

    /**
     * Picks a plain or a selected drawable for cuisine ids 0 to 10, based on the stored selection.
     * Any other id keeps the plain restaurants icon whether selected or not.
     */
    void updateCuisineIcon(Restaurant.Cuisine cuisine, ImageView icon) {
        int image = R.drawable.ic_restaurants;
        switch (cuisine.id) {
            case 0:
                image = (Preferences.getInstance().isCuisineSelected(cuisine.id) ? R.drawable.ic_restaurants_select : image);
                break;
            case 1:
                image = (Preferences.getInstance().isCuisineSelected(cuisine.id) ? R.drawable.ic_persian_select : R.drawable.ic_persian);
                break;
            case 2:
                image = (Preferences.getInstance().isCuisineSelected(cuisine.id) ? R.drawable.ic_local_food_select : R.drawable.ic_local_food);
                break;
            case 3:
                image = (Preferences.getInstance().isCuisineSelected(cuisine.id) ? R.drawable.ic_burgers_select : R.drawable.ic_burgers);
                break;
            case 4:
                image = (Preferences.getInstance().isCuisineSelected(cuisine.id) ? R.drawable.ic_seafood_select : R.drawable.ic_seafood);
                break;
            case 5:
                image = (Preferences.getInstance().isCuisineSelected(cuisine.id) ? R.drawable.ic_asian_food_select : R.drawable.ic_asian_food);
                break;
            case 6:
                image = (Preferences.getInstance().isCuisineSelected(cuisine.id) ? R.drawable.ic_italian_select : R.drawable.ic_italian);
                break;
            case 7:
                image = (Preferences.getInstance().isCuisineSelected(cuisine.id) ? R.drawable.ic_pizza_select : R.drawable.ic_pizza);
                break;
            case 8:
                image = (Preferences.getInstance().isCuisineSelected(cuisine.id) ? R.drawable.ic_vegetarian_select : R.drawable.ic_vegetarian);
                break;
            case 9:
                image = (Preferences.getInstance().isCuisineSelected(cuisine.id) ? R.drawable.ic_breakfast_select : R.drawable.ic_breakfast);
                break;
            case 10:
                image = (Preferences.getInstance().isCuisineSelected(cuisine.id) ? R.drawable.ic_fried_select : R.drawable.ic_fried);
                break;
        }
        icon.setImageResource(image);
    }

    /**
     * Category codes 0 to 3 match the codes built in showPriceDialog.
     */
    void showPriceCategory(int priceCategory) {
        int cat = 0;
        switch (priceCategory) {
            case 0:
                cat = R.string.all;
                break;
            case 1:
                cat = R.string.low;
                break;
            case 2:
                cat = R.string.middle;
                break;
            case 3:
                cat = R.string.high;
                break;
        }
        categoryText.setText(cat);
    }

    void close() {
        finish();
    }

    void navigateUp() {
        onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated filter menu supplies the clear item handled below.
        getMenuInflater().inflate(R.menu.filter, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.clear:
                // Clear resets Preferences, reapplies the checkbox states and reruns
                // showRestaurants with the cached result, which rebuilds the bars, cuisine rows
                // and price label from the reset values. If no load has succeeded yet, the cached
                // result is null and the retry dialog appears instead.
                Preferences.getInstance().reset();
                // These setChecked calls fire the checkbox listeners, which write the reset values
                // back unchanged.
                awardCheckBox.setChecked(Preferences.getInstance().isAward());
                discountCheckBox.setChecked(Preferences.getInstance().isDiscount());
                showRestaurants(restaurants);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy before the activity uses it, so inflated views
        // go through its font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
