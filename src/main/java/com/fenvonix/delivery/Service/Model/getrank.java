/*
 * Declares one method that returns a rank as a float.
 */
package com.fenvonix.delivery.Service.Model;

public interface getrank {
    public float getrank();
}
