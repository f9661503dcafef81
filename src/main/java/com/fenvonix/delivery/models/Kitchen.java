/*
 * Integer codes for cuisine categories, with ALL as 0 and ten specific kinds numbered 1 to 10.
 */
package com.fenvonix.delivery.models;

public class Kitchen {
    public static final int ALL = 0;
    public static final int IRANIAN = 1;
    public static final int LOCAL = 2;
    public static final int BURGER = 3;
    public static final int SEA = 4;
    public static final int ASIAN = 5;
    public static final int ITALIAN = 6;
    public static final int PIZZA = 7;
    public static final int VEGETARIAN = 8;
    public static final int COFFEE = 9;
    public static final int FRIED = 10;
}
