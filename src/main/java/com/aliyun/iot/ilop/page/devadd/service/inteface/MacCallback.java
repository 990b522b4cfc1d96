/*
 * Receives device info as a map on success, or a method key and message on failure.
 */
package com.aliyun.iot.ilop.page.devadd.service.inteface;

import java.util.HashMap;

public interface MacCallback {
    void updateui(HashMap<Object, Object> strMap);

    void onFail(int methodkey, String msg);
}
