package com.fenvonix.delivery.Service.Model;

import java.io.Serializable;

/**
 * The voucher of a VoucherResponse. The outer entry carries the number; its inner voucher carries
 * the code, the minimal order value and the address the voucher is bound to.
 */
public class Voucher implements Serializable {

    public String voucher_code;
    public String minimal_order_value;
    public String number;
    public Voucher voucher;
    public Address address;

    public String getVoucher_code() {
        return voucher_code;
    }

    public String getMinimal_order_value() {
        return minimal_order_value;
    }

    public String getNumber() {
        return number;
    }

    public Voucher getVoucher() {
        return voucher;
    }

    public Address getAddress() {
        return address;
    }
}
