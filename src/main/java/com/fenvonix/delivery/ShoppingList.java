/*
 * Keeps the current cart in memory as one shared instance: the Food items with their amounts,
 * their restaurant, the applied voucher and the latest price calculation. add, remove and
 * RepeatOrder also change the repository's stored basket and then queue userRepository.calculate
 * on the executor's single thread with the current voucher code. paste queues the calculation
 * without touching the stored basket. getSum and getSumDouble read the Calculate result held in
 * LiveData, and clear resets it along with everything else.
 */
package com.fenvonix.delivery;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.fenvonix.delivery.Executor.ExecutorManager;
import com.fenvonix.delivery.Service.Model.Calculate;
import com.fenvonix.delivery.Service.Model.Food;
import com.fenvonix.delivery.Service.Model.Restaurant;
import com.fenvonix.delivery.Service.Model.Voucher;
import com.fenvonix.delivery.Service.Model.VoucherResponse;
import com.fenvonix.delivery.Service.Repository.UserRepository;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class ShoppingList {
    private static ShoppingList mInstance;
    /**
     * Holds the callers' own Food objects: a new item from add, paste or RepeatOrder is stored as
     * pitem itself, so later amount changes show through any reference the caller still holds.
     */
    private List<Food> products = new ArrayList<>();
    public Restaurant restaurant;
    public String special_instructions;
    private String minmum_order_value;
    public int delivery_region;
    UserRepository userRepository = new UserRepository(MainApplication.getInstance());
    public MutableLiveData<Calculate> calculate = new MutableLiveData<>();
    private Voucher voucher;
    public MutableLiveData<Integer> VoucherError = new MutableLiveData<>();

    private VoucherResponse voucherResponse;

    public static ShoppingList getInstance() {
        if (mInstance == null) {
            mInstance = new ShoppingList();
        }
        return mInstance;
    }

    public boolean hasImages() {
        if (products == null)
            return false;
        for (Food food : products) {
            if (!TextUtils.isEmpty(food.picture)) {
                return true;
            }
        }
        return false;
    }

    public Voucher getVoucher() {
        return voucher;
    }

    public String getMinmum_order_value() {
        return minmum_order_value;
    }

    public void SetMinmum_order_value(String minmum_order_value) {
        this.minmum_order_value = minmum_order_value;
    }

    public Calculate getCalculate() {
        return calculate.getValue();
    }

    public String getSum() {
        // Rounds the subtotal up to a whole number: 12.1 gives "13" and 12.0 gives "12". With no
        // calculation it returns "0".
        return String.valueOf(calculate.getValue() != null ? new BigDecimal(calculate.getValue().getSubtotal_value()).setScale(0, RoundingMode.UP).intValue() : 0);
    }

    public void setCalculate(Calculate calculate) {
        this.calculate.postValue(calculate);
    }

    public List<Food> getProducts() {
        return products;
    }

    public boolean contains(Food pitem) {
        for (Food food : products) {
            if (pitem.id == food.id) {
                return true;
            }
        }
        return false;
    }

    public double getSumDouble() {
        return calculate.getValue() == null ? 0 : calculate.getValue().getSubtotal_value();
    }

    public void add(Food pitem, Restaurant restaurant) {
        add(pitem, restaurant, false);
    }

    public void remove(Food pitem) {
        remove(pitem, false);
    }

    public String getVoucherString() {
        return voucherResponse != null && voucherResponse.getVoucher() != null ? voucherResponse.getVoucher().getNumber() : null;
    }

    public void setVoucher(VoucherResponse response) {
        voucherResponse = response;
        // voucherResponse keeps the response even when it carries no voucher; voucher is then
        // null, and so is getVoucherString.
        voucher = response != null && response.getVoucher() != null ? response.getVoucher().getVoucher() : null;
    }

    public void remove(Food pitem, boolean fromBucket) {
        // Example: an item with amount 3 drops to 2 and its basket row is updated. With amount 1,
        // its index is recorded and the item is removed after the loop, so the list is not changed
        // while it is being iterated. If nothing matches, the update path runs with pitem
        // unchanged.
        int index = -1;
        int i = 0;
        for (Food item : products) {
            if (item.id == pitem.id) {
                if (item.amount > 1) {
                    item.amount--;
                    pitem.amount = item.amount;
                } else index = i;
            }
            i++;
        }
        if (index != -1) {
            products.remove(index);
            userRepository.remove_from_basket(pitem.convert_tobasket());
        } else
            userRepository.update_from_basket(pitem.convert_tobasket());
        // Emptying the cart drops the voucher and cancels the repository alarm before the
        // recalculation is queued.
        if (products.isEmpty()) {
            voucher = null;
        }
        if (products.size() == 0) {
            userRepository.CancelAlarm();
        }

        ExecutorManager.getInstance().forsingleThread().execute(new Runnable() {
            @Override
            public void run() {

                // voucher is read when the task runs, not when it is queued.
                userRepository.calculate(voucher != null ? voucher.getVoucher_code() : null, false, fromBucket);
            }
        });
    }

    public void paste(Food pitem, Restaurant restaurant) {
        this.restaurant = restaurant;
        // Appends without merging by id and without writing to the stored basket, so only the
        // in-memory list and the calculation see the item.
        products.add(pitem);
        ExecutorManager.getInstance().forsingleThread().execute(new Runnable() {
            @Override
            public void run() {
                userRepository.calculate(voucher != null ? voucher.getVoucher_code() : null, false, false);
            }
        });
    }

    public void add(Food pitem, Restaurant restaurant, boolean fromBisket) {
        pitem.food = pitem.id;
        this.restaurant = restaurant;
        // Items match by id. A repeat raises the stored item's amount and copies it into pitem, so
        // the caller's object shows the new count even when it is not the stored one; a new item
        // starts at amount 1.
        boolean isAdd = false;
        for (Food item : products) {
            if (pitem.id == item.id) {
                item.amount++;
                pitem.amount = item.amount;
                isAdd = true;
            }
        }
        if (!isAdd) {
            pitem.amount = 1;
            products.add(pitem);
            userRepository.insert_to_basket(pitem.convert_tobasket());
        } else {
            userRepository.update_from_basket(pitem.convert_tobasket());
        }


        ExecutorManager.getInstance().forsingleThread().execute(new Runnable() {
            @Override
            public void run() {

                userRepository.calculate(voucher != null ? voucher.getVoucher_code() : null, false, fromBisket);
            }
        });
    }

    public void RepeatOrder(Food pitem, Restaurant restaurant, boolean fromBisket) {
        pitem.food = pitem.id;
        this.restaurant = restaurant;
        // Unlike add, this keeps the amount pitem already carries and appends it even if an item
        // with the same id is listed.
        products.add(pitem);
        userRepository.insert_to_basket(pitem.convert_tobasket());
        ExecutorManager.getInstance().forsingleThread().execute(new Runnable() {
            @Override
            public void run() {

                userRepository.calculate(voucher != null ? voucher.getVoucher_code() : null, false, fromBisket);
            }
        });
    }

    public int getCount(Food pitem) {
        for (Food food : products) {
            if (pitem.id == food.id) {
                return food.amount;
            }
        }
        return 0;
    }

    public boolean isEmpty() {
        return this.products.isEmpty();
    }

    public void clear() {
        userRepository.clearbasket();
        // A new list replaces the old one, so a list returned earlier by getProducts keeps its
        // items. After the null post is applied, getSum returns "0" and getSumDouble returns 0.
        this.products = new ArrayList<>();
        this.restaurant = null;
        this.voucher = null;
        this.voucherResponse = null;
        this.delivery_region = 0;
        calculate.postValue(null);
        special_instructions = null;
    }

}
