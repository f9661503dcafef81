/*
 * Callback contract with two hooks: one receives a numeric id, the other an Address object.
 */
package com.fenvonix.delivery.View.Dialog.Callbacks;

import com.fenvonix.delivery.Service.Model.Address;

public interface NewAddressCallback {
    public void requestNewAddress(long id);
    public void requestUpdateAddress(Address address);
}
