/*
 * Bottom dialog with the price breakdown of the current cart, read from the ShoppingList
 * singleton's Calculate once the views are bound. Each optional fee or deduction row is shown only
 * when its value is above zero. Every amount is then passed through Utils.toPersianNumber into the
 * ir, ir_plus or ir_minus string resource. The minimum order comes from the cart's restaurant, not
 * from the calculation.
 */
package com.fenvonix.delivery.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.models.ShoppingList;
import com.fenvonix.delivery.server.model.Calculate;
import com.fenvonix.delivery.utils.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_show_all_shopping)
public class DialogShowAllShopping extends DialogBaseBottom {
    @ViewById
    TextView min_order, total, discount, delivery, packaging, service, vat, voucher, loyalty, final_price;
    @ViewById
    LinearLayout discount_la, delivery_la, packaging_la, service_la, vat_la, voucher_la, loyalty_la;

    @AfterViews
    public void init() {
        // Requires getCalculate() and restaurant to be non-null; nothing here handles a cart
        // without a calculation.
        Calculate calculate = ShoppingList.getInstance().getCalculate();

        // A value of zero or below hides its row, e.g. discount_value 0 gives GONE. The text is
        // still set below, just not visible.
        discount_la.setVisibility(calculate.discount_value > 0 ? View.VISIBLE : View.GONE);
        delivery_la.setVisibility(calculate.delivery_fee > 0 ? View.VISIBLE : View.GONE);
        packaging_la.setVisibility(calculate.packaging_fee > 0 ? View.VISIBLE : View.GONE);
        service_la.setVisibility(calculate.service_fee > 0 ? View.VISIBLE : View.GONE);
        vat_la.setVisibility(calculate.vat_value > 0 ? View.VISIBLE : View.GONE);
        loyalty_la.setVisibility(calculate.loyalty_value > 0 ? View.VISIBLE : View.GONE);

        // Minimum order, subtotal and final total are always shown with the plain ir format.
        // Additions use ir_plus and deductions ir_minus.
        min_order.setText(getString(R.string.ir, Utils.toPersianNumber(ShoppingList.getInstance().restaurant.minimal_order_value)));
        total.setText(getString(R.string.ir, Utils.toPersianNumber(calculate.subtotal_value)));
        discount.setText(getString(R.string.ir_minus, Utils.toPersianNumber(calculate.discount_value)));
        delivery.setText(getString(R.string.ir_plus, Utils.toPersianNumber(calculate.delivery_fee)));
        packaging.setText(getString(R.string.ir_plus, Utils.toPersianNumber(calculate.packaging_fee)));
        service.setText(getString(R.string.ir_plus, Utils.toPersianNumber(calculate.service_fee)));
        vat.setText(getString(R.string.ir_plus, Utils.toPersianNumber(calculate.vat_value)));
        loyalty.setText(getString(R.string.ir_minus, Utils.toPersianNumber(calculate.loyalty_value)));

        // The voucher row follows the same above-zero rule as the other optional rows.
        voucher_la.setVisibility(calculate.voucher_value > 0 ? View.VISIBLE : View.GONE);

        voucher.setText(getString(R.string.ir_minus, Utils.toPersianNumber(calculate.voucher_value)));


        final_price.setText(getString(R.string.ir, Utils.toPersianNumber(calculate.total_value)));
    }
}
