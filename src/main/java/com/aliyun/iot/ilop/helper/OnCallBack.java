/*
 * Generic single-method callback that receives a possibly null entity of type T.
 */
package com.aliyun.iot.ilop.helper;

import org.jetbrains.annotations.Nullable;

public interface OnCallBack<T>{
    void callBack(@Nullable T entity);
}
