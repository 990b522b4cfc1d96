/*
 * Registers the one-key-start operations as a routed service and forwards each call unchanged to
 * the static methods of OneKeyStartService, where all state and device work live.
 */
package com.aliyun.iot.ilop.page.devadd.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.mylibrary.dev.CookBookCollection;
import com.tortelin.mylibrary.dev.CookBookDeleteCollectInfo;
import com.tortelin.mylibrary.dev.CookBookInfo;
import com.tortelin.mylibrary.dev.IOneKeyStartModuleService;
import com.tortelin.mylibrary.dev.OnGetCurrentDevListener;
import com.tortelin.mylibrary.dev.OnSetCollectDevResultListener;
import com.tortelin.mylibrary.dev.OneKeyStartCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers reach this implementation through this ARouter path, not by naming the class.
 */
@Route(path = "/dev/onekeystart")
public class OneKeyStartModuleService implements IOneKeyStartModuleService {

    /**
     * Left empty because the forwarded methods keep their state in static fields and need no setup
     * here.
     */
    @Override
    public void init(Context context) {

    }


    @Override
    public void setOneKeyStartRequest(String iotId, String devType, CookBookInfo bean, OneKeyStartCallback callback) {
        // The recipe and callback go into shared static fields, so a second request made before
        // the first ends replaces them.
        OneKeyStartService.setOneKeyStartRequest(iotId,devType,bean,callback);
    }

    @Override
    public void getCurrentDevInfo(String devType, OnGetCurrentDevListener listener) {
        OneKeyStartService.getCurrentDevice(devType,listener);
    }

    @Override
    public void collectDevMenu(ArrayList<String> selectediotIds, CookBookCollection collectCBBean, List<CookBookDeleteCollectInfo> noSelectediotIds, OnSetCollectDevResultListener listener) {
        OneKeyStartService.collectDevMenu(selectediotIds,collectCBBean,noSelectediotIds,listener);
    }


}
