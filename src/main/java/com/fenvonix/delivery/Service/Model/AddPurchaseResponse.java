/*
 * Holds the reply to adding a purchase: on top of the inherited error fields it carries an id, a
 * Purchase, a sale reference string, and the gateway as both an int id and a name, each behind a
 * plain getter and setter.
 */
package com.fenvonix.delivery.Service.Model;

import java.io.Serializable;

public class AddPurchaseResponse extends BaseResponse implements Serializable {
    private int id;
    private Purchase purchase;
    /**
     * The setter assigns this field without this., which works because its parameter name differs
     * in the capital letter.
     */
    private String SaleReferenceId;
    private int gateway_id;
    private String payment_gateway;
    /**
     * Named codes 1, 2 and 3, held as static constants rather than stored per response.
     */
    public final static int ZARIN = 1;
    public final static int SAMAN = 2;
    public final static int SADAD = 3;

    public Purchase getPurchase() {
        return purchase;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    public String getSaleReferenceId() {
        return SaleReferenceId;
    }

    public void setSaleReferenceId(String saleReferenceId) {
        SaleReferenceId = saleReferenceId;
    }

    public String getPayment_gateway() {
        return payment_gateway;
    }

    public void setPayment_gateway(String payment_gateway) {
        this.payment_gateway = payment_gateway;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGateway_id() {
        return gateway_id;
    }

    public void setGateway_id(int gateway_id) {
        this.gateway_id = gateway_id;
    }
}
