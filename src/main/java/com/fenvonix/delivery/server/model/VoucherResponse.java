package com.fenvonix.delivery.server.model;

import com.fenvonix.delivery.models.Address;

import java.io.Serializable;

public class VoucherResponse extends BaseResponse implements Serializable {

    public String id;
    public Voucher voucher;

    public static class Voucher {

        public String voucher_code;
        public String minimal_order_value;
        public String number;
        public Voucher voucher;
        public Address address;

    }
}
