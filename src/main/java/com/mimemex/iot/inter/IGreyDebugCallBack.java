/*
 * Supplies IMEI, user id and grey state, and receives HTTP error messages.
 */
package com.mimemex.iot.inter;

public interface IGreyDebugCallBack {
    String imei();

    String userId();

    void reportHttpError(String message);

    boolean isGrey();
}
