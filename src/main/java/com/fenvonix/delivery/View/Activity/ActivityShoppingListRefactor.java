package com.fenvonix.delivery.View.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvonix.delivery.Executor.ExecutorManager;
import com.fenvonix.delivery.MainApplication;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.AddPurchaseResponse;
import com.fenvonix.delivery.Service.Model.Address;
import com.fenvonix.delivery.Service.Model.Calculate;
import com.fenvonix.delivery.Service.Model.GetPurchaseState;
import com.fenvonix.delivery.Service.Model.Purchase;
import com.fenvonix.delivery.Service.Model.VoucherResponse;
import com.fenvonix.delivery.Service.Repository.Storage.AddressRecord;
import com.fenvonix.delivery.Service.Repository.Storage.User;
import com.fenvonix.delivery.Service.Repository.UserRepository;
import com.fenvonix.delivery.ShoppingList;
import com.fenvonix.delivery.View.Adapter.AdapterShoppingRefactor;
import com.fenvonix.delivery.View.Dialog.DialogChoicePay;
import com.fenvonix.delivery.View.Dialog.DialogChooseOrAddNewAddress;
import com.fenvonix.delivery.View.Dialog.DialogSpecialInstructions;
import com.fenvonix.delivery.ViewModel.SigninViewModel;
import com.fenvonix.delivery.utils.Utils;
import com.google.gson.Gson;

/**
 * The basket: the shopping list's foods with the price calculation in the footer. Next confirms a
 * delivery address in the restaurant's area and a way to pay, places the order, and then either
 * pays it by card or shows its status.
 */
public class ActivityShoppingListRefactor extends AppCompatActivity {

    @BindView(R.id.list)
    RecyclerView list;

    private static final int REQUEST_SELECT_DISTRICT = 1;
    private static final int REQUEST_CARD_PAYMENT = 2;

    AdapterShoppingRefactor adapter;
    SigninViewModel signinViewModel;
    UserRepository userRepository;
    User user;
    AddressRecord activeAddress;
    AddPurchaseResponse addPurchaseResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_list_refactor);
        ButterKnife.bind(this);
        signinViewModel = ViewModelProviders.of(this).get(SigninViewModel.class);
        userRepository = new UserRepository(MainApplication.getInstance());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_gray);
        }

        adapter = new AdapterShoppingRefactor();
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Every pricing of the basket, from this screen or from the rows' plus and minus, ends the
        // progress and redraws the list. An emptied basket closes the screen.
        ShoppingList.getInstance().calculate.observe(this, calculate -> {
            Utils.hideProgress();
            if (ShoppingList.getInstance().isEmpty()) {
                finish();
            } else {
                showList();
            }
        });
        // A voucher dropped for missing its minimum order brings the voucher entry back.
        ShoppingList.getInstance().VoucherError.observe(this, error -> adapter.notifyDataSetChanged());
        signinViewModel.getuser().observe(this, user -> this.user = user);
        signinViewModel.getaddress().observe(this, addressRecords -> {
            activeAddress = null;
            for (AddressRecord addressRecord : addressRecords) {
                if (addressRecord.getActive()) {
                    activeAddress = addressRecord;
                }
            }
        });
    }

    void showList() {
        adapter.setHasImages(ShoppingList.getInstance().hasImages());
        adapter.setData(ShoppingList.getInstance().getProducts());
    }

    @OnClick(R.id.special_instructions)
    void special_instructions() {
        new DialogSpecialInstructions().show(getSupportFragmentManager(), "DialogSpecialInstructions");
    }

    /**
     * The delivery address must lie in the restaurant's area. Confirming it goes on to the choice
     * of payment.
     */
    @OnClick(R.id.next)
    void next() {
        DialogChooseOrAddNewAddress dialog = new DialogChooseOrAddNewAddress();
        Bundle args = new Bundle();
        args.putBoolean("onlyRestaurant", true);
        dialog.setArguments(args);
        dialog.setListener((dialogInterface, which) -> choicePay());
        dialog.show(getSupportFragmentManager(), "DialogChooseOrAddNewAddress");
    }

    void choicePay() {
        DialogChoicePay dialog = new DialogChoicePay();
        // BUTTON_NEGATIVE only reports that the dialog priced the basket again.
        dialog.setListener((dialogInterface, which) -> {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                showList();
            } else {
                addOrder(which);
            }
        });
        dialog.show(getSupportFragmentManager(), "DialogChoicePay");
    }

    /**
     * A balance that does not cover the total is topped up by card, so that order is split.
     */
    void addOrder(int choicePay) {
        boolean split = choicePay == Purchase.BALANCE && user.getBalance() < ShoppingList.getInstance().getCalculate().getTotal_value();
        Address address = Utils.ConvertAddress(activeAddress);
        Utils.showProgress(this);
        ExecutorManager.getInstance().forsingleThread().execute(() -> {
            AddPurchaseResponse response = userRepository.addOrder(user, address, choicePay, ShoppingList.getInstance().special_instructions, split);
            runOnUiThread(() -> onAddOrder(response, choicePay, split));
        });
    }

    void onAddOrder(AddPurchaseResponse response, int choicePay, boolean split) {
        Utils.hideProgress();
        if (response == null) {
            Utils.showNetworkErrorRetry(this, view -> {
                Utils.HideNetworkError(this);
                addOrder(choicePay);
            });
        } else if (response.error != 0) {
            // -20 is the repository's own answer for a restaurant that is not open.
            Utils.showAlert(this, Utils.getError(response.error == -20 ? R.string.error_restaurant_closed : response.error));
        } else if (choicePay == Purchase.ONLINE || split) {
            addPurchaseResponse = response;
            Intent intent = new Intent(this, ActivityCardPayment.class);
            intent.putExtra("addPurchaseResponse", new Gson().toJson(response));
            intent.putExtra("restaurant", new Gson().toJson(ShoppingList.getInstance().restaurant));
            intent.putExtra("split", split);
            startActivityForResult(intent, REQUEST_CARD_PAYMENT);
        } else {
            showOrderStatus(response);
        }
    }

    /**
     * The order is placed, so the basket is emptied and the order's status shown in its place.
     */
    void showOrderStatus(AddPurchaseResponse response) {
        Intent intent = new Intent(this, ActivityOrderStatusRefactor.class);
        intent.putExtra("restaurant", new Gson().toJson(ShoppingList.getInstance().restaurant));
        intent.putExtra("state", String.valueOf(GetPurchaseState.NEW_ORDER));
        intent.putExtra("order_id", response.getPurchase() == null ? response.getId() : response.getPurchase().getId());
        startActivity(intent);
        ShoppingList.getInstance().clear();
        finish();
    }

    /**
     * Prices the basket off the main thread with the given voucher, then hands the result to
     * onCalculate.
     */
    public void calculate(final String voucher, boolean voucher_apply) {
        ExecutorManager.getInstance().forsingleThread().execute(() -> {
            Calculate calculate = userRepository.calculate(voucher, voucher_apply, true);
            runOnUiThread(() -> onCalculate(calculate));
        });
    }

    /**
     * Error 30045 sends the user to pick a district of the restaurant and prices again afterwards.
     */
    public void onCalculate(Calculate calculate) {
        Utils.hideProgress();
        if (calculate == null) {
            Utils.showNetworkErrorRetry(this, view -> {
                Utils.HideNetworkError(this);
                Utils.showProgress(this);
                calculate(ShoppingList.getInstance().getVoucherString(), false);
            });
        } else if (calculate.error == 0) {
            showList();
        } else if (calculate.error == 30045) {
            startActivityForResult(new Intent(this, ActivitySelectDistrict.class).putExtra("restaurant", ShoppingList.getInstance().restaurant.id), REQUEST_SELECT_DISTRICT);
        } else {
            Utils.showAlert(this, Utils.getError(calculate.error));
        }
    }

    /**
     * The voucher belongs to an address outside the restaurant's area, so the basket is priced
     * without it.
     */
    public void onErrorRegion(VoucherResponse response) {
        ShoppingList.getInstance().setVoucher(null);
        Utils.showProgress(this);
        calculate(null, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_DISTRICT && resultCode == RESULT_OK) {
            Utils.showProgress(this);
            calculate(ShoppingList.getInstance().getVoucherString(), false);
        } else if (requestCode == REQUEST_CARD_PAYMENT && resultCode == RESULT_OK) {
            showOrderStatus(addPurchaseResponse);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
