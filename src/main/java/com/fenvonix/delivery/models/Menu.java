/*
 * Lists the twelve navigation menu entries, from restaurants through log-out.
 */
package com.fenvonix.delivery.models;

public enum Menu {
    RESTAURANTS,
    PROMOS,
    MY_ADDRESS,
    FEEDBACK,
    SETTINGS,
    CONTACTS,
    ORDER_HISTORY,
    BALANCE,
    DELIVERY_POINTS,
    ADDRESSES,
    CHAT,
    LOG_OUT
}
