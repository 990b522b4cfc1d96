/*
 * ARouter service contract that reports the order count asynchronously, as a String, through
 * ServiceCallBack.
 */
package com.tortelin.mylibrary.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.tortelin.mylibrary.service.util.ServiceCallBack;

/**
 * Provider: order
 */
public interface IOrderProvider extends IProvider {

    void getOrderCount(ServiceCallBack<String> callBack);
}
