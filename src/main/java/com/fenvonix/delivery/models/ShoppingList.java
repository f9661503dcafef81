/*
 * Basket shared through getInstance, holding Food lines with counts, the chosen restaurant, the
 * voucher, the latest price Calculate and delivery details. Adding or removing starts a background
 * recalculation through RequestManager with the current voucher code, then refreshes the
 * registered TextViews and menu items. Every displayed total is read from the stored Calculate;
 * with none set, sums are zero and basket views are blanked or hidden. clear resets basket state
 * but keeps the registered views.
 */
package com.fenvonix.delivery.models;

import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import com.fenvonix.delivery.MainApplication_;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.server.RequestManager;
import com.fenvonix.delivery.server.model.Calculate;
import com.fenvonix.delivery.server.model.VoucherResponse;
import com.fenvonix.delivery.utils.Utils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class ShoppingList {

    private static ShoppingList mInstance = null;
    /**
     * One Food per id; its amount field is how many of that item are in the basket.
     */
    private List<Food> products;
    public Restaurant restaurant;
    public int delivery_region;
    /**
     * Views registered through addBasketMenu and addBasketText are held weakly, so they go once
     * their screens are gone; clear() leaves them in place.
     */
    private Set<MenuItem> menus = Collections.newSetFromMap(new WeakHashMap<MenuItem, Boolean>());
    private Set<TextView> texts = Collections.newSetFromMap(new WeakHashMap<TextView, Boolean>());
    private VoucherResponse.Voucher voucher;
    private VoucherResponse voucherResponse;
    private Calculate calculate;
    public String special_instructions;


    public static ShoppingList getInstance() {
        if (mInstance == null) {
            mInstance = new ShoppingList();
        }
        return mInstance;
    }

    /**
     * Stores the response as given and keeps voucher in step: a null response, or one with no
     * voucher, leaves voucher null.
     */
    public void setVoucher(VoucherResponse voucher) {
        voucherResponse = voucher;
        this.voucher = voucher != null && voucher.voucher != null ? voucher.voucher.voucher : null;
    }

    public VoucherResponse.Voucher getVoucher() {
        return voucher;
    }

    public String getVoucherString() {
        return voucherResponse != null && voucherResponse.voucher != null ? voucherResponse.voucher.number : null;
    }

    public Calculate getCalculate() {
        return calculate;
    }

    public void setCalculate(Calculate calculate) {
        this.calculate = calculate;
    }


    public ShoppingList() {
        products = new ArrayList<>();
    }

    public List<Food> getProducts() {
        return products;
    }

    public boolean hasImages() {
        if (products == null)
            return false;

        for (Food food : products)
            if (!TextUtils.isEmpty(food.picture))
                return true;

        return false;
    }

    public boolean hasDailyDish() {
        if (products == null)
            return false;

        for (com.fenvonix.delivery.models.Food product : products) {
            if (product.is_daily_dish)
                return true;
        }

        return false;
    }


    public boolean isEmpty() {
        return products.isEmpty();
    }

    /**
     * Builds a new Food from an ordered item, using its food value as both id and food. restaurant
     * must be non-null because its id is read.
     */
    public void add(Purchase.Item product, Restaurant restaurant) {
        Food food = new Food();
        food.food = product.food;
        food.id = product.food;
        food.name = product.name;
        food.price = product.price;
        food.old_price = product.old_price;
        food.restaurant = restaurant.id;
        this.add(food, restaurant);
    }

    public void add(Food product, Restaurant restaurant) {
        add(product, restaurant, false);
    }

    /**
     * Sets product.food to product.id, then looks for a line with the same id. A match increments
     * that line's amount and the passed object is not kept; otherwise the passed object itself is
     * stored with amount reset to 1. The given restaurant replaces the previous one without
     * clearing existing products.
     */
    public void add(Food product, Restaurant restaurant, boolean simulate) {
        product.food = product.id;
        this.restaurant = restaurant;
        boolean found = false;
        for (Food p : products) {
            if (product.id == p.id) {
                found = true;
                p.amount++;
            }
        }

        if (!found) {
            product.amount = 1;
            products.add(product);
        }

        // The recalculation runs on its own thread so the caller isn't blocked. refreshTexts runs
        // at once, so views show totals from the Calculate held at this moment.
        new Thread(() -> RequestManager.getInstance().calculate(voucher != null ? voucher.voucher_code : null, false, simulate)).start();
        refreshTexts();
    }

    public void clear() {
        // Assigns a new list instead of emptying the old one, so a list obtained earlier from
        // getProducts keeps its items.
        products = new ArrayList<>();
        restaurant = null;
        voucher = null;
        voucherResponse = null;
        delivery_region = 0;
        calculate = null;
        special_instructions = null;
        refreshTexts(Techniques.SlideInDown);
    }

    public void remove(Food product) {
        remove(product, false);
    }

    /**
     * Decrements an amount above 1 in place and removes a line whose amount is 1: amount 2 becomes
     * 1, and the next call removes the line. An id not in the basket changes nothing but still
     * starts a recalculation.
     */
    public void remove(Food product, boolean simulate) {
        int index = -1;
        for (int i = 0; i < products.size(); i++) {
            com.fenvonix.delivery.models.Food p = (products.get(i));
            if (p.id == (product.id)) {
                if (p.amount > 1)
                    p.amount--;
                else
                    index = i;
            }
        }
        if (index != -1)
            products.remove(index);
        // With the basket empty, voucher is dropped so the recalculation is sent with a null code;
        // voucherResponse is kept.
        if (products.isEmpty())
            voucher = null;
        new Thread(() -> RequestManager.getInstance().calculate(voucher != null ? voucher.voucher_code : null, false, simulate)).start();
        refreshTexts(Techniques.SlideInDown);
    }

    public boolean contains(Food product) {
        for (com.fenvonix.delivery.models.Food p : products) {
            if (product.id == (p.id)) {
                return true;
            }
        }

        return false;
    }

    public int getCount(Food product) {
        for (com.fenvonix.delivery.models.Food p : products)
            if (product.id == (p.id))
                return p.amount;

        return 0;
    }

    public void addBasketMenu(MenuItem menu) {
        menus.add(menu);
    }

    public void addBasketText(TextView text) {
        texts.add(text);
    }

    public void refreshTexts() {
        refreshTexts(Techniques.SlideInUp);
    }

    /**
     * Walks a copy of the weak set. Views are blanked when the rounded subtotal is "0". Otherwise
     * a view tagged "CART" shows the rounded total_value inside the cart_string text, and any
     * other view shows the rounded total_1, both through Utils.toPersianNumber. Only views without
     * that tag play the 100 ms animation. Each view's failure is caught so the rest still update.
     */
    public void refreshTexts(Techniques techniques) {
        for (TextView t : new ArrayList<>(texts)) {
            try {
                if (getSum().equals("0"))
                    t.setText("");
                else {
                    if ("CART".equals(t.getTag())) {
                        t.setText(Utils.toPersianNumber(MainApplication_.getInstance().getString(R.string.cart_string, getSumProductsTotal())));
                    } else {
                        t.setText(Utils.toPersianNumber(getSumProducts()));
                    }
                }
                if (!"CART".equals(t.getTag()))
                    YoYo.with(techniques).duration(100).playOn(t);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (MenuItem item : new ArrayList<>(menus)) {
            showMenuBarItems(item);
        }
    }

    private void showMenuBarItems(MenuItem item) {
        try {
            if (getSum().equals("0")) {
                item.setVisible(false);
            } else
                item.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds subtotal_value up to a whole number: 12.01 gives "13" and 0.2 gives "1". The views
     * therefore count the basket as empty only when the subtotal is exactly 0 or no Calculate is
     * held.
     */
    public String getSum() {
        int sum = calculate != null ? new BigDecimal(calculate.subtotal_value).setScale(0, RoundingMode.UP).intValue() : 0;
        return String.valueOf(sum);
    }

    public double getSumDouble() {
        return calculate != null ? calculate.subtotal_value : 0;
    }

    public String getSumProducts() {
        int sum = calculate != null ? new BigDecimal(calculate.total_1).setScale(0, RoundingMode.UP).intValue() : 0;
        return String.valueOf(sum);
    }

    public String getSumProductsTotal() {
        int sum = calculate != null ? new BigDecimal(calculate.total_value).setScale(0, RoundingMode.UP).intValue() : 0;
        return String.valueOf(sum);
    }

    public double getSumDoubleProducts() {
        return calculate != null ? calculate.total_1 : 0;
    }
}
