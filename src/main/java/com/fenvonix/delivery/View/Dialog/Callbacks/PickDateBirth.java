/*
 * Callback contract that receives a day, a month and a year as three separate int calls.
 */
package com.fenvonix.delivery.View.Dialog.Callbacks;

public interface PickDateBirth {
    public void requestDay(int day);
    public void requestMonth(int month);
    public void requestYear(int year);

}
