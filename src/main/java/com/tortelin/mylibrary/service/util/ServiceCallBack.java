/*
 * Generic callback for start, finish, a typed success value or an error message.
 */
package com.tortelin.mylibrary.service.util;

public interface ServiceCallBack<T> {

    void onStart();

    void onFinish();

    void onSuccess(T t);

    void onFail(String errorMessage);
}
