/*
 * Holds a single region; unlike the other wrappers here, it has no error fields.
 */
package com.fenvonix.delivery.Service.Model;

public class RegionContainer {
    public Region region;

    public Region getRegion() {
        return region;
    }
}
