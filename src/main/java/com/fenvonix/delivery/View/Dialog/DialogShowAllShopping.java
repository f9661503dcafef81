/*
 * Shows the price breakdown of the current order in a bottom dialog. It observes the calculate
 * LiveData of the ShoppingList singleton, and on each new Calculate it updates every amount and
 * shows each optional row only when its value is positive. The minimum order comes from
 * ShoppingList's restaurant rather than from Calculate.
 */
package com.fenvonix.delivery.View.Dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.Calculate;
import com.fenvonix.delivery.ShoppingList;
import com.fenvonix.delivery.View.Base.DialogBaseBottom;
import com.fenvonix.delivery.utils.Utils;

public class DialogShowAllShopping extends DialogBaseBottom {
    /**
     * The plain TextViews hold amounts, and each _la layout wraps one optional row so the whole
     * row can be hidden.
     */
    @BindView(R.id.min_order)
    TextView min_order;
    @BindView(R.id.total)
    TextView total;
    @BindView(R.id.discount)
    TextView discount;
    @BindView(R.id.delivery)
    TextView delivery;
    @BindView(R.id.packaging)
    TextView packaging;
    @BindView(R.id.service)
    TextView service;
    @BindView(R.id.vat)
    TextView vat;
    @BindView(R.id.loyalty)
    TextView loyalty;
    @BindView(R.id.voucher)
    TextView voucher;
    @BindView(R.id.final_price)
    TextView final_price;

    @BindView(R.id.discount_la)
    LinearLayout discount_la;
    @BindView(R.id.delivery_la)
    LinearLayout delivery_la;
    @BindView(R.id.packaging_la)
    LinearLayout packaging_la;
    @BindView(R.id.service_la)
    LinearLayout service_la;
    @BindView(R.id.vat_la)
    LinearLayout vat_la;
    @BindView(R.id.loyalty_la)
    LinearLayout loyalty_la;
    @BindView(R.id.voucher_la)
    LinearLayout voucher_la;

    @Override
    protected void init() {

        // Bound to this dialog's lifecycle, so it gets the current value when the dialog starts
        // and each later change until it is destroyed.
        ShoppingList.getInstance().calculate.observe(this, new Observer<Calculate>() {
            @Override
            public void onChanged(Calculate data) {
                // A value of 0 or less hides its row. For example, a delivery_fee of 0 sets
                // delivery_la to GONE, although delivery's text is still set below.
                discount_la.setVisibility(data.getDiscount_value()>0? View.VISIBLE:View.GONE);
                delivery_la.setVisibility(data.getDelivery_fee()>0? View.VISIBLE:View.GONE);
                packaging_la.setVisibility(data.getPackaging_fee()>0? View.VISIBLE:View.GONE);
                service_la.setVisibility(data.getService_fee()>0? View.VISIBLE:View.GONE);
                vat_la.setVisibility(data.getVat_value()>0? View.VISIBLE:View.GONE);
                loyalty_la.setVisibility(data.getLoyalty_value()>0? View.VISIBLE:View.GONE);

                // ShoppingList's restaurant must be non-null whenever this observer runs.
                min_order.setText(getString(R.string.ir, Utils.toPersianNumber(ShoppingList.getInstance().restaurant.minimal_order_value)));
                total.setText(getString(R.string.ir, Utils.toPersianNumber(data.getSubtotal_value())));
                // Reductions use the ir_minus format and added fees use ir_plus, while subtotal,
                // minimum and final total use plain ir.
                discount.setText(getString(R.string.ir_minus, Utils.toPersianNumber(data.getDiscount_value())));
                delivery.setText(getString(R.string.ir_plus, Utils.toPersianNumber(data.getDelivery_fee())));
                packaging.setText(getString(R.string.ir_plus, Utils.toPersianNumber(data.getPackaging_fee())));
                service.setText(getString(R.string.ir_plus, Utils.toPersianNumber(data.getService_fee())));
                vat.setText(getString(R.string.ir_plus, Utils.toPersianNumber(data.getVat_value())));
                // Voucher visibility follows the same rule as the other rows, just placed among
                // the text updates.
                voucher_la.setVisibility(data.getVoucher_value()>0? View.VISIBLE:View.GONE);
                loyalty.setText(getString(R.string.ir_minus, Utils.toPersianNumber(data.getLoyalty_value())));
                voucher.setText(getString(R.string.ir_minus, Utils.toPersianNumber(data.getVoucher_value())));
                final_price.setText(getString(R.string.ir, Utils.toPersianNumber(data.getTotal_value())));

            }
        });
    }

    @Override
    public DialogBaseBottom getFragment() {
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_show_all_shopping;
    }
}
