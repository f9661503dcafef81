/*
 * Holds a price calculation reply: on top of the inherited error fields it stores subtotal,
 * service, packaging, delivery and VAT amounts, discount, loyalty and voucher values, several
 * totals, an apply flag and myVoucherMinValue. Every member is a plain getter or setter, so no
 * total is computed or checked here. The figures mean whatever the code that fills them puts in.
 */
package com.fenvonix.delivery.Service.Model;

public class Calculate extends  BaseResponse{

    /**
     * Each double reads 0.0 until its setter runs, so an amount that was never set looks the same
     * as a zero amount.
     */
    private double subtotal_value;
    private double service_fee;
    private double packaging_fee;
    private double vat_value;
    /**
     * total_1 and total_2 are stored on their own; setting fees or discounts does not update
     * either of them.
     */
    private double total_1;
    private double discount_value;
    private double total_2;
    private double loyalty_value;
    private double delivery_fee;
    private double total_value;
    private double voucher_value;
    /**
     * Kept apart from total_value and voucher_value; none of the three is derived from the others
     * here.
     */
    private double total_without_voucher;
    /**
     * False until setApply is called.
     */
    private boolean apply ;
    private double myVoucherMinValue;


    public double getTotal_without_voucher() {
        return total_without_voucher;
    }

    public void setTotal_without_voucher(double total_without_voucher) {
        this.total_without_voucher = total_without_voucher;
    }

    public double getVoucher_value() {
        return voucher_value;
    }

    public void setVoucher_value(double voucher_value) {
        this.voucher_value = voucher_value;
    }

    public double getTotal_value() {
        return total_value;
    }

    public void setTotal_value(double total_value) {
        this.total_value = total_value;
    }

    public double getDelivery_fee() {
        return delivery_fee;
    }

    public void setDelivery_fee(double delivery_fee) {
        this.delivery_fee = delivery_fee;
    }

    public double getLoyalty_value() {
        return loyalty_value;
    }

    public void setLoyalty_value(double loyalty_value) {
        this.loyalty_value = loyalty_value;
    }

    public double getService_fee() {
        return service_fee;
    }

    public void setService_fee(double service_fee) {
        this.service_fee = service_fee;
    }

    public double getVat_value() {
        return vat_value;
    }

    public void setVat_value(double vat_value) {
        this.vat_value = vat_value;
    }

    public double getSubtotal_value() {
        return subtotal_value;
    }

    public void setSubtotal_value(double subtotal_value) {
        this.subtotal_value = subtotal_value;
    }

    public double getPackaging_fee() {
        return packaging_fee;
    }

    public void setPackaging_fee(double packaging_fee) {
        this.packaging_fee = packaging_fee;
    }

    public double getTotal_1() {
        return total_1;
    }

    public void setTotal_1(double total_1) {
        this.total_1 = total_1;
    }

    public double getDiscount_value() {
        return discount_value;
    }

    public void setDiscount_value(double discount_value) {
        this.discount_value = discount_value;
    }

    public double getTotal_2() {
        return total_2;
    }

    public void setTotal_2(double total_2) {
        this.total_2 = total_2;
    }

    /**
     * The boolean getter uses the is-prefix form, so it is named isApply rather than getApply.
     */
    public boolean isApply() {
        return apply;
    }

    public void setApply(boolean apply) {
        this.apply = apply;
    }

    public double getMyVoucherMinValue() {
        return myVoucherMinValue;
    }

    public void setMyVoucherMinValue(double myVoucherMinValue) {
        this.myVoucherMinValue = myVoucherMinValue;
    }
}
