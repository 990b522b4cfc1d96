package com.tortelin.mylibrary.service;

import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.tortelin.mylibrary.service.util.ServiceCallBack;

import java.util.ArrayList;

/**
 * 积分
 */
public interface ICreditProvider extends IProvider {
    /**
     * list integral view container
     * @param callBack
     */
    void getCreditTaskView(ServiceCallBack<ArrayList<View>> callBack);
}
