/*
 * Serializable wrapper around a single image URL string.
 */
package com.fenvonix.delivery.models;

import java.io.Serializable;

public class LocalImage implements Serializable {
    public String url;
}
