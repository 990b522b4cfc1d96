/*
 * Delivers a list of DevPropBean results on success, or a method key and message on failure.
 */
package com.aliyun.iot.ilop.page.devadd.service.inteface;

import com.aliyun.iot.ilop.page.devadd.service.bean.DevPropBean;

import java.util.ArrayList;

public interface CommonCallback {
    void updateui(ArrayList<DevPropBean> arrayList);

    void onFail(int methodkey, String msg);
}
