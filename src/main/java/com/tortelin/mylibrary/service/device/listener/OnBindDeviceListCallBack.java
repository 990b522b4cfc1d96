/*
 * Callback whose onResult receives an ArrayList of SelectDeviceInfoBean items.
 */
package com.tortelin.mylibrary.service.device.listener;

import com.tortelin.mylibrary.dev.SelectDeviceInfoBean;

import java.util.ArrayList;

public interface OnBindDeviceListCallBack {

    public void onResult(ArrayList<SelectDeviceInfoBean> list);
}
