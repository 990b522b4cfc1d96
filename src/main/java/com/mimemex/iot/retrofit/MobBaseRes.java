/*
 * Serializable holder that wraps one typed value in a single field, read and written through its
 * getter and setter.
 */
package com.mimemex.iot.retrofit;

import java.io.Serializable;

public class MobBaseRes<T> implements Serializable {
    private static final long serialVersionUID = -2761471158505096414L;

    private T mobBaseRes;

    public T getMobBaseRes() {
        return mobBaseRes;
    }

    public void setMobBaseRes(T mobBaseRes) {
        this.mobBaseRes = mobBaseRes;
    }


}
