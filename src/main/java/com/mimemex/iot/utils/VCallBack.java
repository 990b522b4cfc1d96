package com.mimemex.iot.utils;

import com.mimemex.iot.inter.ViotSDKErrorCode;

/**
 * The answer of an SDK call: the result (may be null), its ViotSDKErrorCode and a message.
 */
public interface VCallBack<T> {
    void call(T result, ViotSDKErrorCode code, String msg);
}
