/*
 * Lazily creates and caches two ApiInterface clients, one for map requests and one for everything
 * else, so repositories share them. Creation and lookup run under the class lock, so concurrent
 * first calls build each client once.
 */
package com.fenvonix.delivery.Service.Repository;

import com.fenvonix.delivery.Service.Repository.Network.ApiInterface;
import com.fenvonix.delivery.Service.Repository.Network.ServiceGenerator;

public class ServiceHolder {

    private static ApiInterface instance;
    private static ApiInterface mapinstance;

    /**
     * isMap picks the cache slot and is passed on to ServiceGenerator.create. A null Boolean
     * throws on unboxing.
     */
    public static ApiInterface getServiceInstance(Boolean isMap) {
        synchronized (ServiceHolder.class) {
            if (isMap) {
                if (mapinstance == null)
                    mapinstance = ServiceGenerator.create(ApiInterface.class,isMap);
            } else {
                if (instance == null)
                    instance = ServiceGenerator.create(ApiInterface.class,isMap);
            }
            return isMap ? mapinstance : instance;

        }


    }

}
