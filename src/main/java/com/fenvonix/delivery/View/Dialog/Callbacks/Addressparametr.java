/*
 * Carries two public boxed Boolean flags, each of which stays null until assigned.
 */
package com.fenvonix.delivery.View.Dialog.Callbacks;

public class Addressparametr {
    public  Boolean showButtonSpecialInstructions;
    public Boolean onlyRestaurant;

}
