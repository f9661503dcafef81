/*
 * Shows a restaurant's past purchases: a header summarising the restaurant sits above a
 * sticky-header list fed by HistoryAdapter. initView first fills the header from the
 * RestaurantHistory it was given, shows a progress indicator and calls loadRestaurant.
 * loadRestaurant fetches the purchases and the current restaurant record and hands both to
 * handleHistoryLoaded, which refreshes the header with the live data and fills the adapter.
 * refreshHistory asks the server to calculate the basket, and handleCalculateResult branches on
 * the error code into a follow-up dialog, a district chooser or a retry. restaurantHistory must be
 * set before initView runs, and restaurant is only set once a load succeeds.
 */
package com.fenvonix.delivery.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.a.a.g_2;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.adapter.HistoryAdapter;
import com.fenvonix.delivery.util.DialogHelper;
import com.fenvonix.delivery.models.Purchase;
import com.fenvonix.delivery.models.RestaurantHistory;
import com.fenvonix.delivery.models.ShoppingList;
import com.fenvonix.delivery.server.ServerApi;
import com.fenvonix.delivery.server.model.Calculate;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityHistory extends AppCompatActivity {

    /**
     * Summary the screen starts from. initView reads its display fields, and the retry path reads
     * its id. handleHistoryLoaded writes the live is_open flag back into it.
     */
    RestaurantHistory restaurantHistory;
    StickyListHeadersListView historyList;

    public TextView nameView;
    public TextView descriptionView;
    public TextView minimumOrderView;
    public TextView shippingCostView;
    public TextView priceRateView;
    public TextView paymentView;
    public TextView discountView;
    public ImageView logoView;
    public ImageView priceRateIcon;
    public ImageView awardIcon;
    public ImageView openCloseIcon;

    public View stockIcon;

    HistoryAdapter adapter;
    /**
     * Shared by the district chooser launch and onActivityResult; the two must use the same value
     * or the chooser's result is ignored.
     */
    int districtRequestCode = 1;

    /**
     * Full record, set only after a successful load. showHistoryDialog passes it to the restaurant
     * screen, so it is null until the first load succeeds.
     */
    com.fenvonix.delivery.models.Restaurant restaurant;

    public RatingBar ratingBar;

    /**
     * Needs historyList bound and restaurantHistory set before it runs. A new adapter is created
     * on every call, but the header is built only once.
     */
    void initView(){
        getSupportActionBar().f(true);
        getSupportActionBar().b(true);
        getSupportActionBar().a(restaurantHistory.name);
        adapter = new HistoryAdapter(this);

        // Only inflate the header while the list has none, so a repeated call does not stack a
        // second copy above the rows.
        if(historyList.getHeaderViewsCount() == 0) {
            View headerHistoryView = LayoutInflater.from(this).inflate(R.layout.header_history_detail, null, false);
            nameView = (TextView) headerHistoryView.findViewById(R.id.name);
            descriptionView = (TextView) headerHistoryView.findViewById(R.id.description);
            minimumOrderView = (TextView) headerHistoryView.findViewById(R.id.minimum_order);
            shippingCostView = (TextView) headerHistoryView.findViewById(R.id.shipping_cost);
            priceRateView = (TextView) headerHistoryView.findViewById(R.id.low);
            paymentView = (TextView) headerHistoryView.findViewById(R.id.cash);
            discountView = (TextView) headerHistoryView.findViewById(R.id.discount);
            logoView = (ImageView) headerHistoryView.findViewById(R.id.image);
            priceRateIcon = (ImageView) headerHistoryView.findViewById(R.id.image_low);
            awardIcon = (ImageView) headerHistoryView.findViewById(R.id.award);
            openCloseIcon = (ImageView) headerHistoryView.findViewById(R.id.close_icon);
            stockIcon = headerHistoryView.findViewById(R.id.stock_icon);
            ratingBar = (RatingBar)headerHistoryView.findViewById(R.id.ratingKitchen);

            // The header is first filled from the summary so something shows while the full record
            // loads; bindRestaurant later overwrites the same views.
            nameView.setText(DialogHelper.capitalize(restaurantHistory.name));
            ratingBar.setRating(restaurantHistory.rank);
            minimumOrderView.setText(DialogHelper.formatPrice(restaurantHistory.minimal_order_value));
            // A fee of exactly 0 shows the free label instead of a formatted price of zero.
            shippingCostView.setText(restaurantHistory.delivery_fee == 0? getString(R.string.free) : DialogHelper.formatPrice(restaurantHistory.delivery_fee));

            // price_rate 1, 2 and 3 pick low, middle and high; any other value leaves the text and
            // icon as inflated.
            switch (restaurantHistory.price_rate) {
                case 1:
                    priceRateView.setText(getString(R.string.low).toLowerCase());
                    priceRateIcon.setImageResource(R.drawable.ic_category_price_low);
                    break;
                case 2:
                    priceRateView.setText(getString(R.string.middle).toLowerCase());
                    priceRateIcon.setImageResource(R.drawable.ic_category_price_middle);
                    break;
                case 3:
                    priceRateView.setText(getString(R.string.high).toLowerCase());
                    priceRateIcon.setImageResource(R.drawable.ic_category_price_high);
                    break;
            }

            // accept_payment 0 means cash, 1 card and 2 both; other values leave the view
            // unchanged.
            switch (restaurantHistory.accept_payment) {
                case 0:
                    paymentView.setText(R.string.cash);
                    break;
                case 1:
                    paymentView.setText(R.string.credit_card);
                    break;
                case 2:
                    paymentView.setText(R.string.cash_credit_card);
                    break;
            }

            stockIcon.setVisibility(restaurantHistory.is_discount ? View.VISIBLE : View.GONE);

            // Each active discount overwrites the same text in turn. If welcome and regular are
            // both active, the regular amount is what remains shown; regular beats happy hours,
            // which beats welcome.
            if (restaurantHistory.is_discount) {
                if (restaurantHistory.welcome.discount) {
                    discountView.setText(DialogHelper.formatPrice(restaurantHistory.welcome.relative));
                }
                if (restaurantHistory.happy_hours.discount) {
                    discountView.setText(DialogHelper.formatPrice(restaurantHistory.happy_hours.relative));
                }
                if (restaurantHistory.regular.discount) {
                    discountView.setText(DialogHelper.formatPrice(restaurantHistory.regular.relative));
                }
            }

            // The summary carries no loyalty data, so the award stays hidden until bindRestaurant
            // has the full record.
            awardIcon.setVisibility(View.GONE);

            openCloseIcon.setVisibility(restaurantHistory.is_open ? View.GONE : View.VISIBLE);
            g_2.a(this).a("https://fenvonix.com" + restaurantHistory.logo).a(R.drawable.ic_stub).b(R.drawable.ic_stub).d().a(logoView);

            historyList.a(headerHistoryView);
        }

        // handleHistoryLoaded hides this progress indicator on both the success and the failure
        // path.
        historyList.setAdapter(adapter);
        DialogHelper.showProgress(this);
        loadRestaurant(restaurantHistory.id);
    }

    /**
     * Repeats the header filling with the full record and adds what the summary lacks: the
     * description and the loyalty award. cuisine must hold at least one entry, since its first
     * element is read for the description.
     */
    void bindRestaurant(final com.fenvonix.delivery.models.Restaurant restaurant) {
        nameView.setText(DialogHelper.capitalize(restaurant.name));
        ratingBar.setRating(restaurant.rank);
        descriptionView.setText(DialogHelper.capitalize(restaurant.cuisine.get(0).name));
        minimumOrderView.setText(DialogHelper.formatPrice(restaurant.minimal_order_value));
        shippingCostView.setText(restaurant.delivery_fee == 0? getString(R.string.free) : DialogHelper.formatPrice(restaurant.delivery_fee));

        switch (restaurant.price_rate) {
            case 1:
                priceRateView.setText(getString(R.string.low).toLowerCase());
                priceRateIcon.setImageResource(R.drawable.ic_category_price_low);
                break;
            case 2:
                priceRateView.setText(getString(R.string.middle).toLowerCase());
                priceRateIcon.setImageResource(R.drawable.ic_category_price_middle);
                break;
            case 3:
                priceRateView.setText(getString(R.string.high).toLowerCase());
                priceRateIcon.setImageResource(R.drawable.ic_category_price_high);
                break;
        }

        switch (restaurant.accept_payment) {
            case 0:
                paymentView.setText(R.string.cash);
                break;
            case 1:
                paymentView.setText(R.string.credit_card);
                break;
            case 2:
                paymentView.setText(R.string.cash_credit_card);
                break;
        }

        stockIcon.setVisibility(restaurant.is_discount ? View.VISIBLE : View.GONE);

        if (restaurant.is_discount) {
            if (restaurant.welcome.discount) {
                discountView.setText(DialogHelper.formatPrice(restaurant.welcome.relative));
            }
            if (restaurant.happy_hours.discount) {
                discountView.setText(DialogHelper.formatPrice(restaurant.happy_hours.relative));
            }
            if (restaurant.regular.discount) {
                discountView.setText(DialogHelper.formatPrice(restaurant.regular.relative));
            }
        }

        // The award shows only when loyalty and its customer_status are both present. Status 1 to
        // 4 pick a level icon; 0 or any other value, for example 7, picks the none icon.
        if (restaurant.loyalty != null && restaurant.loyalty.customer_status != null) {
            awardIcon.setVisibility(View.VISIBLE);
            switch (restaurant.loyalty.customer_status.status) {
                case 0:
                    awardIcon.setImageResource(R.drawable.ic_award_none);
                    break;
                case 1:
                    awardIcon.setImageResource(R.drawable.ic_award_1);
                    break;
                case 2:
                    awardIcon.setImageResource(R.drawable.ic_award_2);
                    break;
                case 3:
                    awardIcon.setImageResource(R.drawable.ic_award_3);
                    break;
                case 4:
                    awardIcon.setImageResource(R.drawable.ic_award_4);
                    break;
                default:
                    awardIcon.setImageResource(R.drawable.ic_award_none);
                    break;
            }
        } else {
            awardIcon.setVisibility(View.GONE);
        }

        openCloseIcon.setVisibility(restaurant.is_open ? View.GONE : View.VISIBLE);
        g_2.a(this).a("https://fenvonix.com" + restaurant.logo).a(R.drawable.ic_stub).b(R.drawable.ic_stub).d().a(logoView);
    }


    /**
     * Calls the server twice, purchases first and then the restaurant, and passes both results on
     * together. A null from either call makes the whole load count as failed.
     */
    void loadRestaurant(int restaurantId) {
        handleHistoryLoaded(ServerApi.getInstance().getPurchases(restaurantId), ServerApi.getInstance().getRestaurant(restaurantId));
    }

    void handleHistoryLoaded(com.fenvonix.delivery.server.model.GetPurchases purchases, com.fenvonix.delivery.server.model.GetRestaurant getRestaurant) {
        DialogHelper.hideProgress();

        // Both responses are required. On failure the error dialog's retry calls loadRestaurant
        // again with the same id; the progress indicator is not shown again for that retry.
        if (purchases != null && getRestaurant != null) {
            restaurant = getRestaurant.restaurant;
            adapter.setRestaurant(getRestaurant.restaurant);
            bindRestaurant(getRestaurant.restaurant);

            // Keeps the summary's open state in step with the live record.
            restaurantHistory.is_open = getRestaurant.restaurant.is_open;

            // Pictures are switched on as soon as any item of any purchase has a non-empty pic.
            // Nothing here switches them off again.
            for (Purchase purchase : purchases.purchases) {
                for (Purchase.Item item : purchase.items) {
                    if (!TextUtils.isEmpty(item.pic))
                        adapter.setShowPictures(true);
                }
            }

            // Rows are added only after the picture scan, so the flag is already set when the
            // adapter receives them.
            adapter.addAll(purchases.purchases);

        } else {
            DialogHelper.showErrorDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    loadRestaurant(restaurantHistory.id);
                }
            });
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the activity's views go through its font
        // handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * ActivityHistory_ calls this for the toolbar home item, so that item acts like the back key.
     */
    void goBack(){
        onBackPressed();
    }

    /**
     * Sends a calculate request with an empty string and false. handleCalculateResult then hides a
     * progress indicator that the caller is expected to have shown.
     */
    public void refreshHistory() {
        handleCalculateResult(ServerApi.getInstance().calculate("", false));
    }

    void handleCalculateResult(Calculate calculate) {
        DialogHelper.hideProgress();

        // Error 0 leads to the follow-up dialog. A null response, or any code other than 0 and
        // 30045, shows an error dialog whose retry shows progress and calls refreshHistory again.
        if (calculate != null)
            if (calculate.error == 0) {
                showHistoryDialog();

            } else if (calculate.error == 30045) {
                // the basket cannot be delivered to the selected district
                AlertDialog.Builder builderDialog = new AlertDialog.Builder(ActivityHistory.this);
                builderDialog.setTitle(null);
                builderDialog.setMessage(R.string.dialog_error_district_text);

                // Declining empties the whole shopping list rather than keeping a basket that
                // cannot be delivered.
                builderDialog.setNegativeButton(R.string.dialog_error_district_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ShoppingList.getInstance().clear();
                    }
                });

                builderDialog.setPositiveButton(R.string.dialog_error_district_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the district chooser for the basket's restaurant. ShoppingList's
                        // restaurant must be non-null here. onActivityResult picks up the outcome.
                        ActivitySelectDistrict_.intent(ActivityHistory.this).a("restaurant", ShoppingList.getInstance().restaurant.id).a(districtRequestCode);
                    }
                });
                // Back and outside taps cannot dismiss it, so one of the two buttons always
                // decides what happens to the basket.
                builderDialog.setCancelable(false);
                builderDialog.show();

            } else {
                DialogHelper.showErrorDialog(ActivityHistory.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogHelper.showProgress(ActivityHistory.this);
                        refreshHistory();
                    }
                });
            }

        else
            DialogHelper.showErrorDialog(ActivityHistory.this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DialogHelper.showProgress(ActivityHistory.this);

                    refreshHistory();
                }
            });
    }


    /**
     * Offers three ways on: a neutral button that only closes, the basket screen, or the
     * restaurant screen opened at its menu. The dialog cannot be dismissed without choosing one.
     */
    public void showHistoryDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(null);
        dialog.setMessage(R.string.dialog_history_text);
        dialog.setNeutralButton(R.string.dialog_history_ok, null);
        dialog.setNegativeButton(R.string.dialog_history_basket, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityShoppingList_.intent(ActivityHistory.this).a();
            }
        });

        dialog.setPositiveButton(R.string.dialog_history_menu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passes the loaded restaurant field, which is still null if no history load has
                // succeeded. Request code 9 is not handled by this class's onActivityResult.
                ActivityRestaurant_.intent(ActivityHistory.this).a("restaurant", restaurant).a("to_menu", true).a(9);
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the district chooser's result is handled. RESULT_OK reopens the follow-up dialog;
        // any other code, including a plain cancel, clears the basket.
        if (requestCode == districtRequestCode) {
            if (resultCode == RESULT_OK) {
                showHistoryDialog();
            } else {
                ShoppingList.getInstance().clear();
            }
        }
    }

    /**
     * Hides the filter item and registers the basket item's text view and menu item with the
     * ShoppingList singleton, then calls refreshTexts at once. Tapping the basket opens the
     * shopping list.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        menu.findItem(R.id.filter).setVisible(false);
        ShoppingList.getInstance().addBasketText((TextView) menu.findItem(R.id.card).getActionView().findViewById(R.id.card_menu));
        ShoppingList.getInstance().addBasketMenu(menu.findItem(R.id.card));
        ShoppingList.getInstance().refreshTexts();

        menu.findItem(R.id.card).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityShoppingList_.intent(ActivityHistory.this).a();
            }
        });

        return super.onCreateOptionsMenu(menu);

    }

}
