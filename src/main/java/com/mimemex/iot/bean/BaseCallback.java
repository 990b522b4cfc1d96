/*
 * Single-method callback that hands one value of type T to its receiver.
 */
package com.mimemex.iot.bean;

public interface BaseCallback<T> {
    public void call(T t);
}
