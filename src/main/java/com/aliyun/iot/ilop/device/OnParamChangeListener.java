/*
 * Receives a non-null string key and a value typed by T; with one abstract method, a lambda can
 * implement it.
 */
package com.aliyun.iot.ilop.device;

import org.jetbrains.annotations.NotNull;

public interface OnParamChangeListener <T> {
    void onChange(@NotNull String key, T value);
}
