/*
 * Serializable voucher response with an id and a voucher, plus the inherited error fields.
 */
package com.fenvonix.delivery.Service.Model;

import java.io.Serializable;

public class VoucherResponse extends BaseResponse implements Serializable {

    public String id;
    public Voucher voucher;

    public Voucher getVoucher() {
        return voucher;
    }
}
