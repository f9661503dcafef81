/*
 * Declares a callback that receives a chosen day, month and year through three separate int
 * methods.
 */
package com.fenvonix.delivery.dialog.callback;

public interface PickDateBirth {

    void requestDay(int day);

    void requestMonth(int month);

    void requestYear(int year);

}
