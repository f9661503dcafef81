/*
 * Declares a one-method callback, requestNewAddress, that takes no arguments and returns nothing.
 */
package com.fenvonix.delivery.dialog.callback;

public interface NewAddressCallback {

    void requestNewAddress();

}
