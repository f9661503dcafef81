/*
 * Price breakdown returned by the calculate endpoint for a pending order, with every amount held
 * as a double.
 */
package com.fenvonix.delivery.server.model;

public class Calculate extends BaseResponse {

    public double service_fee;
    public boolean apply;
    public double vat_value;
    public double total_1;
    public double total_2;
    public double delivery_fee;
    public double discount_value;
    public double total_without_voucher;
    public double total_value;
    public double subtotal_value;
    public double loyalty_value;

    @Override
    public String toString() {
        // Only the two totals are printed; the other amounts are left out of this text.
        return "calculate" + "\n" +
                "total_value: " + total_value + "\n" +
                "subtotal_value: " + subtotal_value + "\n";
    }

    public double voucher_value;
    public double packaging_fee;
    public double myVoucherMinValue;
}
